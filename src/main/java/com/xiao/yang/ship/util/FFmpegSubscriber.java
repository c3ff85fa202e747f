/*
 * Receives RxFFmpeg command events and forwards them to a Listener, passing back the output path
 * the caller set. The activity is held through a weak reference so that a running command does not
 * keep a closed screen alive. Once that activity has been collected, or while no listener is set,
 * the callbacks do nothing beyond logging errors. The setters return this so that setup can be
 * chained before subscribing.
 */
package com.xiao.yang.ship.util;

import com.xiao.yang.ship.base.BaseActivity;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.lang.ref.WeakReference;

public class FFmpegSubscriber extends RxFFmpegSubscriber {
    private final WeakReference<BaseActivity> activityRef;
    private Listener listener;
    private String outputPath;

    public FFmpegSubscriber(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public FFmpegSubscriber setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public FFmpegSubscriber setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    @Override
    public void onCancel() {
        // Cancel is forwarded only while both the activity and the listener still exist.
        if (activityRef.get() != null && listener != null) {
            listener.cancel();
        }
    }

    @Override
    public void onError(String message) {
        // The message is printed before the activity check, so errors are logged even after the
        // screen is gone.
        System.out.println("出错了 onError：" + message);
        if (activityRef.get() == null) return;
        if (listener != null) {
            listener.onError(message, outputPath);
        }
    }

    @Override
    public void onFinish() {
        if (activityRef.get() == null) return;
        if (listener != null) {
            // The success callback receives the same path the caller supplied; nothing here checks
            // that the file exists.
            listener.onSuccess(outputPath);
        }
    }

    @Override
    public void onProgress(int progress, long progressTime) {
        if (activityRef.get() == null) return;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    public interface Listener {
        void cancel();

        void onError(String message, String outputPath);

        void onSuccess(String outputPath);

        void onProgress(int progress);
    }
}
