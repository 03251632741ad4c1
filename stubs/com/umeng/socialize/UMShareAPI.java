/* Stand-in for Umeng sign-in (com.umeng.socialize.UMShareAPI): answers a platform-info request on
 * the main looper with the app's user on that platform; no network. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final String packageName;

    private UMShareAPI(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /** onStart then onComplete with uid, name and accessToken; onError when no platform is given. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (platform == null) {
                listener.onError(null, UMAuthListener.ACTION_GET_PROFILE,
                        new IllegalArgumentException("unknown platform"));
                return;
            }
            listener.onStart(platform);
            // The uid stays the same for this app and platform; the token is new on each request.
            String uid = UUID.nameUUIDFromBytes((packageName + "/" + platform.name())
                    .getBytes(StandardCharsets.UTF_8)).toString();
            Map<String, String> info = new HashMap<>();
            info.put("uid", uid);
            info.put("name", platform.name().toLowerCase() + "_" + uid.substring(0, 8));
            info.put("accessToken", UUID.randomUUID().toString());
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, info);
        });
    }
}
