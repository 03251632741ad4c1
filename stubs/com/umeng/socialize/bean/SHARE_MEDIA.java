/* Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA): the share and sign-in platforms
 * the project names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

    /** The platform whose name matches, ignoring case; null when none does. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) return media;
        }
        return null;
    }
}
