/*
 * Bridges the mediation layer and Huawei Ads client bidding, using fen internally. buildAdParam
 * adds the bidding currency and timeout to a request before it is loaded. getBiddingPrice turns
 * the Huawei price into fen by multiplying by 100. buildWinInfo and buildLossInfo divide by 100
 * again to fill the yuan-string maps passed to sendBiddingSuccess or sendBiddingFailed. The object
 * keeps no mutable state, so every call stands alone.
 */
package com.evdatia.tools.ad.hms

import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingInfo
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.ReportUrlListener
import com.evdatia.tools.utils.LogUtils

/**
 * 华为 Ads Kit 客户端竞价工具
 *
 * 货币：使用分(Fen)作为内部单位（×100）
 * 超时：T_MAX=500ms
 */
object HmsBiddingHelper {

    /**
     * Used only when bidding is on, and passed unchanged to setTMax.
     */
    private const val T_MAX = 500

    /**
     * 构建 AdParam，按需注入客户端竞价参数
     *
     * @param adUnitId 广告单元 ID
     * @param bidding 是否开启客户端竞价
     */
    fun buildAdParam(adUnitId: String, bidding: Boolean): AdParam {
        val builder = AdParam.Builder()
        // Without bidding the builder is built untouched, so the request carries no floor
        // currency, timeout or currency list.
        if (bidding) {
            // The bidding parameter is keyed by the same ad unit id that the loader requests, with
            // CNY as floor currency and no floor price set here.
            builder.addBiddingParamMap(adUnitId, BiddingParam.Builder().setBidFloorCur(CURRENCY).build())
            builder.setTMax(T_MAX)
            builder.setCur(listOf(CURRENCY))
        }
        return builder.build()
    }

    /**
     * 从 BiddingInfo 提取竞价价格（分）
     *
     * @param biddingInfo 华为竞价信息
     * @return 竞价价格（分），无竞价信息返回 0.0
     */
    fun getBiddingPrice(biddingInfo: BiddingInfo?): Double {
        // Any null in the chain, whether no info or no price, yields 0.0; a price of 1.5 becomes
        // 150.0 fen.
        return biddingInfo?.price?.toDouble()?.let { convertCpmYuanToFen(it) } ?: 0.0
    }

    /**
     * 构建竞价胜利信息
     *
     * @param winnerPriceFen 中标价格（分）
     * @return 华为竞价结果 Map，用于 sendBiddingSuccess()
     */
    fun buildWinInfo(winnerPriceFen: Double): Map<String, Any> {
        // The winner price goes back to a yuan string, so 1234.0 fen becomes "12.34".
        return hashMapOf(
            MACRO_SECOND_PRICE to formatYuan(winnerPriceFen),
            MACRO_AUCTION_CURRENCY to CURRENCY
        )
    }

    /**
     * 构建竞价失败信息
     *
     * @param winnerPriceFen 中标价格（分）
     * @param loseReason 穿山甲失败原因：1 出价过低 / 2 超时
     * @return 华为竞价结果 Map，用于 sendBiddingFailed()
     */
    fun buildLossInfo(winnerPriceFen: Double, loseReason: Int): Map<String, Any> {
        // The loss reason passes through mapLoseReason, and the app package, app name and CP id
        // entries are filled with fixed values rather than caller data.
        return hashMapOf(
            MACRO_AUCTION_LOSS to mapLoseReason(loseReason),
            MACRO_AUCTION_PRICE to formatYuan(winnerPriceFen),
            MACRO_AUCTION_CURRENCY to CURRENCY,
            MACRO_AUCTION_APP_PKG to "",
            MACRO_AUCTION_APP_NAME to "",
            MACRO_AUCTION_CP_ID to "100"
        )
    }

    /**
     * 穿山甲失败原因 → 华为失败原因
     *
     * 1 → "102"
     * 2 → "4005"
     * 其他 → "105"
     */
    private fun mapLoseReason(loseReason: Int): String {
        // Any code other than 1 or 2, including 0 or negatives, falls to the default entry.
        return when (loseReason) {
            1 -> "102"
            2 -> "4005"
            else -> "105"
        }
    }

    /**
     * 华为竞价上报回调
     */
    fun createReportUrlListener(tag: String): ReportUrlListener {
        // The listener only logs and changes no adapter state.
        return object : ReportUrlListener {
            override fun reportSuccess() {
                LogUtils.d(tag, "huawei bidding report success")
            }

            override fun reportFailed(url: String, code: Int) {
                LogUtils.e(tag, "huawei bidding report failed: url=$url, code=$code")
            }
        }
    }

    /**
     * 将价格（分）转为元字符串
     */
    private fun formatYuan(priceFen: Double): String {
        // This relies on Double.toString, so 150.0 fen gives "1.5" and 1e9 fen gives "1.0E7".
        return (priceFen / 100.0).toString()
    }

    /**
     * 将 CPM 价格（元）转为分
     */
    private fun convertCpmYuanToFen(cpmYuan: Double): Double {
        return cpmYuan * 100.0
    }

    /**
     * The same currency serves as bidding floor currency, accepted currency list and the currency
     * in the win and loss maps.
     */
    private const val CURRENCY = "CNY"
    /**
     * These are the keys of the result maps built above.
     */
    private const val MACRO_SECOND_PRICE = "SECOND_PRICE"
    private const val MACRO_AUCTION_CURRENCY = "AUCTION_CURRENCY"
    private const val MACRO_AUCTION_LOSS = "AUCTION_LOSS"
    private const val MACRO_AUCTION_PRICE = "AUCTION_PRICE"
    private const val MACRO_AUCTION_APP_PKG = "AUCTION_APP_PKG"
    private const val MACRO_AUCTION_APP_NAME = "AUCTION_APP_NAME"
    private const val MACRO_AUCTION_CP_ID = "AUCTION_CP_ID"
}
