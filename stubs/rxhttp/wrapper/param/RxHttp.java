// Stand-in for RxHttp (rxhttp.wrapper.param): global OkHttp client and debug settings.
package rxhttp.wrapper.param;

import okhttp3.OkHttpClient;

public final class RxHttp {
    static OkHttpClient client;
    static boolean debug, segmentPrint;

    /** Sets the OkHttpClient requests would use. */
    public static void init(OkHttpClient okHttpClient) { client = okHttpClient; }

    /** Sets the debug-log flags. */
    public static void setDebug(boolean debugLog, boolean segment) { debug = debugLog; segmentPrint = segment; }
}
