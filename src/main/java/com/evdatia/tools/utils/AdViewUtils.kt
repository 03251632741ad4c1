package com.evdatia.tools.utils

import android.view.Choreographer
import android.view.View
import android.view.ViewGroup

object AdViewUtils {

    /**
     * React Native lays out only the views it created, so ad views added later would stay
     * unmeasured. Until the view is detached, each frame measures and lays out its children.
     */
    fun setupLayoutHack(view: ViewGroup) {
        Choreographer.getInstance().postFrameCallback(object : Choreographer.FrameCallback {
            private var attached = false

            override fun doFrame(frameTimeNanos: Long) {
                if (view.isAttachedToWindow) {
                    attached = true
                } else if (attached) {
                    return
                }
                layoutChildren(view)
                view.viewTreeObserver.dispatchOnGlobalLayout()
                Choreographer.getInstance().postFrameCallback(this)
            }
        })
    }

    private fun layoutChildren(view: ViewGroup) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            child.measure(
                View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        }
    }
}
