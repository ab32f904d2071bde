/*
 * An open subclass of EmptyBase that declares no members of its own.
 */
package unnamed

internal open class SimpleDispatcher : EmptyBase()
