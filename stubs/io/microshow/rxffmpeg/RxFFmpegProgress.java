// Stand-in for RxFFmpeg (io.microshow.rxffmpeg): one progress report of a running command.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** percent 0..100, and the output time reached in ms. */
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress; this.progressTime = progressTime;
    }
}
