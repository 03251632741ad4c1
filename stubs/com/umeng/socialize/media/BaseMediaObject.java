/* Stand-in for Umeng share (com.umeng.socialize.media): what a shared image or emoji carries, a URL
 * and an optional thumbnail. */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private final String url;
    private UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
