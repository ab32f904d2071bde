/*
 * A private no-argument callback whose body does nothing.
 */
package unnamed

private val NoOpUnitFunctionC: () -> Unit = {}
