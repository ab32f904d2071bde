package scratchinit

import android.app.Application
import android.os.Looper
import androidx.startup.InitializationProvider
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.localcache.AdLoopPlayCache
import com.welveno.stubs.adserver.AdServer
import io.flutter.plugin.common.MethodCall
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AdParams
import unnamed.AdSdkConfig
import unnamed.BdConvert
import unnamed.ChannelInfo
import unnamed.MethodCallArgs
import unnamed.SplashAdView
import com.umeng.commonsdk.UMConfigure

@RunWith(RobolectricTestRunner::class)
class InitScratchTest {
    @Test
    fun run() {
        val server = AdServer.shared
        System.setProperty("stub.umeng.oaid", System.getProperty("scratch.umoaid", "oaid-um-1"))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.welveno.android.ad.core.androidx-startup")
        val app = RuntimeEnvironment.getApplication()
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "aid-123")
        val channel = System.getProperty("scratch.channel", "001")
        val call = MethodCall("initAd", mapOf("appId" to "5001", "channel" to channel, "umKey" to "umkey", "appName" to "Demo", "accessPem" to "pem"))
        AdSdk.init(app, AdSdkConfig(appInfo = MethodCallArgs(call), adParams = AdParams(call), channelInfo = ChannelInfo(call),
            splashView = SplashAdView(null, null, null, null, null, null, null), accessPem = "pem", umengAppKey = "umkey"))
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        println("SCRATCH state=${AdSdk.initState.value} started=${TTAdSdk.startedAppId} biz=${AdConfigCache.getBusinessId()} black=${AdConfigCache.isBlack()} oaid=${AdLocalCache.getOaid()} androidId=${AdLocalCache.androidId}")
        println("SCRATCH bd=${BdConvert.launches} um=${UMConfigure.preInitAppKey}/${UMConfigure.initAppKey}/${UMConfigure.channel} loop=${AdLoopPlayCache.splashLoopPlay} initialized=${AdSdk.isInitialized()}")
        println("SCRATCH requests=${server.requests.map { it.path }}")
        AdLocalCache.isPrivacyAgree = true
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        println("SCRATCH after agree state=${AdSdk.initState.value} started=${TTAdSdk.startedAppId}")
    }
}
