/*
 * Fills an about screen with several parts: a titled top bar whose back button finishes the
 * activity, the app icon from the application info, the app name string, and the version name read
 * from the package manager.
 */
package com.xiao.yang.ship.activity;

import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.base.BaseActivity;

/**
 * 关于我们：应用图标、名称和版本
 */
public final class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(getApplicationInfo().icon);
        ((TextView) findViewById(R.id.tv_name)).setText(R.string.app_name);
        // Starts empty so that, if the package lookup throws, the label still shows the 版本 prefix
        // with nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
    }
}
