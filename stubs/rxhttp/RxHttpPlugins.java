// Stand-in for RxHttp (rxhttp): cache configuration.
package rxhttp;

import java.io.File;
import rxhttp.wrapper.cahce.CacheMode;

public final class RxHttpPlugins {
    static File cacheDir;
    static long cacheMaxSize;
    static CacheMode cacheMode;
    static String excludedCacheKey;

    /** Sets the cache directory, its size cap in bytes and the cache mode. */
    public static void setCache(File dir, long maxSize, CacheMode mode) { cacheDir = dir; cacheMaxSize = maxSize; cacheMode = mode; }

    /** Sets the request parameter left out of cache keys. */
    public static void setExcludeCacheKeys(String key) { excludedCacheKey = key; }
}
