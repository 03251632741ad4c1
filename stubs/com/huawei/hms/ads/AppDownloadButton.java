/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): download button of an app ad (a plain button here). */
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppDownloadButton extends Button {
    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
