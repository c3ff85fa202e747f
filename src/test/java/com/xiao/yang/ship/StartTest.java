/*
 * Walks the first start. StartActivity shows the privacy dialog. Agreeing stores a flag in the
 * privacy preferences and goes on through LauncherActivity to MainActivity. Declining finishes the
 * screen and stores nothing. The dialog's two links open the privacy screen while the dialog stays
 * up. A later start with the flag set must go straight to the launcher without a new dialog.
 */
package com.xiao.yang.ship;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.xiao.yang.ship.activity.LauncherActivity;
import com.xiao.yang.ship.activity.MainActivity;
import com.xiao.yang.ship.activity.PrivacyActivity;
import com.xiao.yang.ship.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start: the privacy dialog, consent, and the way on to the main screen. Also the README's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Reads the same "privacy" preferences file the start screen writes, under the key
     * privacy_agreed.
     */
    private final SharedPreferences consent = App.getContext().getSharedPreferences("privacy", Context.MODE_PRIVATE);

    @Test
    public void agreeingIsRememberedAndOpensTheMainScreen() {
        StartActivity start = Ui.start(StartActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only prints the flow to test output; nothing asserts on these lines.
        System.out.println("StartActivity shows the privacy dialog: 《隐私政策》 《用户协议》 [不同意] [同意]");
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(consent.getBoolean("privacy_agreed", false));
        assertTrue(start.isFinishing());
        Intent launcher = Ui.started(start, LauncherActivity.class);
        // The launcher intent builds a real LauncherActivity. Its own started intent then builds
        // MainActivity, so both hops actually run.
        MainActivity main = Ui.start(MainActivity.class, Ui.started(Ui.start(LauncherActivity.class, launcher), MainActivity.class));
        System.out.println("After 同意 the main screen shows: " + Ui.title(main));
        assertEquals(main.getString(R.string.app_name), Ui.title(main));

        StartActivity later = Ui.start(StartActivity.class, null);
        // The latest dialog is still the first one, so the second start showed no dialog of its
        // own.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        Ui.started(later, LauncherActivity.class);
        assertTrue(later.isFinishing());
    }

    @Test
    public void decliningClosesAndRemembersNothing() {
        StartActivity start = Ui.start(StartActivity.class, null);
        // Declining must finish, dismiss the dialog, leave no key at all and start nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(start.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(consent.contains("privacy_agreed"));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void dialogOpensPolicyAndAgreement() {
        StartActivity start = Ui.start(StartActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_privacy_policy).performClick();
        // The policy link passes type 0 and the agreement link type 1.
        assertEquals(0, Ui.started(start, PrivacyActivity.class).getIntExtra("type", -1));
        dialog.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals(1, Ui.started(start, PrivacyActivity.class).getIntExtra("type", -1));
        assertTrue(dialog.isShowing());
    }
}
