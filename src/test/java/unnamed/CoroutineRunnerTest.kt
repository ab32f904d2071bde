/*
 * Stops the server after init and checks that failed reports leave AdLocalCache and the black-list
 * flag untouched. It then starts a new server on the same port. There, an error answer must become
 * LoadResult.Error, and a success must set the flags.
 */
package unnamed

import com.example.flutter_gromore_new.example.ExampleEngine
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.stubs.adserver.AdServer
import com.google.gson.JsonArray
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A server that is down or answers an error gives LoadResult.Error, and nothing is marked or saved. */
@RunWith(RobolectricTestRunner::class)
class CoroutineRunnerTest {

    @Test
    fun failedRequestsMarkNothing() {
        val engine = ExampleEngine.start()
        engine.call("initAd", ExampleEngine.initArgs())
        assertTrue(engine.runUntil { AdSdk.isInitialized() })
        val api = AdResultFactory.getAdApi()
        val port = engine.server.port
        engine.server.stop()
        val down = runBlocking { api.reportActive() }
        // With the server down the code is -1, unlike the code 1 that the server's own error
        // answer carries below.
        assertEquals(-1, (down as LoadResult.Error).error.code)
        assertFalse(AdLocalCache.activeReported)
        assertFalse(runBlocking { api.reportAccessCpm() } is LoadResult.Success)
        assertFalse(AdLocalCache.accessCpmReported)
        AdLocalCache.oaid = "oaid-black-0001"
        runBlocking { ReportHelper.updateBlackListTask() }
        assertFalse(AdConfigCache.isBlack)

        // The same port lets the api obtained before the stop reach this new server.
        val server = AdServer.start(port)
        // An empty splash list makes the server answer with an error instead of a creative.
        server.data.add("splash", JsonArray())
        assertEquals(LoadResult.Error(ErrorInfo(1, "no splash creative")), runBlocking { api.fetchSplashConfig() })
        assertTrue(runBlocking { api.reportActive() } is LoadResult.Success)
        assertTrue(AdLocalCache.activeReported)
        runBlocking { ReportHelper.updateBlackListTask() }
        assertTrue(AdConfigCache.isBlack)
        server.stop()
    }
}
