package unnamed

/** The host's answer to the VIP dialog: shows the ad, afterCall gets its result code. */
interface VipDialogChain {
    fun show(silent: Boolean = false, afterCall: (Int) -> Unit)
}
