/*
 * Shows one image whose path arrives as the "imagePath" extra, loading it with Glide only when
 * checkImagePath succeeds. The static startPreview and Companion.start both launch this activity
 * through Anko, putting the path under that same key. startProcess is left empty, so this screen
 * only displays.
 */
package com.xiao.yang.ship.activity.function;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * 预览图片
 */
public final class PreviewPicActivity extends BaseVideoActivity {

    /**
     * Single shared instance; the private constructor allows no others.
     */
    public static final Companion Companion = new Companion();
    private HashMap<Integer, View> viewCache;

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(view -> finish());
        // When the check fails the image view stays empty, but the back button and banner are
        // still set up.
        if (checkImagePath()) {
            Glide.with(this).load(imagePath).into((ImageView) findCachedView(ViewIds.iv_preview));
        }
        showBanner((FrameLayout) findCachedView(ViewIds.container));
    }

    @Override
    protected void startProcess() {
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
    protected int getLayoutId() {
        return R.layout.activity_fun_preview_pic;
    }

    /**
     * 启动
     *
     * @param context 上下文
     * @param path    文件路径
     */
    public static void startPreview(Context context, String path) {
        Companion.start(context, path);
    }

    /**
     * 启动入口
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * 启动
         *
         * @param context 上下文
         * @param path    文件路径
         */
        public final void start(Context context, String path) {
            // Passes the path as an intent extra under "imagePath", the key this screen's image
            // path is taken from.
            AnkoInternals.internalStartActivity(context, PreviewPicActivity.class, new Pair[]{TuplesKt.to("imagePath", path)});
        }
    }
}
