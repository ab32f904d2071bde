package unnamed

/** Keeps the ad shown in a page and destroys it when it is released. */
class ActivityAdHolder {
    private var ad: Ad? = null

    fun bind(ad: Ad) {
        this.ad = ad
    }

    /** Destroys [ad], by default the one kept. */
    fun release(ad: Ad? = this.ad) {
        if (ad === this.ad) this.ad = null
        ad?.destroy()
    }
}
