/*
 * Decides, per ad kind, whether a local load may run by stepping through a stored pattern of flags
 * in rotation. Four pattern strings live in the shared cache, and four atomic counters, one per
 * kind, advance on every check. Each check reads the pattern character at counter modulo pattern
 * length and allows the load only on '1'. An empty pattern allows every load and does not advance
 * its counter.
 */
package com.welveno.android.ad.repository.localcache

import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import unnamed.Cache
import unnamed.CacheStore
import unnamed.Logger
import unnamed.provider
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

@Keep
object AdLoopPlayCache {

    /**
     * Built lazily, so the cache is looked up on first use of any pattern.
     */
    internal val cache: Cache<String> by lazy { CacheStore.cacheFor("adLoopPlayCache") }

    /**
     * Counters are never reset here, so a changed pattern continues from the current count.
     */
    private val feedLoadCount = AtomicInteger(0)
    private val rewardLoadCount = AtomicInteger(0)
    private val splashLoadCount = AtomicInteger(0)
    private val insertLoadCount = AtomicInteger(0)

    // Each pattern is a string of '0'/'1' flags consulted in rotation; '1' allows a local load.
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var videoLoopPlay: String by provider { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var feedLoopPlay: String by provider { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var splashLoopPlay: String by provider { cache }
    @set:RestrictTo(RestrictTo.Scope.LIBRARY)
    var insertLoopPlay: String by provider { cache }

    private fun getAndIncrementFeedLoadCount() = feedLoadCount.getAndIncrement()

    private fun getAndIncrementInsertLoadCount() = insertLoadCount.getAndIncrement()

    private fun getAndIncrementRewardLoadCount() = rewardLoadCount.getAndIncrement()

    private fun getAndIncrementSplashLoadCount() = splashLoadCount.getAndIncrement()

    fun canLoadLocalFeed(): Boolean {

        if (feedLoopPlay.isEmpty()) {
            return true
        }

        // With pattern "101", counts 0, 1, 2 and 3 give indexes 0, 1, 2 and 0, so the loads are
        // allowed, denied, allowed and allowed. Once a counter wraps negative, max clamps it, so
        // index 0 is read until the counter climbs back to zero.
        val index = max(getAndIncrementFeedLoadCount(), 0) % feedLoopPlay.length
        Logger.log("CJAdSdk.AdLoad.Feed", "check canLoadLocalFeed, feedLoopPlay ${feedLoopPlay} , index ${index} , value ${feedLoopPlay[index]}")

        return feedLoopPlay[index] == '1'
    }

    fun canLoadLocalInsert(): Boolean {

        if (insertLoopPlay.isEmpty()) {
            return true
        }

        val index = max(getAndIncrementInsertLoadCount(), 0) % insertLoopPlay.length

        Logger.log("CJAdSdk.AdLoad.Reward", "check canLoadLocalInsert, insertLoopPlay ${insertLoopPlay} , index ${index} , value ${insertLoopPlay[index]}")

        return insertLoopPlay[index] == '1'
    }

    fun canLoadLocalReward(): Boolean {
        if (videoLoopPlay.isEmpty()) {
            return true
        }

        // The reward check uses videoLoopPlay together with the reward counter.
        val index = max(getAndIncrementRewardLoadCount(), 0) % videoLoopPlay.length

        Logger.log("CJAdSdk.AdLoad.Reward", "check canLoadLocalReward, videoLoopPlay ${videoLoopPlay} , index ${index} , value ${videoLoopPlay[index]}")

        return videoLoopPlay[index] == '1'
    }

    fun canLoadLocalSplash(): Boolean {
        if (splashLoopPlay.isEmpty()) {
            return true
        }

        val index = max(getAndIncrementSplashLoadCount(), 0) % splashLoopPlay.length
        Logger.log("CJAdSdk.AdLoad.Reward", "check canLoadLocalSplash, splashLoopPlay ${splashLoopPlay} , index ${index} , value ${splashLoopPlay[index]}")

        return splashLoopPlay[index] == '1'
    }

}
