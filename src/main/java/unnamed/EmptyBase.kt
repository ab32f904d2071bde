package unnamed

/**
 * Adds no members to BaseNode; it is open for subclassing.
 */
internal open class EmptyBase : BaseNode()

/**
 * A list node with no members of its own; EmptyBase and RemovedEvent build on it.
 */
internal open class BaseNode
