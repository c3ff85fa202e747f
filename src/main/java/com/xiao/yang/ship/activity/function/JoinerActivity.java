/*
 * Joins the videos passed in the intent, in list order, into one MP4 in the app's video directory.
 * Companion.start puts the paths and a title into the intent, and initViews lists the file names
 * and shows a banner. startProcess builds an ffmpeg filter graph that brings every input to
 * 1280x720 at 30 fps and concatenates them. It first runs a variant that keeps audio; if that run
 * fails, it reruns with video only and reports the final outcome through createResultListener.
 */
package com.xiao.yang.ship.activity.function;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.yang.ship.App;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.util.FileUtils;

import org.jetbrains.anko.internals.AnkoInternals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import VideoHandle.OnEditorListener;
import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * 视频拼接：按选择顺序把视频首尾相接成一个文件
 */
public final class JoinerActivity extends BaseVideoActivity {
    public static final Companion companion = new Companion();
    private ArrayList<String> videoPaths;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_joiner;
    }

    @Override
    protected void initViews() {
        initTopBar(findViewById(R.id.top_bar));
        // The order of this list is the join order; MainTest expects it to match the pick order,
        // for example b.mp4 before a.mp4.
        videoPaths = getIntent().getStringArrayListExtra("videoPaths");
        List<String> names = new ArrayList<>();
        for (String path : videoPaths) {
            names.add(new File(path).getName());
        }
        ((ListView) findViewById(R.id.list_videos)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        showBanner(findViewById(R.id.container));
    }

    @Override
    protected void startProcess() {
        showProcessing();
        // The name embeds FileUtils.getTimeStamp() and sits under App.getVideoPath, which creates
        // that directory.
        String outputPath = App.getContext().getVideoPath() + "/video_" + FileUtils.getTimeStamp() + ".mp4";
        List<String> inputs = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        StringBuilder streams = new StringBuilder();
        StringBuilder videoOnly = new StringBuilder();
        for (int i = 0; i < videoPaths.size(); i++) {
            // Each input gets its own -i, so index i in the labels [i:v] and [i:a] refers to
            // videoPaths.get(i).
            Collections.addAll(inputs, "-i", videoPaths.get(i));
            // 统一画面大小，不足处补黑边，才能拼接不同分辨率的视频
            filter.append('[').append(i).append(":v]scale=1280:720:force_original_aspect_ratio=decrease,"
                    + "pad=1280:720:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=30[v").append(i).append("];");
            // For two inputs these parts become [v0][0:a][v1][1:a] and [v0][v1]. The audio variant
            // then ends in concat=n=2:v=1:a=1[v][a], which pairs each scaled video with its own
            // audio.
            streams.append("[v").append(i).append("][").append(i).append(":a]");
            videoOnly.append("[v").append(i).append(']');
        }
        int n = videoPaths.size();
        // Both argument lists copy the same inputs and filter prefix; they differ only in the
        // concat tail and the streams they map.
        List<String> withAudio = new ArrayList<>(inputs);
        Collections.addAll(withAudio, "-filter_complex", filter.toString() + streams + "concat=n=" + n + ":v=1:a=1[v][a]", "-map", "[v]", "-map", "[a]", outputPath);
        List<String> silent = new ArrayList<>(inputs);
        Collections.addAll(silent, "-filter_complex", filter.toString() + videoOnly + "concat=n=" + n + ":v=1:a=0[v]", "-map", "[v]", outputPath);
        OnEditorListener result = createResultListener(outputPath);
        // Success goes straight to the result listener, but a failure starts the silent variant
        // instead of ending the run, so the loading dialog stays up until that second run reports.
        runCommand(withAudio, new OnEditorListener() {
            @Override
            public void onSuccess() {
                result.onSuccess();
            }

            @Override
            public void onFailure() {
                // 有视频没有音轨时只拼接画面
                runCommand(silent, result);
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The paths are copied into a new ArrayList under the videoPaths key, which initViews
         * reads back with getStringArrayListExtra.
         */
        public void start(Context context, List<String> paths, String title) {
            AnkoInternals.internalStartActivity(context, JoinerActivity.class,
                    new Pair[]{TuplesKt.to("videoPaths", new ArrayList<>(paths)), TuplesKt.to("title", title)});
        }
    }
}
