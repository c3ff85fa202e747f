/*
 * Plays a video and lets the user mark a start and end with a two-thumb seek bar. The seek bar is
 * configured inside the VideoView's prepared callback, because its maximum needs the video's
 * duration. Its listener stores whole seconds in startSecond and endSecond, which startProcess
 * later turns into "-ss" and "-t" arguments. onPause and onResume keep the playback position in
 * playbackPosition so playback resumes where it stopped.
 */
package com.xiao.yang.ship.activity.function;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;
import com.xiao.yang.ship.App;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.util.FileUtils;
import com.xiao.yang.ship.view.VideoSliceSeekBar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Cuts a chosen time range of a video into a GIF with an ffmpeg argument list.
 */
public final class ToGifActivity extends BaseVideoActivity {

    /**
     * Both hold whole seconds truncated from the seek bar's milliseconds.
     */
    private int startSecond;
    private int endSecond;
    private int playbackPosition;
    private HashMap<Integer, View> viewCache;

    @Override
    protected void initViews() {
        initTopBar((QMUITopBarLayout) findCachedView(ViewIds.top_bar));
        if (checkVideoPath()) {
            setupVideoPlayer();
        }
        showBanner((FrameLayout) findCachedView(ViewIds.container));
    }

    /**
     * 初始化视频播放器
     */
    private void setupVideoPlayer() {
        ((VideoView) findCachedView(ViewIds.video_view)).setOnPreparedListener(mp -> {
            ((VideoSliceSeekBar) findCachedView(ViewIds.video_seek_bar)).setSeekBarChangeListener(
                    (leftProgress, rightProgress) -> {
                        ((TextView) findCachedView(ViewIds.tv_time1)).setText(MediaUtils.formatTime(leftProgress));
                        ((TextView) findCachedView(ViewIds.tv_time2)).setText(MediaUtils.formatTime(rightProgress));
                        // Truncating division: a left thumb at 2500 ms gives 2 and a right thumb
                        // at 7900 ms gives 7.
                        startSecond = (int) (leftProgress / 1000);
                        // The thumbs stay at least 1000 ms apart, so the truncated range is never
                        // zero long.
                        endSecond = (int) (rightProgress / 1000);
                        ((TextView) findCachedView(ViewIds.tv_video_cutter_time)).setText(MediaUtils.getDurationText("裁剪时长：", endSecond, startSecond));
                    });

            ((VideoSliceSeekBar) findCachedView(ViewIds.video_seek_bar)).setMaxValue(mp.getDuration());
            ((VideoSliceSeekBar) findCachedView(ViewIds.video_seek_bar)).setLeftProgress(0);
            ((VideoSliceSeekBar) findCachedView(ViewIds.video_seek_bar)).setRightProgress(mp.getDuration());
            ((VideoSliceSeekBar) findCachedView(ViewIds.video_seek_bar)).setProgressMinDiff(1000);
        });
        // The prepared listener is registered before the video is loaded, so it is in place when
        // preparation completes.
        setVideo(((VideoView) findCachedView(ViewIds.video_view)), videoPath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_to_gif;
    }

    @Override
    protected void startProcess() {
        // Playback is paused so the preview does not keep running while the GIF is produced.
        if (((VideoView) findCachedView(ViewIds.video_view)).isPlaying()) {
            ((VideoView) findCachedView(ViewIds.video_view)).pause();
        }
        showProcessing();

        String gifPath = App.getContext().getImagePath() + "/img_" + FileUtils.getTimeStamp() + ".gif";
        // "-ss" seeks to the start before "-i" and "-t" gives the length; with start 2 and end 7
        // that is "-t 5". Output is GIF at 2000k, 10 frames a second, 320 px wide with height
        // scaled to keep the aspect ratio.
        List<String> cmd = Arrays.asList("-ss", "" + startSecond, "-i", videoPath, "-t", "" + (endSecond - startSecond), "-f", "gif", "-b", "2000k", "-r", "10", "-vf", "scale=320:-1", gifPath);
        // The listener receives gifPath so the result handling knows which file was written.
        runCommand(cmd, createResultListener(gifPath));
    }

    /**
     * 缓存查找过的控件
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onPause() {
        if (((VideoView) findCachedView(ViewIds.video_view)).isPlaying()) {
            // The position is saved only while playing; otherwise the last saved value is kept.
            playbackPosition = ((VideoView) findCachedView(ViewIds.video_view)).getCurrentPosition();
            ((VideoView) findCachedView(ViewIds.video_view)).pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume playbackPosition is 0, so this also starts playback from the
        // beginning.
        if (!((VideoView) findCachedView(ViewIds.video_view)).isPlaying()) {
            ((VideoView) findCachedView(ViewIds.video_view)).seekTo(playbackPosition);
            ((VideoView) findCachedView(ViewIds.video_view)).start();
        }
    }
}
