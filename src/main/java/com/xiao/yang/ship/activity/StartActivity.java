/*
 * Entry screen that may show a privacy dialog first. Agreeing, or getting no dialog at all, opens
 * LauncherActivity and closes this screen. Declining only closes it.
 */
package com.xiao.yang.ship.activity;

import com.xiao.yang.ship.R;
import com.xiao.yang.ship.base.BaseActivity;
import com.xiao.yang.ship.view.PrivacyDialog;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {



    /*
     * 包含布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    /*
     *     初始化界面
     */
    @Override
    protected void initViews() {
            boolean showPrivacy = PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                    // Calling finish removes this screen, so pressing back from the launcher does
                    // not return here.
                    StartActivity.this.finish();
                }

                @Override
                public void onNegtiveClick() {
                    StartActivity.this.finish();
                }
            });
            // When showPrivacy returns false, the code does not wait for a dialog button and opens
            // LauncherActivity right away.
            if (!showPrivacy) {
                AnkoInternals.internalStartActivity(StartActivity.this,com.xiao.yang.ship.activity.LauncherActivity.class, new Pair[0]);
               finish();
        }
    }

}
