// Stand-in for Tencent MMKV (served, but its native library cannot load on the JVM): a key-value store with
// MMKV's called members, held in memory and written through to a properties file under <files dir>/mmkv.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

/**
 * Keeps values as text in a Properties map loaded from one file per ID, rewriting the whole file
 * on each change; initialize sets the root and instances are cached per path. Here logLevel is
 * ignored, unlike MMKV, which applies it.
 */
class MMKV private constructor(private val file: File) {

    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    fun encode(key: String, value: Int): Boolean = put(key, value.toString())

    fun encode(key: String, value: Long): Boolean = put(key, value.toString())

    fun encode(key: String, value: Float): Boolean = put(key, value.toString())

    fun encode(key: String, value: Boolean): Boolean = put(key, value.toString())

    /** A null value removes the key, as MMKV does. */
    fun encode(key: String, value: String?): Boolean {
        if (value == null) {
            removeValueForKey(key)
            return true
        }
        return put(key, value)
    }

    fun decodeInt(key: String, defaultValue: Int): Int = values.getProperty(key)?.toIntOrNull() ?: defaultValue

    fun decodeLong(key: String, defaultValue: Long): Long = values.getProperty(key)?.toLongOrNull() ?: defaultValue

    fun decodeFloat(key: String, defaultValue: Float): Float = values.getProperty(key)?.toFloatOrNull() ?: defaultValue

    fun decodeBool(key: String, defaultValue: Boolean): Boolean =
        values.getProperty(key)?.toBooleanStrictOrNull() ?: defaultValue

    fun decodeString(key: String, defaultValue: String?): String? = values.getProperty(key) ?: defaultValue

    @Synchronized
    fun removeValueForKey(key: String) {
        values.remove(key)
        save()
    }

    @Synchronized
    private fun put(key: String, value: String): Boolean {
        values.setProperty(key, value)
        return save()
    }

    private fun save(): Boolean {
        file.parentFile?.mkdirs()
        file.outputStream().use { values.store(it, null) }
        return true
    }

    companion object {
        @Volatile
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        fun initialize(context: Context, logLevel: MMKVLogLevel): String {
            val dir = File(context.filesDir, "mmkv")
            rootDir = dir
            return dir.path
        }

        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        fun mmkvWithID(mmapID: String): MMKV {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            val file = File(dir, mmapID)
            return synchronized(instances) { instances.getOrPut(file.path) { MMKV(file) } }
        }
    }
}
