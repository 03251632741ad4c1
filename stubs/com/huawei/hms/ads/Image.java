/* Stand-in for the HMS Ads SDK (com.huawei.hms.ads): an image of a native ad (a solid-colour placeholder). */
package com.huawei.hms.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Image {
    public Drawable getDrawable() {
        return new ColorDrawable(0xFFEF9A9A);
    }
}
