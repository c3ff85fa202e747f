/*
 * Drives the personal centre and the screens its rows open under Robolectric. It checks each row's
 * icon, label and target, the feedback form's empty-input guard and mail intent, the about page's
 * name and version, and the privacy page's asset, script call and the functions in each asset.
 * Activities come from Ui.start. Started intents are read back with Ui.started or the shadow's
 * next started activity, and each read consumes the intent, so every click must come before the
 * read that checks it.
 */
package com.xiao.yang.ship;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiao.yang.ship.activity.AboutUsActivity;
import com.xiao.yang.ship.activity.FeedbackActivity;
import com.xiao.yang.ship.activity.MineActivity;
import com.xiao.yang.ship.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void fourRowsWithIconsAndWordsOpenTheirScreens() {
        MineActivity mine = Ui.start(MineActivity.class, null);
        RecyclerView rows = mine.findViewById(ViewIds.recyclerMine);
        // The three arrays run in parallel by adapter position: row i must show icons[i] and
        // words[i] and open screens[i]. The last two rows both open PrivacyActivity and differ
        // only in their type extra.
        int[] icons = {R.mipmap.icon_set_feedback, R.mipmap.icon_set_about_us, R.mipmap.icon_set_privacy_policy, R.mipmap.icon_set_user_agreement};
        String[] words = {"意见反馈", "关于我们", "隐私政策", "用户协议"};
        Class<?>[] screens = {FeedbackActivity.class, AboutUsActivity.class, PrivacyActivity.class, PrivacyActivity.class};
        assertEquals(4, rows.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            Drawable icon = ((ImageView) row.itemView.findViewById(R.id.iv_item)).getDrawable();
            // Robolectric's drawable shadow records the resource id the drawable was created from,
            // so the icon is compared by id rather than by pixels.
            assertEquals(icons[i], shadowOf(icon).getCreatedFromResId());
            assertEquals(words[i], ((TextView) row.itemView.findViewById(R.id.tv_item)).getText().toString());
            row.itemView.performClick();
            // Ui.started removes the intent it reads, so each row's start is checked before the
            // next row is clicked.
            Intent opened = Ui.started(mine, screens[i]);
            // Only rows 2 and 3 carry a type, 0 and 1 (i - 2). This matches the page table in
            // privacyPagesGetCompanyAppAndContact, where 0 is the policy and 1 the agreement.
            if (i > 1) assertEquals(i - 2, opened.getIntExtra("type", -1));
        }
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsTheContact() {
        FeedbackActivity feedback = Ui.start(FeedbackActivity.class, null);
        // Submitting an empty field must raise the prompt toast, start nothing and leave the form
        // open.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("导出太慢");
        feedback.findViewById(R.id.btn_submit).performClick();
        // With text entered, submit must send a SENDTO mail intent with the typed text as
        // EXTRA_TEXT and then finish the form.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("导出太慢", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutUsShowsNameAndVersion() {
        AboutUsActivity about = Ui.start(AboutUsActivity.class, null);
        assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void privacyPagesGetCompanyAppAndContact() throws Exception {
        // Each entry is {type extra, expected top-bar title, asset file}. Type 2 is reached only
        // through the intent here, not from a row.
        String[][] pages = {{"0", "隐私政策", "privacy_policy.html"}, {"1", "用户协议", "user_agreement.html"}, {"2", "购买须知", "vip.html"}};
        for (String[] page : pages) {
            PrivacyActivity privacy = Ui.start(PrivacyActivity.class, new Intent().putExtra("type", Integer.parseInt(page[0])));
            assertEquals(page[1], Ui.title(privacy));
            WebView web = privacy.findViewById(ViewIds.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals("file:///android_asset/" + page[2], shadow.getLastLoadedUrl());
            // The shadow web view never finishes a load by itself, so the client's onPageFinished
            // is called by hand. The page code must answer it by evaluating the setQQ call with
            // the contact.
            shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
            assertEquals("setQQ('support@mail.example')", shadow.getLastEvaluatedJavascript());
            // Reads the bundled asset directly. Every page must define setCompany, textModify and
            // setQQ as script functions.
            try (InputStream in = privacy.getAssets().open(page[2])) {
                String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                for (String function : new String[]{"setCompany", "textModify", "setQQ"}) {
                    assertTrue(page[2] + " lacks " + function, html.contains("function " + function + "("));
                }
            }
        }
    }
}
