/*
 * Shrinks an image from an ImageProvider toward maxKb kilobytes. On the IO dispatcher,
 * compressedByteArray copies the fetched bytes to a temp file, runs the Compressor library with a
 * size constraint and returns its output when that is under the limit. Otherwise it decodes that
 * output, scales the bitmap down until its pixel memory fits, and re-encodes it. Empty input and
 * GIFs come back unchanged.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import id.zelory.compressor.constraint.size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink
import okio.source
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.UUID
import kotlin.math.sqrt

class ImageCompressor(
    override val image: ImageProvider
) : Compressor {

    override suspend fun compressedByteArray(context: Context, maxKb: Int): ByteArray =
        withContext(Dispatchers.IO) {

            val imageByteArray = fetchImageBytes()
            // Empty bytes are returned as they are, before any temp file is made.
            if (imageByteArray.isEmpty()) {
                return@withContext imageByteArray
            }

            val source = saveToTempFile(imageByteArray.inputStream())
            // GIF is matched as a substring of the extension; the temp file is removed and the
            // original bytes are returned.
            if (image.getExtension().contains("gif")) {
                source.delete()
                return@withContext imageByteArray
            }

            val compressedFile = id.zelory.compressor.Compressor.compress(context, source) {
                size(maxKb * 1024L)
            }
            // The compressor worked on its own copy: the temp file is no longer needed.
            source.delete()

            // Output is kept only when it is strictly under the limit; for example maxKb 200 is
            // 204800 bytes, so a 204800-byte file goes to the bitmap path.
            return@withContext if (compressedFile.length() < maxKb * 1024L) {
                val fileSource = compressedFile.source()
                val bufferedSource = fileSource.buffer()
                bufferedSource.readByteArray().also {
                    fileSource.close()
                    bufferedSource.close()
                }
            } else {
                compressFile(compressedFile, maxKb * 1024)
            }
        }

    override suspend fun fetchImageBytes(): ByteArray = image.fetch()

    private fun compressBitmap(bitmap: Bitmap, extension: String): ByteArray? {
        val baos = ByteArrayOutputStream()
        // The format is PNG unless the extension, lowercased and with its dot, is .jpg or .jpeg.
        var format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
        if (extension.lowercase(Locale.US) == ".jpg" || extension.lowercase(Locale.US) == ".jpeg") {
            format = Bitmap.CompressFormat.JPEG
        }
        bitmap.compress(format, 100, baos)
        val inputStream: InputStream = ByteArrayInputStream(baos.toByteArray())
        // The bitmap is recycled once it is encoded, so it must not be used after this call.
        bitmap.recycle()

        val source = inputStream.source()
        val bufferedSource = source.buffer()
        var compressByteArray: ByteArray? = null
        try {
            compressByteArray = bufferedSource.readByteArray()
            source.close()
            bufferedSource.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return compressByteArray
    }

    private fun scaleBitmapToSize(bitmap: Bitmap, maxBytes: Int, isRecycle: Boolean): Bitmap {
        var currentBitmap = bitmap

        while (true) {
            // Memory scales with area, so each side uses the square root of the byte ratio; for
            // example 4,000,000 bytes against a 1,000,000 limit gives a ratio of 0.25, so both
            // sides halve.
            val ratio = maxBytes.toDouble() / currentBitmap.byteCount
            val scaleFactor = sqrt(ratio)
            val newWidth = (currentBitmap.width * scaleFactor).toInt()
            val newHeight = (currentBitmap.height * scaleFactor).toInt()
            val newBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidth, newHeight, true)

            // Intermediate bitmaps from earlier passes are recycled; the caller's bitmap is left
            // to the isRecycle flag.
            if (currentBitmap != bitmap) {
                currentBitmap.recycle()
            }

            // The test is on decoded pixel memory, not on encoded size.
            if (newBitmap.byteCount <= maxBytes) {
                if (isRecycle) {
                    bitmap.recycle()
                }
                return newBitmap
            }

            currentBitmap = newBitmap
        }
    }

    private fun compressFile(file: File, maxBytes: Int): ByteArray {
        var bitmap = BitmapFactory.decodeFile(file.absolutePath)
        bitmap = scaleBitmapToSize(bitmap, maxBytes, true)
        return compressBitmap(bitmap, image.getExtension()) ?: byteArrayOf()
    }

    private fun saveToTempFile(inputStream: InputStream): File {
        // A random UUID prefix keeps names unique, and the suffix is the image extension.
        val file = File.createTempFile(UUID.randomUUID().toString(), image.getExtension())
        val sink = FileOutputStream(file).sink().buffer()
        val source = inputStream.source()
        sink.writeAll(source)
        source.close()
        sink.close()
        return file
    }
}
