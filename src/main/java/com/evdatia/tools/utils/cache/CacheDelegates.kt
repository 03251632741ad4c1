package com.evdatia.tools.utils.cache

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that keep a value in a [Cache] under the property's name. The cache is asked
 * for on each access, so it can be created lazily.
 */
private class CacheProperty<T>(
    private val cache: () -> Cache<String>,
    private val read: Cache<String>.(String) -> T,
    private val write: Cache<String>.(String, T) -> Unit,
    private val onChange: (T) -> Unit = {},
) : ReadWriteProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = cache().read(property.name)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        cache().write(property.name, value)
        onChange(value)
    }
}

fun stringCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, String> =
    CacheProperty(cache, { getString(it, "") }, { key, value -> putString(key, value) })

fun intCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, Int> =
    CacheProperty(cache, { getInt(it, 0) }, { key, value -> putInt(key, value) })

fun longCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, Long> =
    CacheProperty(cache, { getLong(it, 0L) }, { key, value -> putLong(key, value) })

fun boolCache(cache: () -> Cache<String>): ReadWriteProperty<Any?, Boolean> = boolCacheWithDefault(false, cache)

fun boolCacheWithDefault(default: Boolean, cache: () -> Cache<String>): ReadWriteProperty<Any?, Boolean> =
    CacheProperty(cache, { getBool(it, default) }, { key, value -> putBool(key, value) })

/**
 * Like [boolCacheWithDefault], and [onChange] hears every value that is set.
 */
fun observableBoolCache(
    default: Boolean,
    onChange: (Boolean) -> Unit,
    cache: () -> Cache<String>
): ReadWriteProperty<Any?, Boolean> =
    CacheProperty(cache, { getBool(it, default) }, { key, value -> putBool(key, value) }, onChange)
