/*
 * Declares typed reads and writes keyed by K, where each write returns a Boolean and each read
 * takes a default value argument. The companion builds String-keyed stores backed by MMKV, using
 * either MMKV's default instance or the instance for a given id.
 */
package unnamed

import com.tencent.mmkv.MMKV

interface KeyValueStore<K> {
    fun writeInt(key: K, value: Int?): Boolean
    fun writeLong(key: K, value: Long?): Boolean

    fun writeFloat(key: K, value: Float?): Boolean
    fun writeString(key: K, value: String?): Boolean
    fun writeBoolean(key: K, value: Boolean): Boolean

    fun readInt(key: K, defaultValue: Int): Int
    fun readLong(key: K, defaultValue: Long): Long
    fun readFloat(key: K, defaultValue: Float): Float
    fun readBoolean(key: K, defaultValue: Boolean?): Boolean
    fun readString(key: K, defaultValue: String? = null): String?

    fun getKeyName(key: K): String?

    companion object {
        /** MMKV's default store. */
        fun create(): KeyValueStore<String> = MmkvKeyValueStore(MMKV.defaultMMKV())

        /** The MMKV store of that id. */
        fun cacheFor(id: String): KeyValueStore<String> = MmkvKeyValueStore(MMKV.mmkvWithID(id))
    }
}
