/*
 * Wraps a removed BaseNode and prints it as Removed[...] using the node's own toString.
 */
package unnamed

import unnamed.BaseNode as Node

internal class RemovedEvent(@JvmField val item: Node) {
    override fun toString(): String = "Removed[$item]"
}
