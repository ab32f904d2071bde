/*
 * Writes a file into the cache directory. Checks that the FileProvider with this authority maps it
 * under the "cache" path and serves its bytes back through the content resolver.
 */
package com.welveno.android.ad.provider

import androidx.core.content.FileProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdProviderTest {
    @Test
    fun aCachedFileGetsAContentUriThatOpens() {
        val context = RuntimeEnvironment.getApplication()
        // This must match the authority the provider is registered with, or getUriForFile throws.
        val authority = "com.welveno.android.ad.core.adprovider"
        val file = File(context.cacheDir, "share.png").apply { writeText("ad image") }
        val uri = FileProvider.getUriForFile(context, authority, file)
        assertEquals("content://$authority/cache/share.png", uri.toString())
        assertEquals("ad image", context.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
