/*
 * Keeps the server's ad config in a cache named "adConfig", one delegated property per field, and
 * update() writes them all from one AdConfigBean. The popup rates and the type list are stored as
 * strings and parsed on each read. isQuality is not kept here; it is forwarded to AdLocalCache.
 */
package com.evdatia.tools.cache

import com.evdatia.tools.model.AdConfigBean
import com.evdatia.tools.utils.cache.Cache
import com.evdatia.tools.utils.cache.CacheFactory
import com.evdatia.tools.utils.cache.boolCache
import com.evdatia.tools.utils.cache.intCache
import com.evdatia.tools.utils.cache.longCache
import com.evdatia.tools.utils.cache.stringCache

/**
 * The ad config last sent by the API server, kept across launches.
 */
object AdConfigCache {

    /**
     * Created on the first read or write of any property below.
     */
    private val cache: Cache<String> by lazy { CacheFactory.createCache("adConfig") }

    var isBlack: Boolean by boolCache { cache }
    var isAudit: Boolean by boolCache { cache }
    var isCompliant: Boolean by boolCache { cache }
    var isClose: Boolean by boolCache { cache }
    var isVip: Boolean by boolCache { cache }
    private var vipExpireTimeValue: String by stringCache { cache }

    // 插屏弹出概率（0..1，高质 / 非高质）
    private var insertPopupRateValue: String by stringCache { cache }
    private var insertLowPopupRateValue: String by stringCache { cache }
    /**
     * For example, stored "0.35" reads as 0.35f, and text that is not a number reads as 0f.
     */
    val insertPopupRate: Float get() = insertPopupRateValue.toFloatOrNull() ?: 0f
    val insertLowPopupRate: Float get() = insertLowPopupRateValue.toFloatOrNull() ?: 0f

    var splashCount: Int by intCache { cache }
    var blackSplashCount: Int by intCache { cache }
    private var splashTimeLimitSeconds: Long by longCache { cache }
    var delayCpm: Int by intCache { cache }
    private var blackNoTypesValue: String by stringCache { cache }
    /**
     * Stored joined with commas. For example, "a,,b" splits to a, an empty entry and b, and the
     * filter keeps only a and b. A type that itself holds a comma would come back split in two.
     */
    val blackNoTypes: List<String> get() = blackNoTypesValue.split(",").filter { it.isNotEmpty() }

    fun setVipExpireTime(time: String) {
        vipExpireTimeValue = time
    }

    fun getVipExpireTime(): String = vipExpireTimeValue

    /** Milliseconds between two splash ads. */
    fun getSplashTimeLimit(): Long = splashTimeLimitSeconds * 1000

    fun update(bean: AdConfigBean) {
        isBlack = bean.isBlack
        isAudit = bean.isAudit
        isCompliant = bean.isCompliant
        isClose = bean.isClose
        // This flag goes to AdLocalCache, not to this cache.
        AdLocalCache.isQuality = bean.isQuality
        isVip = bean.isVip
        vipExpireTimeValue = bean.vipExpireTime
        // Float.toString gives text such as "0.5", which the getters above parse back.
        insertPopupRateValue = bean.insertPopupRate.toString()
        insertLowPopupRateValue = bean.insertLowPopupRate.toString()
        splashCount = bean.splashCount
        blackSplashCount = bean.blackSplashCount
        // Kept in seconds; getSplashTimeLimit multiplies by 1000 to give milliseconds.
        splashTimeLimitSeconds = bean.splashTimeLimit
        delayCpm = bean.delayCpm
        blackNoTypesValue = bean.blackNoTypes.joinToString(",")
    }
}
