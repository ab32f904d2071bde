package unnamed

/**
 * Adds no members to BaseNode; it is open for subclassing.
 */
internal open class EmptyBase : BaseNode()
