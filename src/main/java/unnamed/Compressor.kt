package unnamed

import android.content.Context

/** Compresses an image's bytes to at most maxKb. */
interface Compressor {
    val image: ImageProvider

    suspend fun compressedByteArray(context: Context, maxKb: Int): ByteArray

    suspend fun fetchImageBytes(): ByteArray
}
