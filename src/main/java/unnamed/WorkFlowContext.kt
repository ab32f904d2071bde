package unnamed

/** The running flow: enters its nodes one by one; a node moves it on through proceed. */
class WorkFlowContext(private val nodes: List<WorkNode>) {
    private var index = 0

    /** Enters the next node that should be shown; past the last node the flow ends. */
    fun proceed() {
        while (index < nodes.size) {
            val node = nodes[index++]
            if (node.shouldShow()) {
                node.enter(this)
                return
            }
        }
    }
}
