package unnamed

/** Shows a loaded ad and reports what happens to it through [listener]. */
interface AdRenderer<A : Ad, L : RenderCallback> {
    fun render(ad: A, listener: L)
}
