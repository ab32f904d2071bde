/*
 * Holds the single lazily created AdRepositoryImpl and exposes it under several accessor names.
 * The ad-switch flows pass straight through to that repository.
 */
package unnamed

import com.welveno.android.ad.repository.model.AdConfigBean
import kotlinx.coroutines.flow.Flow

/**
 * 唯一的 [AdApi]（[AdRepositoryImpl]）。
 */
internal object AdResultFactory {
    /**
     * Created on first use and then shared by every accessor below.
     */
    private val repository: AdApi by lazy { AdRepositoryImpl() }

    fun get(): AdResultFactory = this

    fun adApi(): AdApi = repository

    fun getApi(): AdApi = repository

    fun getAdApi(): AdApi = repository

    /** V4 广告开关。 */
    fun adSwitchV4(): Flow<LoadResult<AdConfigBean>> = repository.loadAdSwitchV4()

    /** V5 广告开关，带新取得的 oaid。 */
    fun adSwitchV5(oaid: String): Flow<LoadResult<AdConfigBean>> =
        repository.loadAdSwitchV5(oaid)
}
