/*
 * Turns the selected images into an MP4 video at one image per second. initViews checks imagePaths
 * before calling launchProcess. startProcess copies each image into the temp directory as a
 * numbered JPEG on a background thread. It then runs an EpEditor command on the UI thread that
 * reads that numbered sequence. Success and failure both delete the temp directory and report
 * through the empty view; back presses are refused while that view is loading.
 */
package com.xiao.yang.ship.activity.function;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;
import com.xiao.yang.ship.App;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.activity.VideoPreviwActivity;
import com.xiao.yang.ship.util.FileUtils;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import java.util.HashMap;

/**
 * 图片转视频
 */
public final class ToVideoActivity extends BaseVideoActivity {

    private HashMap<Integer, View> viewCache;

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).setTitle(getIntent().getStringExtra("title"));
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(view -> doOnBackPressed());

        if (checkImagePaths()) {
            launchProcess();
        }
        showBanner((FrameLayout) findCachedView(ViewIds.container));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_to_video;
    }

    @Override
    protected void startProcess() {
        new Thread(() -> {
            int size = imagePaths.size();
            for (int index = 0; index < size; index++) {
                // Zero-pads the index to four digits, so index 7 becomes "0007", matching the %04d
                // pattern in the command below.
                String picOrder = String.format("%04d", index);
                String picPath = App.getContext().getTempPath() + "/" + picOrder + ".jpg";
                System.out.println(picPath);
                // Copies rather than reads in place so the frames form an unbroken numbered
                // sequence in list order.
                FileUtils.copyFile(imagePaths.get(index), picPath);
            }

            // The output name comes from generateFileName with a "video_" prefix and ".mp4"
            // extension in the app's video directory.
            String outputPath = App.getContext().getVideoPath() + "/video_" + FileUtils.generateFileName("") + ".mp4";
            runOnUiThread(() -> {
                // "-r 1" before the input reads one image per second, so five images give a
                // five-second video encoded with libx264.
                String cmd = "-r 1 -f image2 -i " + App.getContext().getTempPath() + "/%04d.jpg -vcodec libx264 " + outputPath;
                EpEditor.execCmd(cmd, 0, new OnEditorListener() {
                    @Override
                    public void onProgress(float f) {
                    }

                    @Override
                    public void onFailure() {
                        // The numbered copies are removed on failure too, so they are not left in
                        // the temp directory.
                        FileUtils.deleteDir(App.getContext().getTempPath());
                        // View updates from the editor callbacks are posted to the UI thread.
                        runOnUiThread(() -> {
                            ((QMUIEmptyView) findCachedView(ViewIds.empty_view)).show("图片转视频失败！", "请检查图片是否异常已处理过！");
                        });
                    }

                    @Override
                    public void onSuccess() {
                        FileUtils.deleteDir(App.getContext().getTempPath());
                        runOnUiThread(() -> {
                            // Scanning makes the new file visible to media queries; the empty
                            // view's button then opens it in the preview screen.
                            MediaUtils.scanFile(context, outputPath);
                            ((QMUIEmptyView) findCachedView(ViewIds.empty_view)).show(false, "图片转视频成功~", "视频已保存, 可在我的视频中查看", "播放视频", v -> {
                                VideoPreviwActivity.companion.start(context, outputPath);
                            });
                        });
                    }
                });
            });

        }).start();
    }

    @Override
    protected void doOnBackPressed() {
        // While the empty view is in its loading state, back shows a toast instead of leaving.
        if (((QMUIEmptyView) findCachedView(ViewIds.empty_view)).isLoading()) {
            Toast.makeText(this, "正在处理中，请稍后...", Toast.LENGTH_SHORT).show();
        } else {
            super.doOnBackPressed();
        }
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
}
