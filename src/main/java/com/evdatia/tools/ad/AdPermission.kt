package com.evdatia.tools.ad

import com.bytedance.sdk.openadsdk.TTCustomController
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.cache.AdLocalCache

/**
 * The mediation SDK's privacy controller: device data only after the user's consent, and no
 * location or phone state for compliant users.
 */
class AdPermission : TTCustomController() {

    private val agreed: Boolean get() = AdLocalCache.isPrivacyAgree

    override fun isCanUseLocation(): Boolean = agreed && !AdConfigCache.isCompliant

    override fun isCanUsePhoneState(): Boolean = agreed && !AdConfigCache.isCompliant

    override fun isCanUseWifiState(): Boolean = agreed

    override fun isCanUseAndroidId(): Boolean = agreed

    override fun getAndroidId(): String? = if (agreed) AdLocalCache.androidId else null

    override fun getDevOaid(): String? = if (agreed) AdLocalCache.oaid else null
}
