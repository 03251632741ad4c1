/* Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share, given by URL or
 * as a Bitmap. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        super(url);
        bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        this.bitmap = bitmap;
    }

    /** The image when given as a Bitmap, else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
