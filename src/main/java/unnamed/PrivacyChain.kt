package unnamed

/** The user's consent to the privacy terms: agrees privacy, runs afterCall and goes on. */
interface PrivacyChain {
    fun onAgree(afterCall: () -> Unit)
}
