/*
 * Runs ImageCompressor over in-memory bytes through an ImageProvider that returns them as its
 * fetch result, with the test application as context. Large, noisy PNG and JPEG pictures must come
 * out smaller than their input, still decodable and above 20 KB. A GIF and an empty fetch must
 * come back unchanged.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import kotlin.random.Random
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ImageCompressorTest {
    private fun compress(bytes: ByteArray, extension: String, maxKb: Int) = runBlocking {
        ImageCompressor(object : ImageProvider {
            override suspend fun fetch() = bytes
            override fun getExtension() = extension
        }).compressedByteArray(RuntimeEnvironment.getApplication(), maxKb)
    }

    /** A noisy 1000x1000 picture: it does not shrink much by encoding alone. */
    private fun picture(format: Bitmap.CompressFormat): ByteArray {
        // A fixed seed keeps the picture, and so its encoded size, the same on every run.
        val random = Random(7)
        val bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)
        // The alpha byte is forced to 0xFF so every pixel is opaque while its colour stays random.
        bitmap.setPixels(IntArray(1000 * 1000) { random.nextInt() or (0xFF shl 24) }, 0, 1000, 0, 0, 1000, 1000)
        return ByteArrayOutputStream().also { bitmap.compress(format, 100, it) }.toByteArray()
    }

    @Test
    fun largeImagesShrinkGifsAndEmptyFetchesComeBackAsTheyAre() {
        for ((format, extension) in listOf(Bitmap.CompressFormat.PNG to ".png", Bitmap.CompressFormat.JPEG to ".jpg")) {
            val original = picture(format)
            val compressed = compress(original, extension, 200)
            // Smaller, yet no thumbnail: maxKb counts kilobytes.
            assertTrue(compressed.size in 20 * 1024 until original.size)
            // The result must still decode as an image, not merely be shorter.
            assertNotNull(BitmapFactory.decodeByteArray(compressed, 0, compressed.size))
        }
        // A GIF header followed by 300,000 random bytes: far over the 10 KB limit, yet expected
        // back byte for byte.
        val gif = "GIF89a".toByteArray() + Random(3).nextBytes(300_000)
        assertArrayEquals(gif, compress(gif, ".gif", 10))
        // An empty fetch gives an empty array rather than an error.
        assertEquals(0, compress(ByteArray(0), ".png", 10).size)
    }
}
