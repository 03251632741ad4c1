package com.evdatia.tools.ad

import android.view.LayoutInflater
import android.view.View

/**
 * Supplied by the host app: a view floated over the reward video while it plays.
 */
interface VideoCustomView {
    fun onCreateView(inflater: LayoutInflater): View

    fun onViewCreated(view: View)
}
