// Stand-in for Tencent MMKV's MMKVLogLevel (MMKV is served, but its native library cannot load on the JVM).
package com.tencent.mmkv

enum class MMKVLogLevel { LevelError }
