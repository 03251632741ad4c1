/*
 * Gives the library the host's own views. The splash screen stacks a user line and a progress line
 * over a container that takes the rest of the height, and the reward-video overlay is a single
 * TextView. createContentView must run before the other splash methods, since they use the
 * lateinit views it sets.
 */
package com.evdatia.example

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.evdatia.tools.ad.VideoCustomView
import com.evdatia.tools.ad.splash.SplashAdView

/**
 * The host's splash screen: a user line and a progress line above the ad container.
 */
class ExampleSplashAdView : SplashAdView {
    private lateinit var container: FrameLayout
    lateinit var userLine: TextView
    lateinit var progressLine: TextView

    override fun createContentView(activity: Activity): View {
        userLine = TextView(activity)
        progressLine = TextView(activity)
        container = FrameLayout(activity)
        return LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(userLine)
            addView(progressLine)
            // A height of 0 with weight 1 gives the container all the vertical space the two text
            // lines leave.
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun findSplashContainer(): View = container

    override fun showUserId(userId: String) {
        userLine.text = "ID: $userId"
    }

    override fun startProgressAnimation() {
        progressLine.text = "loading"
    }

    override fun cancelProgressAnimation() {
        progressLine.text = ""
    }

    override fun removeAllViewsInContainer() {
        container.removeAllViews()
    }
}

/**
 * The host's view floated over a reward video.
 */
class ExampleVideoCustomView : VideoCustomView {
    override fun onCreateView(inflater: LayoutInflater): View = TextView(inflater.context)

    /**
     * The cast holds because onCreateView builds a TextView.
     */
    override fun onViewCreated(view: View) {
        (view as TextView).text = "看完视频领取奖励"
    }
}
