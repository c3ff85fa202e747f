/*
 * Robolectric tests for MainActivity, each getting the screen from the main helper with storage
 * access granted or not. They click views by ViewIds and read started intents and permission
 * requests from the shadow activity. The deny helper answers a permission request with a refusal.
 * The pick helper runs a content-picker round trip: it checks the GET_CONTENT request, creates
 * real files in the cache directory, returns them as ClipData, and hands back whatever the result
 * started.
 */
package com.xiao.yang.ship;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import com.xiao.yang.ship.activity.MainActivity;
import com.xiao.yang.ship.activity.MineActivity;
import com.xiao.yang.ship.activity.function.CropActivity;
import com.xiao.yang.ship.activity.function.CutActivity;
import com.xiao.yang.ship.activity.function.JoinerActivity;
import com.xiao.yang.ship.activity.function.MyVideoActivity;
import com.xiao.yang.ship.activity.function.SplicingVerticalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: title, personal centre, the permission gate and the four picks. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * This is the only permission the tests grant or deny; deny checks that it is the single one
     * requested.
     */
    private static final String STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";

    private MainActivity main(boolean granted) {
        // The grant is made on the application before the screen starts, so later clicks see the
        // permission as held.
        if (granted) shadowOf(App.getContext()).grantPermissions(STORAGE);
        return Ui.start(MainActivity.class, null);
    }

    @Test
    public void titleAndMineButton() {
        MainActivity main = main(false);
        assertEquals(main.getString(R.string.app_name), Ui.title(main));
        TextView mine = main.findViewById(R.id.tv_mine);
        assertEquals("我的", mine.getText().toString());
        // The 我的 label must be a direct child of the top bar, not merely somewhere in the layout.
        assertEquals(main.findViewById(ViewIds.topBar), mine.getParent());
        // Clicking the view with R.id.top_bar_right_image must open MineActivity.
        main.findViewById(R.id.top_bar_right_image).performClick();
        Ui.started(main, MineActivity.class);
    }

    @Test
    public void myVideosOpenFromButtonAndImageOnceGranted() {
        MainActivity main = main(true);
        main.findViewById(ViewIds.myVideoButton).performClick();
        Ui.started(main, MyVideoActivity.class);
        main.findViewById(ViewIds.myVideoImage).performClick();
        Ui.started(main, MyVideoActivity.class);
    }

    private void deny(MainActivity main) {
        main.findViewById(ViewIds.myVideoButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Clearing here means later checks see only what the denial itself starts.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(request.requestedPermissions));
        // Feeds a refusal back as the permission result, which must bring up a dialog offering 是
        // and 否.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void deniedPermissionOffersTheSettingsPage() {
        MainActivity main = main(false);
        deny(main);
        // 否 must close the dialog without starting anything.
        Ui.inLatestDialog("否").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A second denial is needed because the first dialog is gone. This time 是 must open the
        // app details settings for a result with request code 1025.
        deny(main);
        Ui.inLatestDialog("是").performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // System.out is swapped so the test can capture what the cancelled settings result prints.
        // The finally block restores it even if receiveResult throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        } finally {
            System.setOut(out);
        }
        // The check looks only for this marker text, so other printed lines do not matter.
        assertTrue(printed.toString().contains("BaseActivity-turnSystemPermissionBack"));
    }

    /**
     * With no file names the picker answers RESULT_CANCELED with null data. Otherwise each name
     * becomes a real file and a ClipData item, and the first item creates the clip with the
     * requested MIME type.
     */
    private Intent pick(MainActivity main, int button, String type, boolean multiple, String... files) throws Exception {
        main.findViewById(button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Cleared right after the picker request is read, so the final getNextStartedActivity
        // returns only what the result starts, or null.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(type, request.intent.getType());
        assertEquals(multiple, request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent data = null;
        if (files.length > 0) {
            data = new Intent();
            ClipData clip = null;
            for (String name : files) {
                File file = new File(main.getCacheDir(), name);
                // createNewFile returns false when an earlier pick in the same test made the file,
                // such as a.mp4 in the join test, so isFile accepts the reuse.
                assertTrue(file.createNewFile() || file.isFile());
                ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
                if (clip == null) clip = new ClipData("picked", new String[]{type}, item);
                else clip.addItem(item);
            }
            data.setClipData(clip);
        }
        shadowOf(main).receiveResult(request.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Builds the same File path string the tests expect to find in the intent extras.
     */
    private String path(MainActivity main, String name) {
        return new File(main.getCacheDir(), name).getPath();
    }

    @Test
    public void picksOpenTheirScreens() throws Exception {
        MainActivity main = main(true);
        // A cancelled pick must start nothing.
        assertNull(pick(main, ViewIds.joinerButton, "video/*", true));
        // The picked order b then a must be kept as it is, not sorted.
        Intent join = pick(main, ViewIds.joinerButton, "video/*", true, "b.mp4", "a.mp4");
        assertEquals(JoinerActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(Arrays.asList(path(main, "b.mp4"), path(main, "a.mp4")), join.getStringArrayListExtra("videoPaths"));
        assertEquals("视频拼接", join.getStringExtra("title"));
        // A single video must not open the joiner.
        assertNull(pick(main, ViewIds.joinerButton, "video/*", true, "a.mp4"));

        Intent splice = pick(main, ViewIds.splicingButton, "image/*", true, "2.jpg", "1.jpg", "3.jpg");
        assertEquals(SplicingVerticalActivity.class.getName(), splice.getComponent().getClassName());
        // Splicing receives its three images under the paths key, in pick order.
        assertEquals(Arrays.asList(path(main, "2.jpg"), path(main, "1.jpg"), path(main, "3.jpg")), splice.getStringArrayListExtra("paths"));

        // Single picks must not allow multiple selection and pass one path under videoPath,
        // together with the screen title.
        Intent crop = pick(main, ViewIds.cropButton, "video/*", false, "c.mp4");
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(path(main, "c.mp4"), crop.getStringExtra("videoPath"));
        assertEquals("视频裁剪", crop.getStringExtra("title"));

        Intent cut = pick(main, ViewIds.cutButton, "video/*", false, "d.mp4");
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(path(main, "d.mp4"), cut.getStringExtra("videoPath"));
        assertEquals("时长裁剪", cut.getStringExtra("title"));
    }
}
