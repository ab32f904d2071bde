package unnamed

/** Told when a shown local interstitial closes (through [AdManager.onInsertClosed]). */
fun interface AdListener {
    fun onAdClosed()
}
