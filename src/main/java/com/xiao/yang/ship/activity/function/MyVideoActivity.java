/*
 * Lists the device's local videos in a three-column grid and opens a preview for the tapped one.
 * initViews wires an initially empty adapter into the RecyclerView before pickVideos asks
 * MediaUtils.loadVideos for the list. The loader's callback then fills the adapter and shows or
 * hides the empty view. Views are found once through getCachedView and kept in a map for later
 * calls.
 */
package com.xiao.yang.ship.activity.function;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.quexin.pickmedialib.MediaUtils;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.activity.VideoPreviwActivity;
import com.xiao.yang.ship.adapter.VideoAdapter;
import com.xiao.yang.ship.base.BaseActivity;
import com.xiao.yang.ship.util.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyVideoActivity extends BaseActivity {

    /**
     * Starts with an empty list; the loader callback later replaces its contents with setList.
     */
    private VideoAdapter adapter;
    private HashMap<Integer, View> viewCache;

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).setTitle("本地视频");
        ((QMUITopBarLayout) getCachedView(ViewIds.top_bar)).addLeftBackImageButton().setOnClickListener(v -> finish());

        adapter = new VideoAdapter(new ArrayList<>());
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // The clicked position is read back from the adapter, so the path always matches the
            // list currently shown.
            VideoPreviwActivity.companion.start(MyVideoActivity.this, adapter.getItem(i).getPath());
        });
        ((RecyclerView) getCachedView(ViewIds.recycler_my_video)).setLayoutManager(new GridLayoutManager(this, 3));
        ((RecyclerView) getCachedView(ViewIds.recycler_my_video)).addItemDecoration(new GridSpacingItemDecoration(3, QMUIDisplayHelper.dp2px(context, 12), QMUIDisplayHelper.dp2px(context, 22)));
        ((RecyclerView) getCachedView(ViewIds.recycler_my_video)).setAdapter(adapter);
        // Runs after the adapter is created and attached, because the callback writes into adapter
        // and would fail on a null field.
        pickVideos();

        showBanner((FrameLayout) getCachedView(ViewIds.container));
    }

    /**
     * 加载本地视频
     */
    private void pickVideos() {
        MediaUtils.loadVideos(this, videos -> {
            System.out.println("videos: " + videos.size());
            adapter.setList(videos);
            // Called after setList so getItemCount reflects the new list; an empty result shows
            // the message instead of a blank grid.
            updateEmptyView();
        });
    }

    /**
     * 更新EmptyView
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() > 0) {
            ((QMUIEmptyView) getCachedView(ViewIds.empty_view)).hide();
        } else {
            ((QMUIEmptyView) getCachedView(ViewIds.empty_view)).show("还没有本地视频哦~", "");
        }
    }

    /**
     * 缓存查找过的控件
     */
    public View getCachedView(int viewId) {
        // The map is created lazily on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        // A null from findViewById is stored too, but get returns null for it again, so that id is
        // looked up on every call.
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_video;
    }

}
