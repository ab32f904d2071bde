/*
 * Bootstraps the ad stack as a process-wide singleton. init stores the config and sets up native
 * libraries, logging, MMKV, the BdConvert conversion client, caches and networking. It then starts
 * a coroutine that combines the remote ad-switch result with the privacy-agreement flow and, once
 * allowed, calls initWithConfig to build and start TTAdSdk mediation. initState, initInProgress
 * and isInitDone are shared by the privacy path, the activity-lifecycle retry and the internal
 * call* entry points, so initWithConfig is guarded against re-entry. init must run first, because
 * adConfig, isSpecialChannel and adSwitchFlow read _adConfig, and isSpecialChannel and
 * adSwitchFlow throw if it is unset.
 */
package com.welveno.android.ad.core

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.welveno.android.ad.core.splash.SplashAdManager
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.sysinfo.CpuDataNativeProvider
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.umeng.commonsdk.UMConfigure
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import unnamed.AdResultFactory
import unnamed.AdSdkConfig
import unnamed.BdConvert
import unnamed.BdConvertConfig
import unnamed.ConvertHelper
import unnamed.ConvertHelperImpl
import unnamed.LoadResult
import unnamed.Logger
import unnamed.NetworkUtils
import unnamed.ReportHelper
import unnamed.SdkHelper
import unnamed.SplashActivityLifecycleCallbacks
import unnamed.appName

/**
 * Every member is static state on this object, so all callers in the process share one init state
 * and one config.
 */
object AdSdk {

    /**
     * Idle is the starting value. Success is set by the TTAdSdk.start success callback, or
     * directly when the device is blacklisted. Error keeps the start failure's code and message.
     * BlockedByPrivacyDialog is set when privacy is not agreed and the cached config is compliant.
     */
    sealed interface InitState {
        data object BlockedByPrivacyDialog : InitState
        data class Error(private val code: Int, val message: String?) : InitState
        data object Idle : InitState
        data object Success : InitState
    }

    val version: String = "V6"

    /**
     * A random UUID is made on first read, so each process run passes a new value to
     * MediationConfig.setPublisherDid.
     */
    private val publisherDid: String by lazy { UUID.randomUUID().toString() }

    /**
     * This scope is bound to the process lifecycle, not to one activity, so coroutines launched
     * here run until the process lifecycle is destroyed.
     */
    val lifecycleScope: LifecycleCoroutineScope by lazy { ProcessLifecycleOwner.get().lifecycleScope }

    internal val splashAdManager: SplashAdManager by lazy { SplashAdManager() }

    /**
     * It is created lazily and registered in init. retryInit covers the case where an activity
     * appears while init is still pending.
     */
    private val lifecycleCallbacks: SplashActivityLifecycleCallbacks by lazy {
        object : SplashActivityLifecycleCallbacks() {
            override fun retryInit() {
                // isInitDone is a public flag and this code only reads it; once set true, both
                // this retry and needsInit treat init as finished.
                if (!isInitialized() && !isInitDone) {
                    Logger.log(
                        "CJAdSdk.HotInit", "\u51b7\u542f\u52a8\u7a0b\u5e8f:" + javaClass.name
                    )
                    // The activity comes from splashAdManager's tracking. If none is known, the
                    // retry is dropped and a later activity callback must trigger it again.
                    val foregroundActivity = topActivity
                    if (foregroundActivity == null) {
                        Logger.log("CJAdSdk.HotInit", "可见Activity为空,取消初始化,等待其他Activity触发。")
                        return
                    }
                    Logger.log(
                        "CJAdSdk.HotInit", "最前置Activity : " + foregroundActivity.javaClass.name
                    )
                    // Init is retried with the stored config. initWithConfig's own guard still
                    // returns if another path is already initializing.
                    initWithConfig(foregroundActivity, adConfig)
                }
            }
        }
    }

    val convertHelper: ConvertHelper by lazy { ConvertHelperImpl() }

    /**
     * The flow is public and mutable, so code outside this object can also move the state. Because
     * StateFlow drops equal values, repeated Success writes emit only once.
     */
    val initState: MutableStateFlow<InitState> = MutableStateFlow(InitState.Idle)

    var isDebug = false
        private set

    var isInitDone = false

    private lateinit var _adConfig: AdSdkConfig

    /**
     * Set true when initWithConfig starts. It is cleared by the TTAdSdk.start callbacks, or at
     * once in the blacklist branch. setInitInProgress lets the other init files reset it.
     */
    private var initInProgress = false

    /**
     * init assigns this first. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    val adConfig: AdSdkConfig
        get() {
            // Strict accessor. channelOrDefault and isMarketLinkForceUseChannel fall back to defaults instead of
            // throwing.
            if (!::_adConfig.isInitialized) {
                throw IllegalAccessException("you can not access adConfig before init")
            }
            return _adConfig
        }

    fun config() = adConfig

    fun eventFlow() = initState

    /** The splash state of [splashAdManager]. */
    internal fun events() = splashAdManager

    internal fun splashEvents() = splashAdManager

    /**
     * Returns "001" before init instead of throwing, so it is safe to call from code that may run
     * early.
     */
    val channelOrDefault: String
        get() = if (::_adConfig.isInitialized) _adConfig.channelInfo.channel else "001"

    val topActivity: Activity?
        get() = splashAdManager.getCurrentActivity()

    /**
     * Only channels "002", "003" and "004" take the compliance-timed oaid path. This reads
     * _adConfig directly, so calling it before init throws.
     */
    private fun isSpecialChannel(): Boolean {
        val channel = _adConfig.channelInfo.channel
        return channel == "003" || channel == "004" || channel == "002"
    }

    /**
     * Launched on lifecycleScope. loadAdLoopPlay starts only after reportSysInfo returns, because
     * both run in one coroutine.
     */
    private fun launchBackgroundInit() {
        lifecycleScope.launch {
            ReportHelper.reportSysInfo()
            loadAdLoopPlay()
        }
    }

    private fun initBdConvert(application: Application) {
        Logger.log("CJAdSdk.Init", "预初始化 BDConvert 开始")
        val convertConfig = BdConvertConfig()
        // The client's own debug output is always off, while testMode follows isDebug.
        convertConfig.debug = false
        convertConfig.testMode = isDebug
        // Providers read the cache on each call, so the oaid and android id are read when BDConvert
        // needs them and pick up values cached after init.
        convertConfig.oaidProvider = OaidProvider()
        convertConfig.androidIdProvider = AndroidIdProvider()
        BdConvert.init(application, convertConfig)
        Logger.log("CJAdSdk.Init", "预初始化 BDConvert 完成。")
    }

    /**
     * Only builds the config and calls TTAdSdk.init; the SDK does not start until startInitGroMore
     * calls TTAdSdk.start. Segment user id and channel come from the config, and isDebug drives
     * both debug and ADN test mode.
     */
    private fun initTtSdk(context: Context, config: AdSdkConfig) {
        val configUserInfoForSegment = MediationConfigUserInfoForSegment()
        configUserInfoForSegment.setUserId(config.userId.userId)
        configUserInfoForSegment.setChannel(config.channelInfo.channel)
        val ttAdConfig = TTAdConfig.Builder()
            .appId(config.adParams.appId)
            .appName(config.appInfo.appName)
            .debug(isDebug)
            .useMediation(true)
            .directDownloadNetworkType(2, 3, 5, 4, 1, 6)
            .titleBarTheme(1)
            .customController(object : TTCustomController() {
                // The oaid is read from AdLocalCache on each call, so an oaid cached after init
                // still reaches the SDK.
                override fun getDevOaid(): String = AdLocalCache.oaid
            })
            .allowShowNotify(true)
            .setMediationConfig(
                MediationConfig.Builder()
                    .setMediationConfigUserInfoForSegment(configUserInfoForSegment)
                    .setOpenAdnTest(isDebug)
                    .setPublisherDid(publisherDid)
                    .setHttps(true).build()
            ).build()
        TTAdSdk.init(context, ttAdConfig)
    }

    private fun sendBdConvertLaunch(context: Context) {
        Logger.log("CJAdSdk.Init", "开始发送BDConvertLaunch事件")
        BdConvert.sendLaunch(context)
        Logger.log("CJAdSdk.Init", "发送BDConvertLaunch事件完成。")
    }

    /**
     * Returns early when state is already Success and the SDK is ready. Both callbacks clear
     * initInProgress, so a failed start can be retried by a later initWithConfig call.
     */
    private fun startInitGroMore() {
        if (isInitialized()) return
        Logger.log("CJAdSdk.Init", "startInitGroMore.")
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                initState.value = InitState.Success
                initInProgress = false
            }

            override fun fail(code: Int, msg: String?) {
                initState.value = InitState.Error(code, msg)
                initInProgress = false
            }
        })
    }

    private fun awaitForInitGroMore(context: Context, sdkConfig: AdSdkConfig) {
        lifecycleScope.launch {
            // Pairs the ad switch result with the privacy agreement state
            combine(adSwitchFlow(context, sdkConfig), AdLocalCache.privacyAgreeFlow) { switchResult, isAgreed ->
                isAgreed to switchResult
            }.collectLatest { (agreed, switchResult) ->
                when (switchResult) {
                    is LoadResult.Success -> {
                        Logger.log(
                            "CJAdSdk.Init", "ad switch load success, privacy agreed $agreed "
                        )
                        if (agreed) {
                            initWithConfig(context, sdkConfig)
                        } else {
                            // When the cached config is not compliant, init goes ahead even
                            // without privacy consent.
                            if (AdConfigCache.isCompliant) {
                                initState.value = InitState.BlockedByPrivacyDialog
                            } else {
                                initWithConfig(
                                    context, sdkConfig
                                )
                            }
                        }
                    }

                    is LoadResult.Error -> {
                        Logger.log(
                            "CJAdSdk.Init", "ad switch load error ,use default config to init, privacy agreed $agreed"
                        )
                        // On a load error, the default config is saved so the cache holds flags
                        // such as isCompliant and isBlack before the checks below read them.
                        AdConfigBean.getDefault().save()
                        if (agreed) {
                            initWithConfig(context, sdkConfig)
                        } else {
                            if (AdConfigCache.isCompliant) {
                                initState.value = InitState.BlockedByPrivacyDialog
                            } else {
                                initWithConfig(
                                    context, sdkConfig
                                )
                            }
                        }
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * A blacklisted device counts as initialized without TTAdSdk being ready, because the
     * blacklist branch sets Success without starting the SDK.
     */
    fun isInitialized(): Boolean =
        initState.value == InitState.Success && (isBlacklisted() || TTAdSdk.isSdkReady())

    /**
     * True while isInitDone is false and the device is not blacklisted.
     */
    fun needsInit(): Boolean = !isInitDone && !isBlacklisted()

    /**
     * Returns false before init instead of throwing.
     */
    fun isMarketLinkForceUseChannel(): Boolean =
        if (::_adConfig.isInitialized) _adConfig.marketLinkForceUseChannel else false

    fun isBlacklisted(): Boolean = AdConfigCache.isBlack

    /**
     * Returns at once if already initialized or in progress, so the privacy flow, retryInit and
     * callInitWithConfig can all call it without starting the SDK twice.
     */
    private fun initWithConfig(context: Context, sdkConfig: AdSdkConfig) {
        if (isInitialized() || initInProgress) return

        initInProgress = true

        // The android id is cached before either branch, so it is available whether or not TTAdSdk
        // starts.
        AdLocalCache.safelyGetAndroidId()

        if (isBlacklisted()) {
            Logger.log("CJAdSdk.Init", "黑名单命中，gromore不初始化")
            initState.value = InitState.Success
            initInProgress = false
        } else {
            Logger.log("CJAdSdk.Init", "preInitGroMore.")
            initTtSdk(context, sdkConfig)
            Logger.log("CJAdSdk.Init", "start init sdk with config $sdkConfig .")
            startInitGroMore()
        }

        // Runs in both branches, after the SDK step.
        SdkHelper.prepare(context)

        // For special channels whose oaid time is out of range, adSwitchFlow has already fetched
        // the oaid, so the launch event is sent directly. In every other case the oaid is looked
        // up first, Umeng then the MSA SDK, and only once one is found are the launch report, the
        // black-list update and the launch event sent (doInitial).
        if (isSpecialChannel() && !sdkConfig.isOaidInRange()) {
            sendBdConvertLaunch(context)
        } else {
            // doInitial runs on Dispatchers.IO because the oaid lookups wait on callbacks and may
            // take time.
            lifecycleScope.launch(Dispatchers.IO) {
                doInitial(context, sdkConfig)
            }
        }
    }

    /**
     * Turns OaidHelper's callbacks into one suspend result. A cached oaid resumes at once, an
     * error resumes with null, and results go through OaidHelperCallback with the start time.
     * Trace events are ignored.
     */
    private suspend fun loadOaidFromSdk(
        context: Context,
        certPem: String
    ): String? = suspendCoroutine { cont ->
        Logger.log("CJAdSdk.Init", "start to load oaid from SDK.")
        val start = System.currentTimeMillis()
        // An empty cached oaid counts as missing, so the device SDK is asked only when nothing has
        // been stored yet.
        if (AdLocalCache.oaid.isEmpty()) {
            val helper = OaidHelper(
                object : OaidHelper.OaidCallback {
                    override fun onIdsResult(oaid: String?) {
                        Logger.log(
                            "CJAdSdk.Init",
                            "Oaid from sdk , start : $start, end : ${System.currentTimeMillis()} " +
                                "load cost ${System.currentTimeMillis() - start} and get oaid : $oaid"
                        )
                        OaidHelperCallback(start, cont).onResult(oaid)
                    }

                    override fun onError(message: String?) {
                        Logger.log("CJAdSdk.Init", "Oaid from sdk , error : $message")
                        cont.resume(null)
                    }

                    override fun onTraceEvent(name: String?, value: String?) {}
                }
            )
            helper.getDeviceIds(context, certPem)
        } else {
            Logger.log("CJAdSdk.Init", "local oaid exist , value : ${AdLocalCache.oaid}, cost ${System.currentTimeMillis() - start}")
            cont.resume(AdLocalCache.oaid)
        }
    }

    /**
     * Same shape as loadOaidFromSdk but backed by UMConfigure.getOaid. A cached non-empty oaid
     * skips the call, and results go through UmOaidListener.
     */
    private suspend fun loadOaidFromUm(context: Context): String? = suspendCoroutine { cont ->
        Logger.log("CJAdSdk.Init", "start to load oaid from UM.")
        val start = System.currentTimeMillis()
        if (AdLocalCache.oaid.isEmpty()) {
            UMConfigure.getOaid(context) { oaid ->
                Logger.log(
                    "CJAdSdk.Init",
                    "Oaid from UM , start : $start, end : ${System.currentTimeMillis()} load cost ${System.currentTimeMillis() - start } and get oaid : $oaid"
                )
                UmOaidListener(start, cont).onGetOaid(oaid)
            }
        } else {
            Logger.log("CJAdSdk.Init", "local oaid exist , value : ${AdLocalCache.oaid}, cost ${System.currentTimeMillis() - start }")
            cont.resume(AdLocalCache.oaid)
        }
    }

    /**
     * Picks the switch request by channel and compliance time. Any channel outside
     * "002"/"003"/"004" uses adSwitchV4 at once. For a special channel whose adInitTime is out of
     * range, the android id is read first. If oaidTime is in range it still uses V4; otherwise the
     * oaid is fetched and V5 is used.
     */
    private suspend fun adSwitchFlow(
        context: Context,
        sdkConfig: AdSdkConfig,
    ): Flow<LoadResult<AdConfigBean>> {
        if (!isSpecialChannel()) {
            return AdResultFactory.get().adSwitchV4()
        }

        // Reading _adConfig is safe here because isSpecialChannel just read it without throwing.
        val channelId: String = _adConfig.channelInfo.channel

        if (!sdkConfig.isAdInitInRange()) {
            Logger.log(
                "CJAdSdk.Init", "$channelId" + "渠道[adInitTime]不在合规配置时间内，开始获取AndroidId"
            )
            AdLocalCache.safelyGetAndroidId()
        }
        if (sdkConfig.isOaidInRange()) {
            return AdResultFactory.get().adSwitchV4()
        }
        Logger.log(
            "CJAdSdk.Init", "$channelId" + "渠道[oaidTime]不在合规配置时间内，开始获取oaid"
        )
        // Umeng first, the MSA SDK as fallback
        val oaidUm = loadOaidFromUm(context)
        // If both sources give null, the oaid becomes "" and is still emitted through adSwitchV5, so
        // the combine still receives a value.
        val oaid = oaidUm ?: loadOaidFromSdk(context, sdkConfig.accessPem) ?: ""

        // Launch and system-info reports are sent only with a real oaid; an empty result skips
        // them.
        if (oaid.isNotEmpty()) {
            ReportHelper.reportAppLaunch(oaid)
            ReportHelper.reportSysInfo()
        }

        return AdResultFactory.get().adSwitchV5(oaid)
    }

    // Entry points for the init steps in the other files of this package (DoInitialCoroutine, AdShowEvent, InitCallback).
    internal suspend fun callLoadOaidFromUm(context: Context) = loadOaidFromUm(context)

    internal suspend fun callLoadOaidFromSdk(context: Context, certPem: String) = loadOaidFromSdk(context, certPem)

    internal fun callSendBdConvertLaunch(context: Context) = sendBdConvertLaunch(context)

    internal suspend fun callAdSwitchFlow(context: Context, sdkConfig: AdSdkConfig) = adSwitchFlow(context, sdkConfig)

    internal fun callInitWithConfig(context: Context, sdkConfig: AdSdkConfig) = initWithConfig(context, sdkConfig)

    /**
     * Lets other files clear or set the re-entry guard used by initWithConfig.
     */
    internal fun setInitInProgress(inProgress: Boolean) {
        initInProgress = inProgress
    }

    /**
     * The order matters. _adConfig is set before awaitForInitGroMore, which reads it through
     * isSpecialChannel. The native libraries are loaded before CpuDataNativeProvider.initLibrary.
     * MMKV is set up before the cache and conversion setup that follow.
     */
    fun init(app: Application, adConfig: AdSdkConfig) {
        appContext = app.applicationContext
        System.loadLibrary("msaoaidsec")
        System.loadLibrary("cpuinfo-libs")
        CpuDataNativeProvider.initLibrary()
        Logger.setup()
        Logger.log("CJAdSdk.Init", "AdSdk init start.")
        _adConfig = adConfig
        SdkHelper.setup(app.applicationContext)
        Logger.log("CJAdSdk.Init", "init MMKV.")
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        initBdConvert(app)
        AdLocalCache.init()
        Logger.log("CJAdSdk.Init", "init NetworkUtils.")
        NetworkUtils.init(app.applicationContext)
        launchBackgroundInit()
        awaitForInitGroMore(app, adConfig)
        splashAdManager.register(app)
        // These callbacks drive the hot-init retry in retryInit.
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // On success the hot-splash observer is registered (InitCoroutine).
        lifecycleScope.launch { observeInitState() }
        // Logs every distinct state for the whole process lifetime, starting with the current
        // value.
        lifecycleScope.launch {
            initState.collect { state ->
                Logger.log("CJAdSdk.Init", "init state : $state")
            }
        }
    }
}

// Other names of AdSdk (nested types are reached through AdSdk itself).
typealias AdEventBus = AdSdk
typealias AdCore = AdSdk
