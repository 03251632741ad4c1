package com.evdatia.tools.ad.hms

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.evdatia.tools.R
import com.huawei.hms.ads.nativead.MediaView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView

/**
 * Builds the HMS native ad views from the hms_feed_* templates, one per creative group (see
 * HmsCustomFeedExpress.createNativeView). The view is inflated for the parent's layout params but
 * not attached to it.
 */
object HmsFeedViewFactory {

    fun createMediumAdView(nativeAd: NativeAd, parentView: ViewGroup): View =
        bind(nativeAd, parentView, R.layout.hms_feed_common_medium_template, R.id.native_medium_view)

    fun createSmallImageAdView(nativeAd: NativeAd, parentView: ViewGroup): View =
        bind(nativeAd, parentView, R.layout.hms_feed_small_image_template, R.id.native_small_view)

    fun createThreeImagesAdView(nativeAd: NativeAd, parentView: ViewGroup): View =
        bind(nativeAd, parentView, R.layout.hms_feed_three_images_template, R.id.native_three_images)

    fun createAppDownloadButtonAdView(nativeAd: NativeAd, parentView: ViewGroup): View =
        bind(nativeAd, parentView, R.layout.hms_feed_ad_with_app_download_btn_template, R.id.native_app_download_button_view)

    fun createImageOnlyAdView(nativeAd: NativeAd, parentView: ViewGroup): View =
        bind(nativeAd, parentView, R.layout.hms_feed_image_only_template, R.id.native_image_only_view)

    /**
     * Fills whichever of title, source, images, media and call-to-action (button or app download
     * button) the template has, then hands the ad to its NativeView, which renders the media and
     * reports impressions and clicks.
     */
    private fun bind(nativeAd: NativeAd, parentView: ViewGroup, layoutId: Int, rootId: Int): View {
        val view = LayoutInflater.from(parentView.context).inflate(layoutId, parentView, false)
        val nativeView = view.findViewById<NativeView>(rootId)!!
        nativeView.findViewById<TextView>(R.id.ad_title)?.text = nativeAd.title
        nativeView.findViewById<TextView>(R.id.ad_source)?.text = nativeAd.adSource
        val images = nativeAd.images.orEmpty()
        listOf(R.id.image_view_1, R.id.image_view_2, R.id.image_view_3).forEachIndexed { index, id ->
            nativeView.findViewById<ImageView>(id)?.setImageDrawable(images.getOrNull(index)?.drawable)
        }
        nativeView.findViewById<MediaView>(R.id.ad_media)?.let { nativeView.setMediaView(it) }
        val action = nativeView.findViewById<TextView>(R.id.ad_call_to_action)
            ?: nativeView.findViewById<TextView>(R.id.app_download_btn)
        action?.let {
            it.text = nativeAd.callToAction
            nativeView.setCallToActionView(it)
        }
        nativeView.setNativeAd(nativeAd)
        return view
    }
}
