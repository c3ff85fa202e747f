// Stand-in for the video editor library (VideoHandle): result callbacks of one ffmpeg run.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();
    void onFailure();
    /** progress from 0 to 1. */
    void onProgress(float progress);
}
