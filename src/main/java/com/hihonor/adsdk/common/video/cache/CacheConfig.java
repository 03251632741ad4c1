package com.hihonor.adsdk.common.video.cache;

import com.hihonor.adsdk.common.log.Logger;
import com.hihonor.adsdk.common.config.CacheSettings;

/**
 * Cache configuration manager that handles cache settings with predefined defaults.
 * Retrieves configuration from CacheSettings and provides validated cache size and count limits.
 *
 */
public class CacheConfig {
    private static final String TAG = "CacheConfig";
    private static final int DEFAULT_MAX_COUNT = 10;                  // Default max cached items
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    private static final long DEFAULT_MAX_SIZE = 50 * 1024 * 1024L;   // Default cache size (50MB)

    /**
     * Gets validated maximum allowed cached items.
     * Uses configuration value or default if invalid. Logs actual value used.
     *
     * @return Effective maximum cache count (configured or default)
     */
    public static int getMaxCacheCount() {
        CacheSettings settings = CacheSettings.INSTANCE;
        int configuredCount = settings.getConfig().cacheMaxCount;
        // Zero or negative falls back to 10. Any positive value, even 1, is used unchanged.
        int maxCacheCount = configuredCount > 0
                ? configuredCount
                : DEFAULT_MAX_COUNT;

        Logger.debug(TAG, "CacheConfig  maxCacheCount:" + maxCacheCount);
        return maxCacheCount;
    }

    /**
     * Gets validated maximum allowed cache size in bytes.
     * Converts MB configuration to bytes. Uses default size if config invalid.
     * Logs final size value used.
     *
     * @return Maximum cache size in bytes (from config or default)
     */
    public static long getMaxCacheSize() {
        CacheSettings settings = CacheSettings.INSTANCE;
        long configuredSize = settings.getConfig().cacheMaxSize;
        long maxCacheSize;

        // Zero or negative counts as unset. The default is already in bytes and is not converted
        // again.
        if (configuredSize > 0) {
            // Convert MB to bytes
            maxCacheSize = 1024 * 1024L * configuredSize;
        } else {
            maxCacheSize = DEFAULT_MAX_SIZE;
            Logger.debug(TAG, "CacheConfig maxCacheSize is invalid, use default value");
        }

        Logger.debug(TAG, "CacheConfig  maxCacheSize:" + maxCacheSize);
        return maxCacheSize;
    }
}
