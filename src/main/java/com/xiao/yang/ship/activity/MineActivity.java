/*
 * Profile screen that shows four icon rows in a RecyclerView, with a banner below them. Tapping a
 * row opens, by its position, the feedback screen, the about screen, or PrivacyActivity with type
 * 0 for the privacy policy or type 1 for the user agreement.
 */
package com.xiao.yang.ship.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.base.BaseActivity;
import com.xiao.yang.ship.adapter.MineAdapter;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;

public final class MineActivity extends BaseActivity {

    @Override
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("个人中心");
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                MineActivity.this.finish();
            }
        });
        // The index order here must match the switch positions in the click listener, because the
        // rows are routed by position alone.
        final ArrayList<Integer> imgData = new ArrayList<Integer>();
        imgData.add(0, R.mipmap.icon_set_feedback);
        imgData.add(1, R.mipmap.icon_set_about_us);
        imgData.add(2, R.mipmap.icon_set_privacy_policy);
        imgData.add(3, R.mipmap.icon_set_user_agreement);
        BaseQuickAdapter<Integer, BaseViewHolder> adapter = new MineAdapter(imgData);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(final BaseQuickAdapter<?, ?> quickAdapter, final View view, final int position) {
                switch (position) {
                    case 0:
                        AnkoInternals.internalStartActivity(MineActivity.this, FeedbackActivity.class, new Pair[0]);
                        break;
                    case 1:
                        AnkoInternals.internalStartActivity(MineActivity.this, AboutUsActivity.class, new Pair[0]);
                        break;
                    case 2:
                        // Type 0 is the privacy-policy branch in PrivacyActivity.
                        PrivacyActivity.launcher.start(MineActivity.this, 0);
                        break;
                    case 3:
                        // Type 1 has no case of its own in PrivacyActivity, so it falls into the
                        // default branch and shows the user agreement.
                        PrivacyActivity.launcher.start(MineActivity.this, 1);
                        break;
                }
            }
        });
        RecyclerView recycler_mine = (RecyclerView) findCachedView(ViewIds.recyclerMine);
        recycler_mine.setLayoutManager(new LinearLayoutManager(this));
        recycler_mine.setAdapter(adapter);
        MineActivity.this.showBanner((FrameLayout)findCachedView(ViewIds.bannerContainer));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    private HashMap<Integer, View> viewCache;

    /**
     * The same lazy id-to-view cache as the other screens. A missing view is cached as null and
     * looked up again on the next call.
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
