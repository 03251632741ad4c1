/*
 * Stores one integer cpm value per ad type in a persistent cache named "reportBehavior". It also
 * decides whether activity may be reported by comparing the accumulated ad cpm with a configured
 * threshold.
 */
package com.evdatia.tools.cache

import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.cache.Cache
import com.evdatia.tools.utils.cache.CacheFactory
import com.evdatia.tools.utils.cache.intCache

object ReportBehaviorCache{

    /**
     * Lazy, so the cache is created on first property access.
     */
    private val cache: Cache<String> by lazy { CacheFactory.createCache("reportBehavior") }

    var splashCpmValue:Int by intCache { cache }

    var videoCpmValue:Int by intCache { cache }

    var insertCpmValue:Int by intCache { cache }

    var feedCpmValue:Int by intCache { cache }

    /**
     * For example, with totalCpm 80 and delayCpm 100 this returns false, and at 100 it returns
     * true.
     */
    fun canReportActive():Boolean{
        val cpm = AdLocalCache.totalCpm
        val delayCpm = AdConfigCache.delayCpm
        return if(cpm < delayCpm){
            LogUtils.d("EvdaTia.Tools.AdReport","ReportBehaviorCache.canReportActive cpm:${cpm} < delayCpm:${delayCpm}")
            false
        }else{
            true
        }
    }

    fun dump(): String{
        return "splashCpmValue:${splashCpmValue},videoCpmValue:${videoCpmValue}," +
                "insertCpmValue:${insertCpmValue},feedCpmValue:${feedCpmValue}"
    }
}
