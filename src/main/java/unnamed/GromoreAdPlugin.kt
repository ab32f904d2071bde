/*
 * Bridges Flutter and an Android ad SDK through a method channel, a string message channel and
 * event sinks. Dart method calls initialize the SDK, launch splash activities, show interstitial
 * or reward ads and read cached SDK values. Ad outcomes come back later through addEvent on
 * listenSink, not through the method result. startHomeWorkFlow hands the plugin a PrivacyChain or
 * VipDialogChain and signals Dart over the work_flow sink. Dart then answers on the message
 * channel, which resumes the stored chain, so that answer must come after the matching callback
 * because both chain fields are lateinit.
 */
package unnamed

import unnamed.Logger as Logcat
import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.example.flutter_gromore_new.page.splash.AdSplashActivity
import com.example.flutter_gromore_new.page.splash.BaseSplashActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import java.lang.ref.WeakReference

class GromoreAdPlugin(
    private val activity: Activity,
    private val flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
) : MethodChannel.MethodCallHandler,
    EventChannel.StreamHandler {

    companion object {
        /**
         * Weak so the companion does not keep the activity alive; each new plugin overwrites it,
         * so it points at the most recently constructed one.
         */
        private var instance: WeakReference<GromoreAdPlugin>? = null

        val instanceRef: WeakReference<GromoreAdPlugin>?
            get() = instance
    }

    private val tag = "cqw"
    /**
     * Set and cleared by the anonymous handler in setupEventChannel; it carries only the privacy
     * and vipDialog signals.
     */
    var eventSink: EventChannel.EventSink? = null
        private set
    fun eventSink() = eventSink
    /**
     * Filled by this class's own onListen, separate from eventSink; addEvent drops every event
     * while it is null.
     */
    private var listenSink: EventChannel.EventSink? = null

    fun getActivity(): FragmentActivity? = activity as? FragmentActivity

    private lateinit var messageChannel: BasicMessageChannel<Any>

    /**
     * Both chains are assigned only inside startHomeWorkFlow callbacks; reading one before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var privacyChain: PrivacyChain
    private lateinit var vipDialogChain: VipDialogChain

    /**
     * Publishes the weak instance and registers both channels during construction, so Dart can
     * reach the plugin as soon as it exists.
     */
    init {
        instance = WeakReference(this)
        setupMessageChannel()
        setupEventChannel()
    }

    private fun setupMessageChannel() {
        messageChannel = BasicMessageChannel(
            flutterPluginBinding.binaryMessenger,
            "flutter_gromore_new_message",
            StandardMessageCodec()
        )
        messageChannel.setMessageHandler { message, reply ->
            onFlutterMessage(message, reply)
        }
    }

    private fun onFlutterMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>?) {
        Logcat.d(tag, "Receive Message From Flutter------>>$message")
        // The message must be a String: "receive-privacy" resumes the privacy chain,
        // "receive-splash-privacy" only records consent, and any other string shows the VIP dialog
        // chain.
        when (message as String) {
            "receive-privacy" -> {
                privacyChain.onAgree {

                }
            }

            "receive-splash-privacy" -> {
                // Touches no chain, so it works even before the home work flow has started.
                AdLocalCache.isPrivacyAgree = true
            }

            else -> {
                vipDialogChain.show {

                }
            }
        }
    }

    private fun setupEventChannel() {
        EventChannel(
            flutterPluginBinding.binaryMessenger,
            "flutter_gromore_new_event/work_flow"
        ).setStreamHandler(
            object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    if (events != null) {
                        eventSink = events
                    }
                }

                override fun onCancel(arguments: Any?) {
                    eventSink = null
                }

            }
        )
    }

    /**
     * Builds the SDK config from the call's arguments, with a missing accessPem or umKey becoming
     * an empty string and the four time arguments going through TimeUtil.parse, then replies true
     * once AdSdk.init returns.
     */
    private fun initAd(call: MethodCall, result: MethodChannel.Result) {
        AdSdk.init(
            activity.application,
            AdSdkConfig(
                appInfo = MethodCallArgs(call), adParams = AdParams(call),
                channelInfo = ChannelInfo(call),
                splashView = SplashView(
                    call.argument("splashBackground"),
                    call.argument("progressColor"),
                    call.argument("progressText"),
                    call.argument("progressTextColor"),
                    call.argument("progressBackgroundColor"),
                    call.argument("progressMarginBottom"),
                    call.argument("thumbIcon")
                ),
                extra = null,
                accessPem = call.argument("accessPem") ?: "",
                umengAppKey = call.argument("umKey") ?: "",
                adInitStartTime= TimeUtil.parse(call.argument("adInitStartTime")),
                adInitEndTime=TimeUtil.parse(call.argument("adInitEndTime")),
                oaidStartTime=TimeUtil.parse(call.argument("oaidStartTime")),
                oaidEndTime=TimeUtil.parse(call.argument("oaidEndTime"))
            )
        )
        result.success(true)
    }

    private fun startBaseSplash() {
        activity.startActivity(
            Intent(
                activity,
                BaseSplashActivity::class.java
            )
        )
    }

    private fun showInterstitialAd(call: MethodCall?) {
        // Does nothing when the SDK is not initialized, and Dart still receives a null success
        // from onMethodCall.
        if (AdSdk.isInitialized()) {
            // A missing adUUID becomes an empty string, and every event from this load carries it;
            // for example, onFinished arrives with type interstitialType and name onClose.
            val adUUID = call?.argument<String>("adUUID") ?: ""
            AdLoaders.loadInterstitialAd(
                activity,
                onAdLoaded = {
                    addEvent(EventMessage("interstitialType", "onLoaded", adUUID, HashMap()))
                },
                onShow = {
                    addEvent(EventMessage("interstitialType", "onShow", adUUID, HashMap()))
                },
                onFinished = {
                    addEvent(EventMessage("interstitialType", "onClose", adUUID, HashMap()))
                }
            )
        }
    }

    private fun showRewardVideoAd(call: MethodCall?) {
        if (AdSdk.isInitialized()) {
            Logcat.d(tag, "11==${call?.argument<String>("adUUID")}")
            val adUUID = call?.argument<String>("adUUID") ?: ""
            // Reward events use type rewardType with the names onShow, onReward and onInValid,
            // each tagged with the same adUUID.
            AdLoaders.loadRewardAd(
                activity,
                onShow = {
                    addEvent(EventMessage("rewardType", "onShow", adUUID, HashMap()))
                },
                onReward = {
                    addEvent(EventMessage("rewardType", "onReward", adUUID, HashMap()))
                },
                onInValid = {
                    addEvent(EventMessage("rewardType", "onInValid", adUUID, HashMap()))
                }
            )
        }
    }

    private fun showSplashAd() {
        activity.startActivity(Intent(activity, AdSplashActivity::class.java))
    }

    /**
     * Each callback stores the chain it receives, then sends a bare string on eventSink from the
     * UI thread; that string is dropped when no work_flow listener is attached.
     */
    private fun startHomeWorkFlow() {
        WorkFlow.start(
            activity,
            object : WorkFlowCallback {
                override fun onVipDialog(chain: VipDialogChain) {
                    vipDialogChain = chain
                    activity.runOnUiThread {
                        eventSink?.success("vipDialog")
                    }
                }

                override fun onPrivacy(
                    chain: PrivacyChain,
                    isSplashPrivacy: Boolean
                ) {
                    privacyChain = chain
                    activity.runOnUiThread {
                        eventSink?.success("privacy")
                    }
                }
            }
        )
    }

    /**
     * An EventMessage is converted to a map and posted to the UI thread, while any other value is
     * sent directly on the calling thread.
     */
    fun addEvent(event: Any) {
        if (listenSink != null) {
            if (event is EventMessage) {
                val map = event.toMap()
                Logcat.d(tag, "EventChannel addEvent event:$map")
                activity.runOnUiThread {
                    listenSink?.success(event.toMap())
                }
            } else {
                listenSink?.success(event)
            }

        }
    }

    override fun onCancel(arguments: Any?) {
        listenSink = null
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        if (events != null) {
            Logcat.d(tag, "EventChannel onListen arguments:$arguments")
            listenSink = events
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Launch and show methods reply null right after starting, and ad outcomes follow through
        // addEvent.
        when (call.method) {
            "initAd" -> initAd(call, result)
            "initAdForSplash" -> startBaseSplash().also { result.success(null) }
            "showSplashAd" -> showSplashAd().also { result.success(null) }
            "showInterstitialAd" -> showInterstitialAd(call).also { result.success(null) }
            "showRewardVideoAd" -> showRewardVideoAd(call).also { result.success(null) }
            "startHomeWorkFlow" -> startHomeWorkFlow().also { result.success(null) }
            "getApiVersion" -> result.success(AdSdk.version)
            "getBusinessId" -> result.success(AdConfigCache.businessId)
            "getOAID" -> result.success(AdLocalCache.oaid)
            "isShowAd" -> {
                // Replies false only when AdConfigCache.isBlack is set.
                if (AdConfigCache.isBlack) {
                    result.success(false)
                } else result.success(true)
            }

            "setIsMember" -> {
                // A missing value counts as 0, so only a string that parses to 1, such as "1",
                // sets isInitDone true. "0" or "2" set it false, and a non-numeric string makes
                // toInt throw.
                val isMember = call.argument<String>("isMember")?.toInt() ?: 0
                AdSdk.isInitDone = 1 == isMember
                result.success(true)
            }
        }
    }

    /**
     * Registers FeedViewFactory under this view type id, passing it the binary messenger and this
     * plugin.
     */
    fun registerFeedView() {
        flutterPluginBinding.platformViewRegistry.registerViewFactory(
            "plugins.com.csxw.flutter/feed_view",
            FeedViewFactory(
                flutterPluginBinding.binaryMessenger,
                this
            )
        )
    }


}
