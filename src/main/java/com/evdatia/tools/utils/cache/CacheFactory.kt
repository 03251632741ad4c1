package com.evdatia.tools.utils.cache

import com.tencent.mmkv.MMKV

/**
 * Caches on MMKV, which ToolInit.init initialises: the default store, or one store per name.
 */
object CacheFactory {
    fun getLocalCache(): Cache<String> = MmkvCache(MMKV.defaultMMKV())

    fun createCache(name: String): Cache<String> = MmkvCache(MMKV.mmkvWithID(name))
}
