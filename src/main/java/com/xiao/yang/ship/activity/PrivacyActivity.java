/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the integer "type" extra. After
 * any page finishes loading, it calls the page's JavaScript functions setCompany, textModify and
 * setQQ to fill in the company name, the app name and a contact. The page must define those
 * functions for the calls to have any effect. Other screens start it through PrivacyCompanion,
 * which puts the type into the intent.
 */
package com.xiao.yang.ship.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.ViewIds;
import com.xiao.yang.ship.base.BaseActivity;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * 用户协议、隐私条例
 */
public final class PrivacyActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint(value = {"SetJavaScriptEnabled"})
    protected void initViews() {
        ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View it) {
                PrivacyActivity.this.finish();
            }
        });
        // If the extra is missing, the type is 0 and the privacy policy is shown.
        int type = getIntent().getIntExtra("type", 0);
        WebView webView = (WebView) findCachedView(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                //调用js函数设置开发者公司
                WebView webView = (WebView) findCachedView(ViewIds.webView);
                // The values come from string resources and are pasted into single-quoted script
                // calls. Each result goes to a callback that ignores it.
                webView.evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", SetCompanyCallback.INSTANCE);
                //调用js函数设置APP名字
                webView.evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", TextModifyCallback.INSTANCE);
                //调用js函数设置联系方式
                webView.evaluateJavascript("setQQ('support@mail.example')", SetContactCallback.INSTANCE);
            }
        });
        // Any value other than 0 or 2, including 1, reaches the default branch.
        switch (type) {
            case 0: {
                ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("隐私政策");
                ((WebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
                return;
            }
            case 2: {
                ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("购买须知");
                ((WebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
                return;
            }
            default: {
                ((QMUITopBarLayout) findCachedView(ViewIds.topBar)).setTitle("用户协议");
                ((WebView) findCachedView(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
                return;
            }
        }
    }

    private HashMap<Integer, View> viewCache;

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

    public static final PrivacyCompanion launcher = new PrivacyCompanion();

    /**
     * Static shortcut that passes straight through to launcher.start.
     */
    public static final void start(final Context context, final int type) {
        launcher.start(context, type);
    }

    public static final class PrivacyCompanion {

        private PrivacyCompanion() {
        }

        /**
         * A null context makes this return without starting anything. Otherwise it passes the type
         * under the key that initViews reads.
         */
        public final void start(final Context context, final int type) {
            if (context == null) {
                return;
            }
            AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[] { TuplesKt.to("type", type) });
        }
    }


}
