/*
 * Shared Robolectric helpers. They build an activity through its lifecycle, read its QMUI top-bar
 * title, pop and check a started intent, poll the main looper while background work finishes, and
 * search a view tree for a TextView by its exact text.
 */
package com.xiao.yang.ship;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: start screens, read titles, find views by their text. */
final class Ui {
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible. A non-null intent is
        // retargeted at type, so callers pass only extras. A null intent lets Robolectric supply
        // its default.
        return Robolectric.buildActivity(type, intent == null ? null : intent.setClass(App.getContext(), type)).setup().get();
    }

    static String title(Activity activity) {
        return ((QMUITopBarLayout) activity.findViewById(ViewIds.topBar)).getTopBar().getTitle().toString();
    }

    /** The activity that the given context started last, checked against the expected class. */
    static Intent started(ContextWrapper context, Class<?> expected) {
        // Removes the intent from the shadow's record, so the same start is never read twice. A
        // click that starts nothing fails with "nothing started".
        Intent next = shadowOf(context).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper until done, for work that a background thread posts back. */
    static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // Checks first, then idles the main looper and sleeps 20 ms per round. After 3000 rounds,
        // about 60 s, it fails with "timed out". The final idle runs whatever the last round
        // posted.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth first and returns the first TextView, or subclass such as a Button, whose
     * text matches exactly. Returns null when none matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static View inLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // Searches the whole window of the most recent dialog, and fails if no dialog has been
        // shown.
        return withText(dialog.getWindow().getDecorView(), text);
    }
}
