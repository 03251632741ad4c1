package com.evdatia.tools.module

import com.facebook.react.bridge.ReactApplicationContext
import com.evdatia.specs.NativeCacheSpec
import com.evdatia.tools.utils.cache.CacheFactory

/**
 * Lets JS keep strings in a native cache of its own, beside the library's caches.
 */
class NativeCacheModule(reactContext: ReactApplicationContext) : NativeCacheSpec(reactContext) {

    private val cache by lazy { CacheFactory.createCache(NAME) }

    override fun getName(): String = NAME

    /** "" when nothing is stored under [key]. */
    override fun getItem(key: String): String = cache.getString(key, "")

    override fun setItem(key: String, value: String) {
        cache.putString(key, value)
    }

    override fun removeItem(key: String) {
        cache.remove(key)
    }

    companion object {
        const val NAME = "NativeCache"
    }
}
