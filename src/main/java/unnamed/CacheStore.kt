/*
 * Adapts MMKV to KeyValueStore. CacheFactory.create hands out stores by id through
 * KeyValueStore.cacheFor.
 */
package unnamed

import com.tencent.mmkv.MMKV

// The key-value store under the names its callers use.
typealias CacheStore<K> = KeyValueStore<K>
typealias Cache<K> = KeyValueStore<K>

/**
 * Makes the MMKV store of a cache's id.
 */
class CacheFactory {
    companion object {
        /**
         * The store comes from KeyValueStore.cacheFor, so the same id gets whatever that lookup
         * returns for it.
         */
        fun create(id: String): KeyValueStore<String> = KeyValueStore.cacheFor(id)
    }
}

/**
 * [KeyValueStore] over one MMKV instance; a null value removes the key.
 */
internal class MmkvKeyValueStore(private val mmkv: MMKV) : KeyValueStore<String> {
    /**
     * Only a null value reaches remove. encode's false result is not null, so it is returned as it
     * is. Example: writeInt("k", null) removes "k" and returns true.
     */
    override fun writeInt(key: String, value: Int?) = value?.let { mmkv.encode(key, it) } ?: remove(key)
    override fun writeLong(key: String, value: Long?) = value?.let { mmkv.encode(key, it) } ?: remove(key)
    override fun writeFloat(key: String, value: Float?) = value?.let { mmkv.encode(key, it) } ?: remove(key)
    /**
     * Unlike the numeric writers, a null string is handed to MMKV directly rather than through
     * remove.
     */
    override fun writeString(key: String, value: String?) = mmkv.encode(key, value)
    override fun writeBoolean(key: String, value: Boolean) = mmkv.encode(key, value)

    override fun readInt(key: String, defaultValue: Int) = mmkv.decodeInt(key, defaultValue)
    override fun readLong(key: String, defaultValue: Long) = mmkv.decodeLong(key, defaultValue)
    override fun readFloat(key: String, defaultValue: Float) = mmkv.decodeFloat(key, defaultValue)
    /**
     * A null default reads as false when the key is absent.
     */
    override fun readBoolean(key: String, defaultValue: Boolean?) = mmkv.decodeBool(key, defaultValue ?: false)
    override fun readString(key: String, defaultValue: String?) = mmkv.decodeString(key, defaultValue)

    /**
     * Keys are stored verbatim, with no prefix.
     */
    override fun getKeyName(key: String): String = key

    private fun remove(key: String): Boolean {
        mmkv.removeValueForKey(key)
        return true
    }
}
