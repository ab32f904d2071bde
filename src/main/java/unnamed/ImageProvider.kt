package unnamed

/** The source of an image to compress. */
interface ImageProvider {
    /** The image's bytes; empty when there are none. */
    suspend fun fetch(): ByteArray

    /** The file extension with its dot, e.g. ".png"; it becomes the temp file's suffix. */
    fun getExtension(): String
}
