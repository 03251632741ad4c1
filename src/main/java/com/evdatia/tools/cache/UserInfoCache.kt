/*
 * Keeps the user's profile and API token in a cache named "userInfo". Each field is a delegated
 * property read and written through that cache. The tourist login in ReportHelper fills the token,
 * ids and nickname, and sets loginType.
 */
package com.evdatia.tools.cache

import com.evdatia.tools.utils.cache.Cache
import com.evdatia.tools.utils.cache.CacheFactory
import com.evdatia.tools.utils.cache.intCache
import com.evdatia.tools.utils.cache.longCache
import com.evdatia.tools.utils.cache.stringCache

/**
 * The signed-in user (or the tourist) and the API token.
 */
object UserInfoCache {

    private val cache: Cache<String> by lazy { CacheFactory.createCache("userInfo") }

    var userId: String by stringCache { cache }
    var uuid: String by stringCache { cache }
    var nickname: String by stringCache { cache }
    var mobile: String by stringCache { cache }
    var gender: Int by intCache { cache }
    var avatar: String by stringCache { cache }
    var birthday: String by stringCache { cache }
    /**
     * The tourist login stores 0 here.
     */
    var loginType: Long by longCache { cache }
    var token: String by stringCache { cache }
}
