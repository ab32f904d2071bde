/*
 * A private callback that takes an Int and does nothing with it.
 */
package unnamed

private val IntNoOpFunction: (Int) -> Unit = {}
