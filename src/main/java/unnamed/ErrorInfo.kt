package unnamed

/**
 * 请求失败信息：服务端返回的 code/msg，或异常时 code 为 -1。
 */
data class ErrorInfo(val code: Int, val message: String)
