/*
 * Forwards a mediation bidding result to a Honor ad object: the winning price is truncated to a
 * whole number and sent as a win or a loss notification. On a loss, the incoming reason code is
 * first translated by mapLoseReason. Every SDK call is wrapped so that a thrown exception is only
 * logged and never reaches the caller.
 */
package com.evdatia.tools.ad.honor

import com.hihonor.adsdk.base.api.bid.HnClientBidding
import com.evdatia.tools.utils.LogUtils

object HonorBiddingHelper {
    /**
     * 竞价成功 通知
     * @param ad 广告对象
     * @param winnerPrice 竞价成功价格
     */
    fun notifyWin(ad: HnClientBidding?, winnerPrice: Double) {
        // The conversion to Long drops the fraction, so a winnerPrice of 12.9 is reported as 12.
        // The same value is passed as both arguments of the win notification.
        val price = winnerPrice.toLong()
        try {
            // If ad is null, the safe call sends nothing, but the success line below is still
            // logged.
            ad?.sendWinNotification(price, price)
            LogUtils.d("EvdaTia.Tools.Init.AdLoad.Banner", "honor bidding win: price = $price")
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad.Banner", "honor bidding win error: ${e.message}")
        }
    }

    /**
     * 竞价失败 通知
     * @param ad 广告对象
     * @param winnerPrice 竞价成功价格
     * @param loseReason 竞价失败原因
     */
    fun notifyLoss(ad: HnClientBidding?, winnerPrice: Double, loseReason: Int) {
        val price = winnerPrice.toLong()
        try {
            val reason = mapLoseReason(loseReason)
            // The mapped reason goes second. The fixed strings "others" and "" fill the last two
            // arguments.
            ad?.sendLossNotification(price, reason, "others", "")
            LogUtils.d(
                "EvdaTia.Tools.Init.AdLoad.Banner",
                "honor bidding loss: winPrice = $price, loseReason = $loseReason"
            )
        } catch (e: Exception) {
            LogUtils.e("EvdaTia.Tools.Init.AdLoad.Banner", "honor bidding loss error: ${e.message}")
        }
    }

    /**
     * 将穿山甲的竞价失败原因映射为Honor的竞败原因
     * @param loseReason 穿山甲的竞价失败原因
     * @return Honor的竞败原因
     */
    private fun mapLoseReason(loseReason: Int): Int {
        return when (loseReason) {
            // 出价过低
            1 -> {
                1
            }
            else -> {
                // Every code other than 1 becomes 10001, so 2 and 0 both map to 10001.
                10001
            }
        }
    }
}
