/*
 * Turns mediation bid results into IBidding reports: a win notice with the second price, a
 * settlement ECPM, and a loss notice with a mapped reason. Each function returns without acting
 * when the ad is null. Prices arrive as Double and are truncated to Int, so 123.9 becomes 123.
 */
package com.evdatia.tools.ad.oppo

import com.heytap.msp.mobad.api.ad.IBidding
import com.evdatia.tools.utils.LogUtils

object OppoBiddingHelper {

    private const val CHANNEL_OTHER = "other"

    fun notifyWin(tag: String, ad: IBidding?, winnerPriceFen: Double) {
        ad ?: return
        // Negative prices are clamped, so -5.0 is reported as 0.
        val secondPrice = winnerPriceFen.toInt().coerceAtLeast(0)
        LogUtils.d(tag, "oppo bidding notifyRankWin secondPrice=$secondPrice")
        ad.notifyRankWin(secondPrice)
    }

    /**
     * 上报竞胜后的结算价。
     */
    fun setSettlementPrice(tag: String, ad: IBidding?, priceFen: Double) {
        ad ?: return
        // Unlike notifyWin and notifyLoss, this value is truncated but not clamped.
        val bidEcpm = priceFen.toInt()
        LogUtils.d(tag, "oppo bidding setBidECPM=$bidEcpm")
        ad.setBidECPM(bidEcpm)
    }

    fun notifyLoss(tag: String, ad: IBidding?, winnerPriceFen: Double, loseReason: Int) {
        ad ?: return
        val failCode = mapLoseReason(loseReason)
        val winPrice = winnerPriceFen.toInt().coerceAtLeast(0)
        LogUtils.d(tag, "oppo bidding notifyRankLoss failCode=$failCode winPrice=$winPrice")
        // The winning channel is always reported as "other".
        ad.notifyRankLoss(failCode, CHANNEL_OTHER, winPrice)
    }

    /**
     * Reasons 1 and 2 are kept as they are; any other value, including 0 or 3, becomes 4.
     */
    private fun mapLoseReason(loseReason: Int): Int = when (loseReason) {
        1 -> 1
        2 -> 2
        else -> 4
    }
}
