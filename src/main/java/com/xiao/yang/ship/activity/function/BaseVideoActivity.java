/*
 * Shared base for the video editing screens. Subclasses read their input paths from the intent
 * through the check methods, which also fill the fields, so a check must run before a field is
 * read. The top bar's right button goes to launchProcess and then to the subclass's startProcess.
 * That method builds ffmpeg argument lists for runCommand. The listener from createResultListener
 * turns the outcome into UI: it closes the dialog from showProcessing, scans the output on
 * success, and shows a toast either way.
 */
package com.xiao.yang.ship.activity.function;

import android.text.TextUtils;
import android.widget.Toast;
import android.widget.VideoView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import VideoHandle.OnEditorListener;
import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

/**
 * 视频处理页面基类：读取传入的文件路径，处理完成后扫描输出文件并提示
 */
public abstract class BaseVideoActivity extends BaseActivity {
    /**
     * Set only by checkVideoPath, and it holds the raw extra even when the check fails.
     */
    protected String videoPath;
    protected String imagePath;
    protected ArrayList<String> imagePaths;

    /**
     * 标题取自"title"，左侧返回，右侧"完成"开始处理
     */
    protected void initTopBar(QMUITopBarLayout topBar) {
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftBackImageButton().setOnClickListener(v -> doOnBackPressed());
        // The right button goes through launchProcess, so a subclass can override that hook to add
        // steps before startProcess.
        topBar.addRightTextButton("完成", R.id.top_bar_right_image).setOnClickListener(v -> launchProcess());
    }

    protected boolean checkVideoPath() {
        videoPath = getIntent().getStringExtra("videoPath");
        return checkFile(videoPath);
    }

    protected boolean checkImagePath() {
        imagePath = getIntent().getStringExtra("imagePath");
        return checkFile(imagePath);
    }

    protected boolean checkImagePaths() {
        imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        if (imagePaths == null || imagePaths.isEmpty()) {
            // A missing or empty list is handled like a single absent file: the same toast appears
            // and the method returns false.
            return checkFile(null);
        }
        for (String path : imagePaths) {
            // Stops at the first path that fails, so the user sees only one toast even when
            // several files are gone.
            if (!checkFile(path)) return false;
        }
        return true;
    }

    private boolean checkFile(String path) {
        // Fails for a null or empty path and for a path that is a directory or no longer exists;
        // for example, a file deleted after it was picked gives false and a toast.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Toast.makeText(this, "文件不存在或已被删除", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    protected void setVideo(VideoView videoView, String path) {
        videoView.setVideoPath(path);
    }

    protected void showProcessing() {
        // Pair this with the listener from createResultListener, because its callbacks are what
        // dismiss this dialog.
        showLoadingDialog("正在处理...");
    }

    /**
     * 处理结束后关闭加载框；成功时扫描输出文件并提示保存位置
     */
    protected OnEditorListener createResultListener(String outputPath) {
        return new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Dialog and toast work is posted with runOnUiThread, so it runs on the main
                // thread whichever thread calls onSuccess.
                runOnUiThread(() -> {
                    dismissDialog();
                    MediaUtils.scanFile(context, outputPath);
                    Toast.makeText(context, "处理成功，已保存到：" + outputPath, Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onFailure() {
                runOnUiThread(() -> {
                    dismissDialog();
                    Toast.makeText(context, "处理失败，请更换视频资源", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onProgress(float progress) {
            }
        };
    }

    /**
     * 以参数列表运行ffmpeg，含空格的路径仍是一个参数；结束后回调listener
     */
    protected void runCommand(List<String> args, OnEditorListener listener) {
        RxFFmpegCommandList cmd = new RxFFmpegCommandList();
        cmd.addAll(args);
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd.build()).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                // onFinish counts as success, while a cancel and an error both map to onFailure,
                // so a listener cannot tell those two apart.
                listener.onSuccess();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // The integer is divided by 100, so 45 arrives as 0.45f.
                listener.onProgress(progress / 100f);
            }

            @Override
            public void onCancel() {
                listener.onFailure();
            }

            @Override
            public void onError(String message) {
                listener.onFailure();
            }
        });
    }

    /**
     * Hook between the top bar button and startProcess; subclasses may override it.
     */
    protected void launchProcess() {
        startProcess();
    }

    /**
     * 开始处理
     */
    protected abstract void startProcess();
}
