package com.welveno.android.ad.repository.localcache

// The caches' one store factory.
typealias CacheFactory = unnamed.CacheFactory
