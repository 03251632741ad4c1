/* Stand-in for Umeng share (com.umeng.socialize.ShareAction): builds a share and hands it to the
 * stand-in share service, which keeps the last share for the host to read (getLastShare). */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private static volatile ShareAction lastShare;

    private final Activity activity;
    private String text;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private boolean panel;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    /** Shares straight to the set platform. */
    public void share() {
        panel = false;
        lastShare = this;
    }

    /** Opens the share panel offering the display list. */
    public void open() {
        panel = true;
        lastShare = this;
    }

    /** The last share handed to the service, or null when none was. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getText() {
        return text;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    /** True when opened as a panel (open), false when shared to one platform (share). */
    public boolean isPanel() {
        return panel;
    }
}
