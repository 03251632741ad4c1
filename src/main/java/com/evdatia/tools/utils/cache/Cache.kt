/*
 * Declares a key-value store with a defaulted getter and a setter for each of four value types,
 * plus removal. It also gives one implementation that forwards every call straight to a wrapped
 * MMKV instance. Every getter returns the caller's default when the key is absent.
 */
package com.evdatia.tools.utils.cache

import com.tencent.mmkv.MMKV

/**
 * A typed key-value store; [K] is the key type.
 */
interface Cache<K> {
    fun getString(key: K, default: String): String
    fun putString(key: K, value: String)
    fun getInt(key: K, default: Int): Int
    fun putInt(key: K, value: Int)
    fun getLong(key: K, default: Long): Long
    fun putLong(key: K, value: Long)
    fun getBool(key: K, default: Boolean): Boolean
    fun putBool(key: K, value: Boolean)
    fun remove(key: K)
}

internal class MmkvCache(private val mmkv: MMKV) : Cache<String> {
    /**
     * decodeString comes from Java and may return null, so the elvis keeps the non-null String
     * contract.
     */
    override fun getString(key: String, default: String): String = mmkv.decodeString(key, default) ?: default
    override fun putString(key: String, value: String) { mmkv.encode(key, value) }
    override fun getInt(key: String, default: Int): Int = mmkv.decodeInt(key, default)
    override fun putInt(key: String, value: Int) { mmkv.encode(key, value) }
    override fun getLong(key: String, default: Long): Long = mmkv.decodeLong(key, default)
    override fun putLong(key: String, value: Long) { mmkv.encode(key, value) }
    override fun getBool(key: String, default: Boolean): Boolean = mmkv.decodeBool(key, default)
    override fun putBool(key: String, value: Boolean) { mmkv.encode(key, value) }
    override fun remove(key: String) { mmkv.removeValueForKey(key) }
}
