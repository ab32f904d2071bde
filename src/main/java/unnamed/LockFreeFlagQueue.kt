package unnamed

/**
 * Specializes LockFreeQueue for Flag elements, passing false to its constructor.
 */
class LockFreeFlagQueue : LockFreeQueue<Flag>(false)
