/*
 * Collects feedback text and hands it to an email app through a mailto intent. The submit button
 * calls submit, which rejects blank input, fills in the subject and body, and closes the screen
 * only after an email app has been started.
 */
package com.xiao.yang.ship.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.yang.ship.R;
import com.xiao.yang.ship.base.BaseActivity;

/**
 * 意见反馈：交给邮件应用发送到联系邮箱
 */
public final class FeedbackActivity extends BaseActivity {
    /**
     * Recipient placed into the mailto URI that submit builds.
     */
    public static final String CONTACT = "support@mail.example";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        QMUITopBarLayout topBar = findViewById(R.id.top_bar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // The text is trimmed first, so input made only of spaces or newlines counts as empty and
        // gets the toast.
        String text = ((EditText) findViewById(R.id.et_feedback)).getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // ACTION_SENDTO with a mailto URI means only apps that handle email links can take the
        // intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CONTACT));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
            // This runs only if startActivity did not throw, so with no email app the screen stays
            // open and the typed text is kept.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到邮件应用", Toast.LENGTH_SHORT).show();
        }
    }
}
