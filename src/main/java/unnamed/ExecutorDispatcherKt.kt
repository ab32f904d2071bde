package unnamed

import java.util.concurrent.Executor

/**
 * 把 Java Executor 转成协程所使用的调度器。
 *
 * 如果传入的是内部封装过的 Executor 且带有调度器，
 * 就直接复用原来的调度器，避免再包一层。
 */
fun asDispatcher(executor: Executor): Dispatcher =
	(executor as? DispatcherExecutor)?.dispatcher ?: ExecutorDispatcher(executor)
