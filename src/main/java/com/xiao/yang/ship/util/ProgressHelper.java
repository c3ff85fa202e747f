/*
 * Logs FFmpeg progress values and cancel events to standard output, one printed line per call.
 */
package com.xiao.yang.ship.util;

public final class ProgressHelper {

    public static void notifyProgress(FFmpegSubscriber.Listener listener, int progress){
        System.out.println("onProgress " + progress);
    }
    public static void notifyCancel(FFmpegSubscriber.Listener listener) {
        System.out.println("cancel");
    }
}
