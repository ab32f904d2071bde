/*
 * An Ad callback that ignores the ad and does nothing.
 */
package unnamed

private val NoOpAdConsumer: (Ad) -> Unit = {}
