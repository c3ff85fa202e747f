/*
 * Plays one video file, given as the "videoPath" extra, in a VideoView with a single play/pause
 * button. Playback starts once the player is prepared. The button shows the stop icon while
 * playing and the start icon when paused or finished. Other screens start it through the
 * companion, which puts the path under the same key.
 */
package com.xiao.yang.ship.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.base.BaseActivity;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * 视频播放
 */
public final class VideoPreviwActivity extends BaseActivity {
    /**
     * The path is required. initViews fails fast through requireNonNull if the videoPath extra is
     * absent.
     */
    private String videoPath = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                VideoPreviwActivity.this.finish();
            }
        });
        // This must run before initVideoPlayer, because that method reads the field to set the
        // VideoView source.
        videoPath = Objects.requireNonNull(getIntent().getStringExtra("videoPath"));
        initVideoPlayer();
    }

    private final void initVideoPlayer() {
        ((VideoView) findCachedView(ViewIds.videoView)).setVideoPath(videoPath);
        //准备完成回调
        ((VideoView) findCachedView(ViewIds.videoView)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public final void onPrepared(final MediaPlayer mp) {
                ((VideoView) findCachedView(ViewIds.videoView)).seekTo(100);
                ((VideoView) findCachedView(ViewIds.videoView)).start();
                ((QMUIAlphaImageButton) findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.stop_icon);

            }
        });
        //播放完成回调
        ((VideoView) findCachedView(ViewIds.videoView)).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public final void onCompletion(final MediaPlayer mp) {
                ((QMUIAlphaImageButton) findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.start_icon);

            }
        });
        ((QMUIAlphaImageButton) findCachedView(ViewIds.playButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                VideoView video_view = (VideoView) findCachedView(ViewIds.videoView);
                // After playback completes, isPlaying is false, so the next tap takes the start
                // branch.
                if (video_view.isPlaying()) {
                    ((VideoView) findCachedView(ViewIds.videoView)).pause();
                    ((QMUIAlphaImageButton) findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.start_icon);

                } else {
                    ((VideoView) findCachedView(ViewIds.videoView)).start();
                    ((QMUIAlphaImageButton) findCachedView(ViewIds.playButton)).setImageResource(R.mipmap.stop_icon);
                }
            }
        });
    }

    public static final VideoPreviwCompanion companion = new VideoPreviwCompanion();

    public static final class VideoPreviwCompanion {

        private VideoPreviwCompanion() {
        }

        /**
         * Puts the path under "videoPath", the key that initViews reads.
         */
        public final void start(final Context context, final String videoPath) {
            AnkoInternals.internalStartActivity(context, VideoPreviwActivity.class, new Pair[]{TuplesKt.to("videoPath", videoPath)});
        }
    }

    private HashMap<Integer, View> viewCache;

    /**
     * The same lazy id-to-view cache. A missing view is cached as null and looked up again on the
     * next call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View findViewById = this.viewCache.get(i);
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.viewCache.put(i, findViewById);
        }
        return findViewById;
    }

}
