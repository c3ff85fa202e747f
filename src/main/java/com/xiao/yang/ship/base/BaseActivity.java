/*
 * Base screen for subclasses. onCreate sets the status bar mode and the enter animation, runs
 * beforeSetContent, inflates the layout, binds views, and then hands off to initViews. Subclasses
 * supply the layout and may override hooks for the return from the permission settings page and
 * for work after an interstitial ad closes. One loading dialog is reused through showLoadingDialog
 * and dismissDialog, and onDestroy unregisters from EventBus and cancels the dialogs so that none
 * outlive the screen.
 */
package com.xiao.yang.ship.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ad.AdManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 基类activity
 */
public abstract class BaseActivity extends QMUIActivity {
    /**
     * Both fields point at this activity and are set in onCreate, so they are null until then.
     */
    protected Context context;
    protected Activity activity;

    private QMUITipDialog alertDialog;
    private QMUITipDialog loadingDialog;

    /**
     * 获取布局资源id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化views
     */
    protected abstract void initViews();

    /**
     * Only hides the dialog; the instance is kept until it is replaced or cancelled in onDestroy.
     */
    protected void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each call dismisses any previous dialog before building a fresh one, so dismissDialog always
     * closes the one shown.
     */
    protected void showLoadingDialog(String msg) {
        dismissDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        // 加载中样式
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * 是否使用沉浸式状态栏，true表示黑色字体
     */
    protected boolean isLightStatusBar() {
        return false;
    }

    /**
     * 设置contentView之前调用
     */
    protected void beforeSetContent() {
    }

    /**
     * 开启系统权限后返回
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * 在容器里显示横幅广告
     */
    protected void showBanner(FrameLayout container) {
        AdManager.getInstance().showBanner(container);
    }

    /**
     * 显示插屏广告，关闭后进入onReady
     */
    protected void showInterstitialAd() {
        // onReady is passed as the close callback, so subclasses put their post-ad work there.
        AdManager.getInstance().showInterstitial(this, this::onReady);
    }

    /**
     * 插屏广告关闭后调用
     */
    protected void onReady() {
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is set after super.finish so that it replaces the default closing
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从系统权限设置页返回
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onSystemPermissionBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLightStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // beforeSetContent runs before the layout is inflated. ButterKnife.bind must follow
        // setContentView because it looks up views in the inflated layout. initViews comes last so
        // that the bound fields are already set.
        beforeSetContent();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Subclasses choose whether to register, so the check lets screens that never registered
        // pass through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The dialogs are cancelled and the fields cleared so that no dialog stays attached to a
        // destroyed window.
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
