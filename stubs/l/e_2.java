// Stand-in for the HTTP helper library (obfuscated l): cache configuration.
package l;

import java.io.File;

public final class e_2 {
    static File cacheDir;
    static long cacheMaxSize;
    static l.f.b.b cacheMode;
    static String excludedCacheKey;

    /** Sets the cache directory, its size cap in bytes and the cache mode. */
    public static void h(File dir, long maxSize, l.f.b.b mode) { cacheDir = dir; cacheMaxSize = maxSize; cacheMode = mode; }

    /** Sets the request parameter left out of cache keys. */
    public static void j(String key) { excludedCacheKey = key; }
}
