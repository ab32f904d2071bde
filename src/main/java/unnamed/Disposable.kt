/*
 * Declares a single dispose() call that takes no arguments and returns nothing.
 */
package unnamed

/**
 * 统一的资源释放接口。
 */
interface Disposable {
    fun dispose()
}
