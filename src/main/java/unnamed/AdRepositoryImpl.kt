/*
 * Builds request maps for the ad server, sends them through a lazily obtained AdApiService inside
 * CoroutineRunner, and returns the outcome as a LoadResult, or as a Flow of LoadResult for the two
 * ad-switch calls. Request values come from AdLocalCache and AdConfigCache, from caller arguments,
 * or from device probes such as CPU name, root, charging, adb, SIM, VPN and proxy. Most calls also
 * pass a cacheBlock, a function reference to an updater, saver or marker object, which
 * CoroutineRunner receives along with the request. The keys are the private constants in the
 * companion object, plus four string literals used for device fields.
 */
package unnamed

import androidx.annotation.RestrictTo
import com.welveno.android.ad.core.AdSdk
import com.welveno.android.ad.repository.localcache.AdConfigCache
import com.welveno.android.ad.repository.localcache.AdLocalCache
import com.welveno.android.ad.repository.model.AdConfigBean
import com.welveno.android.ad.repository.model.AdLoopPlayBean
import com.welveno.android.ad.repository.model.BlackBean
import com.welveno.android.ad.repository.model.FeedBean
import com.welveno.android.ad.repository.model.InsertBean
import com.welveno.android.ad.repository.model.ReportBehaviorBean
import com.welveno.android.ad.repository.model.SplashBean
import com.welveno.android.ad.repository.model.VideoBean
import com.welveno.android.sysinfo.CpuDataNativeProvider
import unnamed.ReportHelper.AdEventType
import unnamed.ReportHelper.AdPosition
import kotlinx.coroutines.flow.Flow

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class AdRepositoryImpl : AdApi {
    /**
     * The service is resolved the first time a request block reads value, not when this class is
     * constructed, so creating the repository does no service setup.
     */
    private val serviceHolder: Lazy<AdApiService> = AdApiLazy.instance()

    /**
     * The splash, feed, insert and video fetches send an empty map and pass no cacheBlock, so
     * their result only goes back to the caller.
     */
    override suspend fun fetchSplashConfig(): LoadResult<SplashBean> =
        CoroutineRunner.execute(requestBlock = { serviceHolder.value.getRandomSplash(hashMapOf()) })

    override suspend fun fetchFeedConfig(): LoadResult<FeedBean> =
        CoroutineRunner.execute(requestBlock = { serviceHolder.value.getRandomFeed(hashMapOf()) })

    override suspend fun fetchInsertConfig(): LoadResult<InsertBean> =
        CoroutineRunner.execute(requestBlock = { serviceHolder.value.getRandomInsert(hashMapOf()) })

    /**
     * isBlack goes out as the string "1" or "0", not a boolean. All four cache values are read
     * inside the request block, so the values sent are those present when CoroutineRunner runs the
     * block.
     */
    override suspend fun fetchBlackList(): LoadResult<BlackBean> =
        CoroutineRunner.execute(requestBlock = {
            serviceHolder.value.updateBlackId(
                hashMapOf(
                    OAID to AdLocalCache.oaid,
                    BUSINESS_ID to AdConfigCache.businessId,
                    BLACK_TYPE to AdConfigCache.blackType,
                    IS_BLACK to if (AdConfigCache.isBlack) "1" else "0"
                )
            )
        }, cacheBlock = BlackIdUpdater::invoke)

    /**
     * The map is filled inside requestBlock, so the device probes run only when executeFlow runs
     * that block, not when this method is called. The map holds values of any type, so probe
     * results are stored as returned, and only chargingType is converted with toString().
     */
    override fun loadAdSwitchV4(): Flow<LoadResult<AdConfigBean>> = CoroutineRunner.executeFlow(requestBlock = {
        val deviceState = mutableMapOf<String, Any>()
        deviceState[OAID] = AdLocalCache.oaid
        deviceState[BUSINESS_ID] = AdConfigCache.businessId
        // 收集所有设备状态信息
        deviceState[CPU_NAME] = CpuDataNativeProvider.getCpuName()
        deviceState[IS_ROOTED] = DeviceState.isRooted()
        val chargingInfo = ChargingState.getChargingInfo(AdSdk.appContext)
        deviceState[IS_CHARGING] = chargingInfo.isCharging
        deviceState[CHARGING_TYPE] = chargingInfo.chargingType.toString()
        deviceState["adbEnabled"] = DeviceState.isAdbEnabled(AdSdk.appContext)
        deviceState["hasSimCard"] = DeviceState.hasSimCard(AdSdk.appContext)
        deviceState["hasVpn"] = DeviceState.hasVpn(AdSdk.appContext)
        deviceState["hasProxy"] = DeviceState.hasProxy(AdSdk.appContext)
        serviceHolder.value.getAdSwitchV4(deviceState.toMap())
    }, cacheBlock = AdSwitchV4Saver::invoke)

    /**
     * Matches loadAdSwitchV4 except that oaid comes from the argument instead of AdLocalCache, the
     * V5 endpoint is called, and AdSwitchV5Saver is passed as cacheBlock.
     */
    override fun loadAdSwitchV5(oaid: String): Flow<LoadResult<AdConfigBean>> =
        CoroutineRunner.executeFlow(requestBlock = {
            val deviceState = mutableMapOf<String, Any>()
            deviceState[OAID] = oaid
            deviceState[BUSINESS_ID] = AdConfigCache.businessId
            // 收集所有设备状态信息
            deviceState[CPU_NAME] = CpuDataNativeProvider.getCpuName()
            deviceState[IS_ROOTED] = DeviceState.isRooted()
            val chargingInfo = ChargingState.getChargingInfo(AdSdk.appContext)
            deviceState[IS_CHARGING] = chargingInfo.isCharging
            deviceState[CHARGING_TYPE] = chargingInfo.chargingType.toString()
            deviceState["adbEnabled"] = DeviceState.isAdbEnabled(AdSdk.appContext)
            deviceState["hasSimCard"] = DeviceState.hasSimCard(AdSdk.appContext)
            deviceState["hasVpn"] = DeviceState.hasVpn(AdSdk.appContext)
            deviceState["hasProxy"] = DeviceState.hasProxy(AdSdk.appContext)
            serviceHolder.value.getAdSwitchV5(deviceState.toMap())
        }, cacheBlock = AdSwitchV5Saver::invoke)

    /**
     * reportActive, reportReactive and reportAccessCpm all call reportActiveEvent with the same
     * three keys. They differ only in eventType ("2" here, "3" for reactive, "4" for access CPM)
     * and in the marker passed as cacheBlock.
     */
    override suspend fun reportActive(): LoadResult<*> =
        CoroutineRunner.execute(requestBlock = {
            serviceHolder.value.reportActiveEvent(
                hashMapOf(
                    OAID to AdLocalCache.oaid,
                    EVENT_TYPE to "2",
                    TOTAL_CPM to AdLocalCache.totalCpm.toString()
                )
            )
        }, cacheBlock = ActiveReportedMarker::invoke)

    override suspend fun fetchVideoConfig(): LoadResult<VideoBean> =
        CoroutineRunner.execute(requestBlock = { serviceHolder.value.getRandomVideo(hashMapOf()) })

    /**
     * The eventType "4" request sends the same totalCpm snapshot as the other reportActiveEvent
     * calls, and CpmReportedMarker is passed as cacheBlock.
     */
    override suspend fun reportAccessCpm(): LoadResult<*> =
        CoroutineRunner.execute(requestBlock = {
            serviceHolder.value.reportActiveEvent(
                hashMapOf(
                    OAID to AdLocalCache.oaid,
                    EVENT_TYPE to "4",
                    TOTAL_CPM to AdLocalCache.totalCpm.toString()
                )
            )
        }, cacheBlock = CpmReportedMarker::invoke)

    /**
     * The eventType "3" request is otherwise identical to reportActive, and ReActiveReportedMarker
     * is passed as cacheBlock.
     */
    override suspend fun reportReactive(): LoadResult<*> =
        CoroutineRunner.execute(requestBlock = {
            serviceHolder.value.reportActiveEvent(
                hashMapOf(
                    OAID to AdLocalCache.oaid,
                    EVENT_TYPE to "3",
                    TOTAL_CPM to AdLocalCache.totalCpm.toString()
                )
            )
        }, cacheBlock = ReActiveReportedMarker::invoke)

    /**
     * oaid and businessId are always sent. When AdLocalCache.sysInfoReported is already true, the
     * device fields are left out and the server receives a two-entry map. The flag is read inside
     * the request block, so it is checked each time the block runs.
     */
    override suspend fun reportSysInfo(): LoadResult<*> = CoroutineRunner.execute(requestBlock = {
        val deviceState = mutableMapOf<String, Any>()
        deviceState[OAID] = AdLocalCache.oaid
        deviceState[BUSINESS_ID] = AdConfigCache.businessId
        // 尚未上报过时才收集设备状态信息
        if (!AdLocalCache.sysInfoReported) {
            // The probes and keys here match those in loadAdSwitchV4 and loadAdSwitchV5, so a
            // field added to one set is not added to the others.
            deviceState[CPU_NAME] = CpuDataNativeProvider.getCpuName()
            deviceState[IS_ROOTED] = DeviceState.isRooted()
            val chargingInfo = ChargingState.getChargingInfo(AdSdk.appContext)
            deviceState[IS_CHARGING] = chargingInfo.isCharging
            deviceState[CHARGING_TYPE] = chargingInfo.chargingType.toString()
            deviceState["adbEnabled"] = DeviceState.isAdbEnabled(AdSdk.appContext)
            deviceState["hasSimCard"] = DeviceState.hasSimCard(AdSdk.appContext)
            deviceState["hasVpn"] = DeviceState.hasVpn(AdSdk.appContext)
            deviceState["hasProxy"] = DeviceState.hasProxy(AdSdk.appContext)
        }

        serviceHolder.value.reportSysInfo(deviceState.toMap())
    }, cacheBlock = SysInfoReportedMarker::invoke)

    /**
     * The caller's oaid is sent in place of AdLocalCache.oaid.
     */
    override suspend fun reportBehavior(oaid: String): LoadResult<ReportBehaviorBean> =
        CoroutineRunner.execute(requestBlock = {
            serviceHolder.value.launchApp(
                hashMapOf(
                    OAID to oaid,
                    TOTAL_CPM to AdLocalCache.totalCpm.toString()
                )
            )
        }, cacheBlock = ReportBehaviorSaver::invoke)

    /**
     * The loop-play fetch sends an empty map, and AdLoopConfigSaver is passed as cacheBlock.
     */
    override suspend fun fetchAdLoopPlay(): LoadResult<AdLoopPlayBean> =
        CoroutineRunner.execute(requestBlock = { serviceHolder.value.getAdLoopConfig(hashMapOf()) }, cacheBlock = AdLoopConfigSaver::invoke)

    /**
     * platformId is sent as adNetworkPlatformId, while oaid still comes from AdLocalCache.
     * customerId is always "0".
     */
    override suspend fun reportCpm(platformId: String, cpm: Int, position: AdPosition): LoadResult<*> =
        CoroutineRunner.execute(requestBlock = {
            serviceHolder.value.reportCpm(
                hashMapOf(
                    OAID to AdLocalCache.oaid,
                    CUSTOMER_ID to "0",
                    CPM to cpm.toString(),
                    AD_NETWORK_PLATFORM_ID to platformId,
                    AD_POSITION to position.key
                )
            )
        }, cacheBlock = ReportCpmCallback::invoke)

    /**
     * The request sends every event field as a string. eventType is sent as its numeric code, and
     * requestId and errorCode are passed through unchanged. customerId is "0", as in reportCpm. No
     * cacheBlock is passed, unlike reportCpm.
     */
    override suspend fun reportAdEvent(
        requestId: String,
        eventType: AdEventType,
        platformId: String,
        position: AdPosition,
        cpm: Int,
        errorCode: String
    ): LoadResult<*> = CoroutineRunner.execute(requestBlock = {
        serviceHolder.value.reportAdEvent(
            hashMapOf(
                OAID to AdLocalCache.oaid,
                CUSTOMER_ID to "0",
                CPM to cpm.toString(),
                AD_NETWORK_PLATFORM_ID to platformId,
                AD_POSITION to position.key,
                EVENT_TYPE to eventType.code.toString(),
                REQUEST_ID to requestId,
                ERROR_CODE to errorCode
            )
        )
    })

    /**
     * These keys are shared by all request maps. "adbEnabled", "hasSimCard", "hasVpn" and
     * "hasProxy" are written inline as literals instead, so renaming a server field means editing
     * those lines too.
     */
    companion object {
        // Filled from AdLocalCache everywhere except loadAdSwitchV5 and reportBehavior, which take
        // the value from their argument.
        private const val OAID = "oaid"
        private const val BUSINESS_ID = "businessId"
        // This key is only used by fetchBlackList, alongside IS_BLACK.
        private const val BLACK_TYPE = "blackType"
        private const val IS_BLACK = "isBlack"
        private const val CPU_NAME = "cpuName"
        private const val IS_ROOTED = "isRooted"
        private const val IS_CHARGING = "isCharging"
        private const val CHARGING_TYPE = "chargingType"
        // The same key carries two code sets: the fixed strings "2", "3" and "4" for
        // reportActiveEvent, and AdEventType codes for reportAdEvent.
        private const val EVENT_TYPE = "eventType"
        // Sent as AdLocalCache.totalCpm.toString(), read when each request block runs.
        private const val TOTAL_CPM = "totalCpm"
        // This key is always sent as "0" by both reportCpm and reportAdEvent.
        private const val CUSTOMER_ID = "customerId"
        private const val CPM = "cpm"
        // Holds the platformId argument, not a cached value.
        private const val AD_NETWORK_PLATFORM_ID = "adNetworkPlatformId"
        // Filled from AdPosition.key, not the enum name.
        private const val AD_POSITION = "adPosition"
        private const val REQUEST_ID = "requestId"
        private const val ERROR_CODE = "errorCode"
    }
}
