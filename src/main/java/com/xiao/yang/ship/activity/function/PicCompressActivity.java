/*
 * Shows the image named by the "picPath" extra, lets the user choose a JPEG quality and writes a
 * compressed copy when the top bar's right button is pressed. quality and picPath are fields
 * shared between the listeners set up in initViews and the worker thread started by compressImage.
 * That thread writes the file and asks MediaUtils to scan it. It then returns to the UI thread to
 * close the loading dialog, show a toast and finish.
 */
package com.xiao.yang.ship.activity.function;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;
import com.xiao.yang.ship.App;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.base.BaseActivity;
import com.xiao.yang.ship.util.FileUtils;
import com.xiao.yang.ship.util.ImageUtils;

import java.util.HashMap;
import java.util.Objects;

/**
 * 图片压缩
 */
public final class PicCompressActivity extends BaseActivity {

    private HashMap<Integer, View> viewCache;
    /**
     * Default 60 equals the middle option and stays in force until the radio group reports a
     * change.
     */
    private int quality = 60;
    private String picPath = "";

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar_pic)).setTitle("图片压缩");
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar_pic)).addLeftBackImageButton().setOnClickListener(v -> finish());
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar_pic)).addRightTextButton("完成", R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener(v -> {
                    compressImage();
                });

        // Throws NullPointerException when the extra is missing, so the screen cannot open without
        // a source path.
        picPath = Objects.requireNonNull(getIntent().getStringExtra("picPath"));
        Glide.with(context).load(picPath).into((ImageView) getCachedView(ViewIds.iv_pic));

        ((RadioGroup) getCachedView(ViewIds.radio_group)).setOnCheckedChangeListener((radioGroup, checkedId) -> {
            // Any checked id outside the three cases leaves quality at its previous value.
            switch (checkedId) {
                case R.id.radioHigh:
                    quality = 90;
                    break;
                case R.id.radioMid:
                    quality = 60;
                    break;
                case R.id.radioLow:
                    quality = 40;
                    break;
            }
        });
        showBanner((FrameLayout) getCachedView(ViewIds.container));
    }

    /**
     * 缓存查找过的控件
     */
    public View getCachedView(int viewId) {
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
    protected int getLayoutId() {
        return R.layout.activity_pic_compress;
    }

    private void compressImage() {
        showLoadingDialog("压缩中...");
        // Compression and file writing run off the UI thread; the loading dialog shown just before
        // stays up until the worker finishes.
        new Thread(() -> {
            // Each output gets a timestamp name under the app's image directory, so successive
            // runs write separate files.
            String outputPath = App.getContext().getImagePath() + "/" + FileUtils.getTimeStamp() + ".jpg";
            // quality is read when the thread runs, which is the value chosen at the moment of the
            // tap.
            ImageUtils.compressImage(picPath, Bitmap.CompressFormat.JPEG, quality, outputPath);
            MediaUtils.scanFile(PicCompressActivity.this, outputPath);
            // Dialog, toast and finish touch the UI, so they are posted back to the main thread
            // after the file is written.
            runOnUiThread(() -> {
                dismissDialog();
                Toast.makeText(PicCompressActivity.this, "压缩完成~", Toast.LENGTH_SHORT).show();
                finish();
            });
        }).start();
    }
}
