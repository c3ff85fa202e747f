// Stand-in for the HTTP helper library (obfuscated l.f.i): global OkHttp client and debug settings.
package l.f.i;

import okhttp3.OkHttpClient;

public final class p {
    static OkHttpClient client;
    static boolean debug, segmentPrint;

    /** Sets the OkHttpClient requests would use. */
    public static void m(OkHttpClient okHttpClient) { client = okHttpClient; }

    /** Sets the debug-log flags. */
    public static void p(boolean debugLog, boolean segment) { debug = debugLog; segmentPrint = segment; }
}
