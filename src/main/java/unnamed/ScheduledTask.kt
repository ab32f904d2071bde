package unnamed

class ScheduledTask(
        @JvmField val block: Runnable,
        time: Long,
        owner: TaskOwner
) : TimedTask(time, owner) {
    override fun run() {
        try {
            block.run()
        } finally {
            // finally tells the owner the task ended, even when block throws.
            owner.onTaskFinished()
        }
    }
    override fun toString(): String = "Task[" + DebugStrings.className(block) + '@' + DebugStrings.hexAddress(block) + ", " + time + ", " + owner + ']'
}
