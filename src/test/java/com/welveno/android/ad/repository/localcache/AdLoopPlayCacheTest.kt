package com.welveno.android.ad.repository.localcache

import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The loop-play patterns that gate the local ads: '1' allows a load, each kind steps through its own pattern. */
@RunWith(RobolectricTestRunner::class)
class AdLoopPlayCacheTest {

    private fun steps(n: Int) = (1..n).map {
        with(AdLoopPlayCache) { "${canLoadLocalFeed()},${canLoadLocalInsert()},${canLoadLocalReward()},${canLoadLocalSplash()}" }
    }

    @Test
    fun patternsStepPerKindAndEmptyAllows() {
        MMKV.initialize(RuntimeEnvironment.getApplication(), MMKVLogLevel.LevelError)
        // No pattern: every load allowed, and no step is used up.
        assertEquals(List(2) { "true,true,true,true" }, steps(2))
        AdLoopPlayCache.feedLoopPlay = "110"
        AdLoopPlayCache.insertLoopPlay = "01"
        AdLoopPlayCache.videoLoopPlay = "001"
        AdLoopPlayCache.splashLoopPlay = "10"
        assertEquals(
            listOf(
                "true,false,false,true", "true,true,false,false", "false,false,true,true",
                "true,true,false,false", "true,false,false,true", "false,true,true,false"
            ),
            steps(6)
        )
    }
}
