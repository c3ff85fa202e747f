/*
 * Home screen that turns a tap on one of five feature buttons into either the saved-video list or
 * a media picker, then sends the picked files to an editing screen. Each tap stores its view in
 * lastClickedView and calls showInterstitialAd through onPickerRequested. When BaseActivity calls
 * onReady, it requests storage permission, and on grant it reads lastClickedView to choose what to
 * open. The picker launcher is registered in initViews, and its result callback maps the request
 * code set for each button back to the matching screen. Views are looked up once and then reused
 * from a per-activity cache.
 */
package com.xiao.yang.ship.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParameter;
import com.quexin.pickmedialib.PickMediaResult;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.activity.function.CropActivity;
import com.xiao.yang.ship.activity.function.CutActivity;
import com.xiao.yang.ship.activity.function.JoinerActivity;
import com.xiao.yang.ship.activity.function.MyVideoActivity;
import com.xiao.yang.ship.activity.function.SplicingVerticalActivity;
import com.xiao.yang.ship.ad.AdManager;
import com.xiao.yang.ship.ad.AppState;
import com.xiao.yang.ship.base.BaseActivity;
import com.xiao.yang.ship.util.PermissionUtils;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;

/**
 * 主页
 */
public final class MainActivity extends BaseActivity {
    /**
     * Stays null until initViews registers it, which is why onReady checks it before launching.
     */
    private ActivityResultLauncher<PickMediaParameter> pickMediaLauncher;
    /**
     * Holds the feature button tapped last, and stays null until a tap. Only onReady's permission
     * callback reads it, so nothing opens before the user taps something.
     */
    private View lastClickedView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out); //淡入淡出
        setupTopBar();
        setupAdAndFrame();
        // The launcher is registered here rather than on tap because AndroidX requires result
        // launchers to be registered before the activity is started.
        pickMediaLauncher = registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
            @Override
            public final void onActivityResult(final PickMediaResult result) {

                // A cancelled pick does nothing.
                if (result.isPicked()) {


                    // Paths are collected for the two multi-file screens; the crop and cut screens
                    // take only the first item.
                    List<String> list = new ArrayList<String>();
                    for (MediaModel mediaModel : result.getResultData()) {
                        list.add(mediaModel.getPath());
                    }

                    // These codes match the ones set in onReady: 0 joins two videos, 1 splices 2
                    // to 20 pictures vertically, 2 crops and 3 trims duration. Any other code is
                    // ignored.
                    switch (result.getRequestCode()) {
                        case 0:
                            JoinerActivity.companion.start(MainActivity.this, list, "视频拼接");
                            break;
                        case 1:
                            // This cast holds because list was built as an ArrayList above.
                            SplicingVerticalActivity.Companion.start(MainActivity.this, (ArrayList<String>) list);
                            break;
                        case 2:
                            CropActivity.Companion.start(MainActivity.this, result.getResultData().get(0).getPath(), "视频裁剪");
                            break;
                        case 3:
                            CutActivity.Companion.start(MainActivity.this, result.getResultData().get(0).getPath(), "时长裁剪");

                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onReady() {
        super.onReady();
        // Each time this runs, it requests permission again and acts on the recorded tap only
        // after the grant.
        PermissionUtils.requestPermissions(activity,new PermissionUtils.PermissionCallback(){
            @Override
            public void onGranted() {
                if(lastClickedView!=null){
                    // The my-video image also records the button, not itself, so both of them land
                    // here and open the list without the picker.
                    if (lastClickedView.equals(findCachedView(ViewIds.myVideoButton))){
                        AnkoInternals.internalStartActivity(MainActivity.this, MyVideoActivity.class, new Pair[0]);
                    }else{
                        PickMediaParameter pickRequest = null;
                        // If the launcher is not registered yet, the method returns early and the
                        // tap is dropped.
                        if (pickMediaLauncher == null) {
                            return;
                        }

                        if(lastClickedView.equals(findCachedView(ViewIds.joinerButton))) {
                            pickRequest = new PickMediaParameter();
                            // Setting max and min to the same value means exactly two videos must
                            // be picked.
                            pickRequest.max(2);
                            pickRequest.min(2);
                            pickRequest.video();
                            pickRequest.requestCode(0);
                            pickMediaLauncher.launch(pickRequest);
                        }else if (lastClickedView.equals(findCachedView(ViewIds.splicingButton))){
                            pickRequest = new PickMediaParameter();
                            // Allows from 2 to 20 pictures, which go to the vertical splicing
                            // screen as code 1.
                            pickRequest.max(20);
                            pickRequest.min(2);
                            pickRequest.picture();
                            pickRequest.requestCode(1);
                            pickMediaLauncher.launch(pickRequest);
                        }else if (lastClickedView.equals(findCachedView(ViewIds.cropButton))){
                            pickRequest = new PickMediaParameter();
                            // No count limits are set for the crop or cut picks.
                            pickRequest.video();
                            pickRequest.requestCode(2);
                            pickMediaLauncher.launch(pickRequest);

                        }else if (lastClickedView.equals(findCachedView(ViewIds.cutButton))){
                            pickRequest = new PickMediaParameter();
                            pickRequest.video();
                            pickRequest.requestCode(3);
                            pickMediaLauncher.launch(pickRequest);
                        }
                    }
                }
            }
        },"android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /**
     * Sets the title and makes the right-hand icon open MineActivity. Each feature control records
     * the tapped view and then calls onPickerRequested.
     */
    private void setupTopBar(){
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar)).setTitle(R.string.app_name);
        ((QMUITopBarLayout)findCachedView(ViewIds.topBar))
                .addRightImageButton(R.mipmap.ic_main_mine, R.id.top_bar_right_image)
                .setOnClickListener(new View.OnClickListener() {
                    public final void onClick(final View it) {
                        AnkoInternals.internalStartActivity(MainActivity.this, MineActivity.class, new Pair[0]);
                    }
                });
        ((QMUIAlphaImageButton)findCachedView(ViewIds.myVideoButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                lastClickedView=it;
                onPickerRequested(MainActivity.this);
            }
        });
        ((ImageView)findCachedView(ViewIds.myVideoImage)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                // Stores the button instead of the image so onReady's equality check matches the
                // my-video branch.
                lastClickedView=findCachedView(ViewIds.myVideoButton);
                onPickerRequested(MainActivity.this);

            }
        });
        ((QMUIAlphaImageButton)findCachedView(ViewIds.joinerButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                lastClickedView=it;
                onPickerRequested(MainActivity.this);
            }
        });
        ((QMUIAlphaImageButton)findCachedView(ViewIds.cropButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                lastClickedView=it;
                onPickerRequested(MainActivity.this);
            }
        });
        ((QMUIAlphaImageButton)findCachedView(ViewIds.cutButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                lastClickedView=it;
                onPickerRequested(MainActivity.this);
            }
        });
        ((QMUIAlphaImageButton)findCachedView(ViewIds.splicingButton)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                lastClickedView=it;
                onPickerRequested(MainActivity.this);
            }
        });
    }

    private final void setupAdAndFrame() {
        // If ads are disabled, the method returns before the AdManager setup and the banner, so no
        // banner is shown.
        if (AppState.adsDisabled)  return;
        final AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.setAutoShow(false);
        MainActivity.this.showBanner((FrameLayout)findCachedView(ViewIds.bannerContainer));
    }


    /**
     * This static helper only calls showInterstitialAd on the given activity.
     */
    public static final void onPickerRequested(final MainActivity activity) {
        activity.showInterstitialAd();
    }

    private HashMap<Integer, View> viewCache;

    /**
     * Builds the map lazily. On the first lookup of an id it calls findViewById and stores the
     * result. A null result is stored too, so later lookups for that id call findViewById again.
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
