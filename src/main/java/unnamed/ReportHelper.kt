/*
 * Sends ad and app reports (launch, activation, next-day return, ad events, CPM, key behaviour,
 * device info, block list) to the ad API, each as a fire-and-forget coroutine on the process
 * lifecycle scope that logs the LoadResult. Local counters in AdLocalCache are updated first, then
 * compared with thresholds in ReportBehaviorCache to decide whether a follow-up report goes out.
 * reportAppLaunch leads to activation and next-day reports. reportAdEvent with AdLoaded feeds ad
 * counting, and reportCpm feeds the running CPM total. Both may then trigger activation or the
 * key-behaviour report.
 */
package unnamed

import unnamed.Logger as AdLog
import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.localcache.ReportBehaviorCache
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * 内部使用的上报接口，不对外提供。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
object ReportHelper {

    /**
     * Only label is read in this file, where it names the position in log lines.
     */
    enum class AdPosition(val key: String, val label: String) {
        ReSplash("-1", "reSplash"),
        Splash("1", "splash"),
        RewardVideo("2", "reward"),
        Interstitial("3", "insert"),
        Feed("4", "feed"),
        Full("5", "full"),
    }

    /**
     * Only description is read here, in the log text of reportAdEvent.
     */
    enum class AdEventType(val code: Int, val description: String) {
        AdLoaded(1, "填充"), AdShowed(2, "曝光"), AdError(-1, "无填充")
    }

    /* 延迟获取 lifecycleScope */
    private val lifecycleScopeLazy = lazy { ProcessLifecycleOwner.get().lifecycleScope }

    /**
     * 计数广告数量，之后尝试激活上报。
     * 仅 Splash, RewardVideo, Interstitial, Feed 参与有效广告计数。
     */
    private fun countAdLoad(adPosition: AdPosition, cpm: Int) {
        // Every loaded ad counts toward the total, ReSplash and Full included, even though they
        // never reach the value count below.
        AdLocalCache.currentTotalAdCount += 1
        var shouldTriggerCount = false
        when (adPosition) {
            AdPosition.Splash -> {
                // The range 1..cpm holds the threshold only when it is at least 1 and no more than
                // this ad's CPM. With threshold 30, a CPM of 50 counts and a CPM of 20 does not. A
                // threshold of 0 or less turns counting off for the position.
                if (ReportBehaviorCache.splashCpmValue in 1..cpm) {
                    shouldTriggerCount = true
                }
            }
            AdPosition.RewardVideo -> {
                if (ReportBehaviorCache.videoCpmValue in 1..cpm) {
                    shouldTriggerCount = true
                }
            }
            AdPosition.Interstitial -> {
                if (ReportBehaviorCache.insertCpmValue in 1..cpm) {
                    shouldTriggerCount = true
                }
            }
            AdPosition.Feed -> {
                if (ReportBehaviorCache.feedCpmValue in 1..cpm) {
                    shouldTriggerCount = true
                }
            }
            else -> {
            }
        }
        if (shouldTriggerCount) {
            AdLocalCache.currentAdValueCount += 1
        }
        // Called after every load, counted or not, so the ReportBehaviorCache.canReportActive
        // switch decides on the latest counts.
        reportActive()
    }

    /**
     * 激活上报。
     */
    private fun reportActive() {
        // 检测开关
        if (!ReportBehaviorCache.canReportActive()) {
            return
        }
        AdLog.info("CJAdSdk.AdReport", "激活上报开始...")
        // lifecycleScope of ProcessLifecycleOwner dispatches on the main thread, so the API call
        // must be suspending rather than blocking.
        scope.launch {
            when (val ret = AdResultFactory.getAdApi().reportActive()) {
                is LoadResult.Success -> AdLog.info("CJAdSdk.AdReport", "激活上报成功。")
                is LoadResult.Error -> AdLog.error("CJAdSdk.AdReport", "激活上报失败。 code:${ret.error.code}, message ${ret.error.message}")
            }
        }
    }

    /**
     * 广告事件上报。
     *
     * @param requestId 请求ID。
     * @param eventType 广告事件。
     * @param platformId 广告平台ID。
     * @param adPosition 广告类型。
     * @param cpm 广告cpm。
     * @param errorCode 错误代码。
     */
    fun reportAdEvent(
        requestId: String,
        eventType: AdEventType,
        platformId: String = "-1",
        adPosition: AdPosition,
        cpm: Int = 0,
        errorCode: String = "0"
    ) {
        // 触发广告数量检测。
        if (eventType == AdEventType.AdLoaded) {
            // Counting runs on the caller's thread before the report coroutine starts, so the
            // cache counters are already updated when this method returns.
            countAdLoad(adPosition, cpm)
        }

        // 上报
        scope.launch {
            AdLog.info(
                "CJAdSdk.AdReport",
                "广告事件[${eventType.description}]上报开始，参数：\n requestId: $requestId, platform $platformId, adPosition ${adPosition.label}, cpm $cpm , errorCode $errorCode"
            )

            when (val ret = AdResultFactory.getAdApi()
                .reportAdEvent(requestId, eventType, platformId, adPosition, cpm, errorCode)) {
                is LoadResult.Success -> AdLog.info(
                    "CJAdSdk.AdReport",
                    "广告事件[${eventType.description}]上报成功！参数： \n requestId: $requestId, platform $platformId, adPosition ${adPosition.label}, cpm $cpm , errorCode $errorCode"
                )
                is LoadResult.Error -> AdLog.error(
                    "CJAdSdk.AdReport",
                    "广告事件[${eventType.description}]上报失败。 code:${ret.error.code}, message ${ret.error.message}"
                )
            }
        }
    }

    /**
     * 启动上报，上报成功后执行激活和次留逻辑。
     * @param oaid 设备oaid。
     */
    fun reportAppLaunch(oaid: String) {
        scope.launch {
            when (val ret = AdResultFactory.getAdApi()
                .reportBehavior(oaid)) {
                is LoadResult.Success -> {
                    // The ReportBehaviorCache values read below are only consulted on success. On
                    // failure, neither activation nor the next-day report is attempted from here.
                    AdLog.info("CJAdSdk.AdReport", "启动上报，成功获取上报参数:\n ${ReportBehaviorCache.dump()}")
                    // A filter of 0 means activation does not wait for ad counts. Otherwise it is
                    // left to countAdLoad, or to activatePlan 2 in reportCpm.
                    if (ReportBehaviorCache.lowSplashCpmFilter == 0) {
                        // 立即激活。
                        reportActive()
                    }

                    // Runs on every successful launch, because reportReactive checks on its own
                    // whether it is due and not yet sent.
                    reportReactive()
                }
                is LoadResult.Error -> AdLog.error("CJAdSdk.AdReport", "启动上报失败。 code:${ret.error.code}, message ${ret.error.message}")
            }
        }
    }
    
    /**
     * 广告cpm上报。
     *
     * @param adPlatformId 广告平台ID。
     * @param adPosition 广告类型。
     * @param cpm 广告cpm。
     */
    fun reportCpm(adPlatformId: String, adPosition: AdPosition, cpm: Int) {
        scope.launch {
            // 累计cpm
            AdLocalCache.totalCpm += cpm
            AdLog.info(
                "CJAdSdk.AdReport",
                "CPM 开始上报。 参数: platform $adPlatformId, adPositionName ${adPosition.label}, cpm $cpm , totalCpm ${AdLocalCache.totalCpm}"
            )

            when (val ret = AdResultFactory.getAdApi()
                .reportCpm(adPlatformId, cpm, adPosition)) {
                is LoadResult.Success -> {
                    AdLog.info(
                        "CJAdSdk.AdReport",
                        "CPM上报成功！ 参数: platform $adPlatformId, adPositionName ${adPosition.label}, cpm $cpm , totalCpm ${AdLocalCache.totalCpm}"
                    )

                    // 激活流程。
                    if (ReportBehaviorCache.activatePlan == 2) {
                        // With plan 2, every successful CPM report asks for activation again,
                        // which leaves any further check to canReportActive.
                        AdLog.info("CJAdSdk.AdReport", "延迟激活方案触发，开始延迟激活。")
                        reportActive()
                    }

                    // 关键行为上报。
                    if (!AdLocalCache.accessCpmReported
                        && ReportBehaviorCache.cpmComplete > 0
                        && AdLocalCache.totalCpm >= ReportBehaviorCache.cpmComplete)
                        // Example: cpmComplete 100, previous total 80, this cpm 30 gives a total
                        // of 110 ≥ 100, so the report fires if accessCpmReported is still false. A
                        // cpmComplete of 0 disables it.
                        reportCpmAccess()

                }
                is LoadResult.Error -> AdLog.error(
                    "CJAdSdk.AdReport",
                    "CPM上报失败。 code:${ret.error.code}, message ${ret.error.message}"
                )
            }
        }
    }

    private fun reportCpmAccess() {
        scope.launch {
            AdLog.info("CJAdSdk.AdReport", "关键行为[accessCpm]触发，开始关键行为上报。")
            when (val ret = AdResultFactory.getAdApi().reportAccessCpm()) {
                is LoadResult.Success -> AdLog.info("CJAdSdk.AdReport", "关键行为[accessCpm] 上报成功。")
                is LoadResult.Error -> AdLog.error(
                    "CJAdSdk.AdReport",
                    "关键行为[accessCpm]上报失败。 code:${ret.error.code}, message ${ret.error.message}"
                )
            }
        }
    }

    /**
     * 次留上报，未上报且到达上报时间时执行。
     */
    private fun reportReactive() {
        // Both guards read AdLocalCache only. This method never sets reActiveReported itself.
        if (AdLocalCache.reActiveReported) return

        if (!Information.isDue(AdLocalCache.reActiveReportTime)) return

        AdLog.info("CJAdSdk.AdReport", "次留上报开始...")
        scope.launch {
            when (val ret = AdResultFactory.getAdApi().reportReactive()) {
                is LoadResult.Success -> AdLog.info("CJAdSdk.AdReport", "次留上报成功。")
                is LoadResult.Error -> AdLog.error(
                    "CJAdSdk.AdReport",
                    "次留上报失败。 code:${ret.error.code}, message ${ret.error.message}"
                )
            }
        }
    }

    /**
     * 设备信息上报。
     */
    fun reportSysInfo() {
        // Skips the request entirely when the flag is already set, or while one is on its way
        // (init and the oaid look-up both call this; the flag is set only on success).
        if (AdLocalCache.sysInfoReported) return
        // The atomic swap lets only one caller through while a request is running. The flag is
        // cleared after either result, so a failure can be retried by a later call.
        if (!sysInfoSending.compareAndSet(false, true)) return

        AdLog.info("CJAdSdk.AdReport", "开始上报设备信息。}")
        scope.launch {
            when (val ret = AdResultFactory.getAdApi().reportSysInfo()) {
                is LoadResult.Success -> AdLog.info("CJAdSdk.AdReport", "设备信息上报成功。}")
                is LoadResult.Error -> AdLog.error(
                    "CJAdSdk.AdReport",
                    "设备信息上报失败。 code:${ret.error.code}, message ${ret.error.message}"
                )
            }
            sysInfoSending.set(false)
        }
    }

    /**
     * Starts false. The declaration comes after its use, but it is initialised with the object
     * before any method can run.
     */
    private val sysInfoSending = AtomicBoolean()

    /**
     * Null or empty gives 0. Otherwise the text is parsed as a float and truncated toward zero, so
     * "12.7" becomes 12.
     */
    fun parseCpmValue(ecpm: String?): Int {
        return if (ecpm.isNullOrEmpty()) {
            0
        } else {
            ecpm.toFloat().toInt()
        }
    }

    fun updateBlackList() {
        AdLog.info("CJAdSdk.Init", "开始从服务端更新名单， oaid ${AdLocalCache.oaid}")
        // This is the fire-and-forget form. Code already in a coroutine can call
        // updateBlackListTask directly and wait for it to finish.
        scope.launch { updateBlackListTask() }
    }

    /**
     * 从服务端更新黑名单状态，成功时由 BlackIdUpdater 写入缓存。
     */
    suspend fun updateBlackListTask() {
        // Only logs the outcome. ret.data.isBlack is read just for the success message.
        when (val ret = AdResultFactory.getAdApi().fetchBlackList()) {
            is LoadResult.Success -> AdLog.info("CJAdSdk.Init", "名单更新成功， isBlack ${ret.data.isBlack}")
            is LoadResult.Error -> AdLog.error("CJAdSdk.Init", "名单更新失败。 code:${ret.error.code}, message ${ret.error.message}")
        }
    }

    /**
     * Resolving the scope lazily keeps ProcessLifecycleOwner.get() from being called until the
     * first report launches. The default lazy is synchronized, so concurrent first calls share one
     * scope.
     */
    private val scope: LifecycleCoroutineScope
        get() = lifecycleScopeLazy.value
}
