/*
 * Starts MainActivity with no extras as soon as its views are set up, then finishes so that back
 * does not return here.
 */
package com.xiao.yang.ship.activity;

import com.xiao.yang.ship.R;
import com.xiao.yang.ship.base.BaseActivity;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

/**
 * 同意隐私政策后进入主页
 */
public final class LauncherActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        AnkoInternals.internalStartActivity(this, MainActivity.class, new Pair[0]);
        finish();
    }
}
