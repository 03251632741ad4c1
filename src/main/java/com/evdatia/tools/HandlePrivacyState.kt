/*
 * Turns each pairing of privacy consent and ad config result into a start-up decision. Only a
 * successful config result acts. Start-up runs at once unless consent is missing while the config
 * is flagged black, audit or compliant.
 */
package com.evdatia.tools

import com.evdatia.tools.ad.GromoreSdk
import com.evdatia.tools.cache.AdConfigCache
import com.evdatia.tools.model.AdConfigBean
import com.evdatia.tools.utils.LogUtils
import com.evdatia.tools.utils.network.Result

internal suspend fun handlePrivacyState(pair: Pair<Boolean, Result<AdConfigBean>>) {

    val (isAgreePrivacy, result) = pair
    when (result) {
        is Result.Success -> {
            if (isAgreePrivacy) {
                LogUtils.d("EvdaTia.Tools.Init", "yet agree privacy")
                ToolInit.initExec()
            } else {
                // Any one of these flags is enough to hold start-up until consent arrives.
                if (AdConfigCache.isBlack || AdConfigCache.isAudit || AdConfigCache.isCompliant) {
                    LogUtils.d("EvdaTia.Tools.Init", "wait show privacy")
                    GromoreSdk.setAdInitState(GromoreSdk.AdInitState.BlockedByPrivacyDialog)
                } else {
                    LogUtils.d("EvdaTia.Tools.Init", "no need privacy")
                    ToolInit.initExec()
                }
            }
        }

        else -> {}
    }
}
