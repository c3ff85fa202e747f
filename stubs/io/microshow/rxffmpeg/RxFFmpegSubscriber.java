// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): subscriber turning a command's stream into callbacks.
package io.microshow.rxffmpeg;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import java.util.concurrent.atomic.AtomicReference;
import org.reactivestreams.Subscription;

/** Implements FlowableSubscriber + Disposable itself because DisposableSubscriber.dispose() is final. */
public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegProgress>, Disposable {
    private final AtomicReference<Subscription> upstream = new AtomicReference<>();
    private volatile boolean done;

    public abstract void onFinish();
    public abstract void onProgress(int progress, long progressTime);
    public abstract void onCancel();
    public abstract void onError(String message);

    @Override public final void onSubscribe(Subscription s) {
        if (SubscriptionHelper.setOnce(upstream, s)) s.request(Long.MAX_VALUE);
    }

    @Override public final void onNext(RxFFmpegProgress p) { onProgress(p.progress, p.progressTime); }

    @Override public final void onComplete() { done = true; onFinish(); }

    @Override public final void onError(Throwable t) { done = true; onError(t.getMessage()); }

    /** Cancels the command (killing ffmpeg) and reports onCancel() unless it already ended. */
    @Override public void dispose() {
        if (SubscriptionHelper.cancel(upstream) && !done) { done = true; onCancel(); }
    }

    @Override public boolean isDisposed() { return upstream.get() == SubscriptionHelper.CANCELLED; }
}
