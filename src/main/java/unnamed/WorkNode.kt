package unnamed

interface WorkNode {
    fun shouldShow(): Boolean = true

    fun enter(workFlow: WorkFlowContext)

    /** Moves the flow on to its next node. */
    fun proceed(workFlow: WorkFlowContext) = workFlow.proceed()
}
