package com.hihonor.adsdk.common.video.cache;

import android.content.Context;

import com.hihonor.adsdk.common.utils.ThreadUtils;
import com.hihonor.adsdk.common.video.exo.cache.VideoCacheListener;
import com.hihonor.adsdk.common.video.exo.cache.VideoCacheManager;

/**
 * Callback for video cache events.
 *
 */
public interface CacheCallback {
    /**
     * Handles a cache event.
     *
     * @param context context for operator.
     * @param isAutoClearModel  whether the cached entry is cleared.
     * @param cacheId cache id.
     */
    void onCacheEvent(Context context, boolean isAutoClearModel, String cacheId);

    /**
     * Clears the cached entry through VideoCache when auto clear is enabled.
     *
     */
    class DirectCacheCallback implements CacheCallback {
        @Override
        public void onCacheEvent(Context context, boolean isAutoClearModel, String cacheId) {
            // With auto clear off this returns before VideoCache is touched, so the entry is kept.
            if (!isAutoClearModel) {
                return;
            }
            VideoCache.getInstance().getCacheManager().clearCache(context, cacheId);
        }
    }

    /**
     * Notifies the cache listener through ThreadUtils.
     *
     */
    class AsyncCacheCallback implements CacheCallback {
        @Override
        public void onCacheEvent(Context context, boolean isAutoClearModel, String cacheId) {
            // The listener is looked up inside the task, so whichever listener is set when the
            // task runs gets the update. Context and isAutoClearModel are not used here.
            ThreadUtils.execute(() -> {
                VideoCacheListener listener = VideoCacheManager.getInstance().getCacheListener();
                // With no listener registered, the update is dropped silently.
                if (listener != null) {
                    listener.onCacheUpdate(cacheId);
                }
            });
        }
    }
}
