package unnamed

/**
 * 广告素材的媒体类型。
 */
enum class MediaType {
    /** 图片广告 */
    Image,
    /** 视频广告 */
    Video,
    /** 音频广告 */
    Audio
}
