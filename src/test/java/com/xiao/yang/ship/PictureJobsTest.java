/*
 * Exercises the picture screens on real pixels. GraphicsMode NATIVE makes decoding, drawing and
 * JPEG encoding actually run, so colours, sizes and byte counts can be checked. Input pictures are
 * rendered by ffmpeg through TestMedia. Screens are opened through their own start helpers, whose
 * intent open captures from the application context. Background work is awaited with Ui.awaitMain,
 * and each saved file is found as the newest one in the app's image folder, which must also have
 * been passed to the media scanner.
 */
package com.xiao.yang.ship;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.xiao.yang.ship.activity.function.PicCompressActivity;
import com.xiao.yang.ship.activity.function.PreviewPicActivity;
import com.xiao.yang.ship.activity.function.SplicingVerticalActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The picture screens: vertical splicing, picture compression and preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureJobsTest {

    /** The screen as the app's start helper opens it. */
    private static <T extends Activity> T open(Class<T> type, Runnable start) {
        // The helper must call startActivity on the application context. Ui.started reads back the
        // recorded intent, checks its target class, and the real activity is then built from that
        // intent.
        start.run();
        return Robolectric.buildActivity(type, Ui.started(App.getContext(), type)).setup().get();
    }

    /**
     * Passes the paths in pick order and waits until the strip holds one child per path, since
     * pictures are added only after background loading.
     */
    private static SplicingVerticalActivity splice(String... paths) throws Exception {
        SplicingVerticalActivity a = open(SplicingVerticalActivity.class,
                () -> SplicingVerticalActivity.Companion.start(App.getContext(), new ArrayList<>(Arrays.asList(paths))));
        LinearLayout strip = a.findViewById(ViewIds.llSplicing);
        Ui.awaitMain(() -> strip.getChildCount() == paths.length);
        return a;
    }

    private static Bitmap shown(LinearLayout strip, int i) {
        return ((BitmapDrawable) ((ImageView) strip.getChildAt(i)).getDrawable()).getBitmap();
    }

    /**
     * Samples the centre pixel, away from any edges left by scaling.
     */
    private static int centre(Bitmap b) { return b.getPixel(b.getWidth() / 2, b.getHeight() / 2); }

    /**
     * Compares per channel with a tolerance under 40, because JPEG shifts pure colours. For
     * example, a decoded (250, 6, 2) counts as near Color.RED (255, 0, 0).
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 40;
    }

    private static File savedPicture() {
        // Fails if the image folder is missing or empty. The file must also appear among the media
        // scanner's saved paths by absolute path.
        File out = TestMedia.newest(App.getContext().getImagePath());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getAbsolutePath()));
        return out;
    }

    // Pictures stand in pick order, half the screen wide; 保存 writes the whole strip as a JPEG.
    @Test public void splicesInPickOrderAndSavesTheStrip() throws Exception {
        SplicingVerticalActivity a = splice(TestMedia.image("1.jpg", "red"), TestMedia.image("2.jpg", "blue"));
        LinearLayout strip = a.findViewById(ViewIds.llSplicing);
        // Every picture must be laid out at exactly half the screen width.
        int half = QMUIDisplayHelper.getScreenWidth(a) / 2;
        for (int i = 0; i < 2; i++) assertEquals(half, strip.getChildAt(i).getWidth());
        assertTrue(near(centre(shown(strip, 0)), Color.RED) && near(centre(shown(strip, 1)), Color.BLUE));
        // The top bar's right image saves the strip. Saving finishes the screen, so the test waits
        // for isFinishing before reading the toast.
        a.findViewById(R.id.top_bar_right_image).performClick();
        Ui.awaitMain(a::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(savedPicture().getPath());
        // The saved JPEG must match the strip's size exactly, so the strip is written at 1:1.
        assertEquals(strip.getWidth(), saved.getWidth());
        assertEquals(strip.getHeight(), saved.getHeight());
        // x = half / 2 lies inside each picture's width. 10 px from the top lands in the red
        // picture, and 10 px from the bottom in the blue one.
        assertTrue(near(saved.getPixel(half / 2, 10), Color.RED) && near(saved.getPixel(half / 2, saved.getHeight() - 10), Color.BLUE));
    }

    @Test public void noPathsClosesTheSplicingScreen() {
        // With an empty path list the screen must finish during setup.
        assertTrue(open(SplicingVerticalActivity.class,
                () -> SplicingVerticalActivity.Companion.start(App.getContext(), new ArrayList<>())).isFinishing());
    }

    // Frame: none, 5 dp or 10 dp, in the colour picked from the 16 swatches; the picked one is larger.
    @Test public void frameOptionsPadTheStripInThePickedColour() throws Exception {
        SplicingVerticalActivity a = splice(TestMedia.image("1.jpg", "red"));
        LinearLayout strip = a.findViewById(ViewIds.llSplicing);
        a.findViewById(ViewIds.btnFrame).performClick();
        // An always-true check still runs one main-looper idle pass, so posted UI changes apply
        // before the swatch list is read.
        Ui.awaitMain(() -> true);
        RecyclerView swatches = a.findViewById(ViewIds.recyclerFrameColor);
        assertEquals(16, swatches.getAdapter().getItemCount());
        // rbFrame2 is the 5 dp option and rbFrame3 the 10 dp one. Padding is read on a different
        // side for each option and must equal the chosen width on each.
        a.findViewById(ViewIds.rbFrame2).performClick();
        assertEquals(QMUIDisplayHelper.dp2px(a, 5), strip.getPaddingLeft());
        // Swatch 3 must hold #FA6400, and picking it sets the strip's background colour.
        swatches.findViewHolderForAdapterPosition(3).itemView.performClick();
        Ui.awaitMain(() -> true);
        assertEquals(Color.parseColor("#FA6400"), ((ColorDrawable) strip.getBackground()).getColor());
        for (int i = 0; i < 5; i++) {
            View swatch = swatches.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.v_item);
            // Only the first five swatches are checked: the picked one must be 28 dp wide and the
            // others 24 dp.
            assertEquals("swatch " + i, QMUIDisplayHelper.dp2px(a, i == 3 ? 28 : 24), swatch.getLayoutParams().width);
        }
        a.findViewById(ViewIds.rbFrame3).performClick();
        assertEquals(QMUIDisplayHelper.dp2px(a, 10), strip.getPaddingBottom());
        // Switching the frame width keeps the colour already picked.
        assertEquals(Color.parseColor("#FA6400"), ((ColorDrawable) strip.getBackground()).getColor());
        // Choosing no frame clears both the padding and the colour, leaving a transparent
        // background.
        a.findViewById(ViewIds.rbFrame1).performClick();
        assertEquals(0, strip.getPaddingTop());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) strip.getBackground()).getColor());
    }

    /**
     * Sends only a down event at the handle's origin and a move by dx, with no up event. The
     * handle's own touch handling must apply the move.
     */
    private static void drag(View handle, float dx) {
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx, 0, 0));
    }

    // Side crop: each handle trims every picture by its share of the travel between the bounds.
    @Test public void cropHandlesTrimEveryPicture() throws Exception {
        SplicingVerticalActivity a = splice(TestMedia.image("1.jpg", "red"), TestMedia.image("2.jpg", "blue"));
        LinearLayout strip = a.findViewById(ViewIds.llSplicing);
        int[] widths = {shown(strip, 0).getWidth(), shown(strip, 1).getWidth()};
        a.findViewById(ViewIds.btnFrameCut).performClick();
        Ui.awaitMain(() -> true);
        View left = a.findViewById(ViewIds.ivFrameCutLeft), right = a.findViewById(ViewIds.ivFrameCutRight);
        // Travel is the distance between the two handles at rest. Each handle's share of it is
        // mapped onto picture width.
        float travel = right.getX() - left.getX();
        assertTrue(travel > 0);
        // Left moves in by a quarter of the travel and right by an eighth. For a bitmap 160 px
        // wide, the expected width is 160 - 40 - 20 = 100.
        drag(left, travel / 4);
        drag(right, -travel / 8);
        a.findViewById(ViewIds.btnFrameCutConfirm).performClick();
        for (int i = 0; i < 2; i++) {
            Bitmap b = shown(strip, i);
            // The integer divisions give the expected width, with 1 px of slack for rounding.
            assertEquals(widths[i] - widths[i] / 4 - widths[i] / 8, b.getWidth(), 1);
        }
    }

    // High, mid and low compress at quality 90, 60 and 40 into the image folder.
    @Test public void compressesAtTheChosenQuality() throws Exception {
        // ffmpeg's testsrc pattern at 320x240 has enough detail for the JPEG quality to change the
        // file size.
        String src = TestMedia.picture("p.jpg", "testsrc=size=320x240");
        // The radios and qualities run in parallel: high is 90, mid 60 and low 40.
        int[] radios = {R.id.radioHigh, R.id.radioMid, R.id.radioLow}, qualities = {90, 60, 40};
        long[] sizes = new long[3];
        for (int i = 0; i < 3; i++) {
            PicCompressActivity a = Ui.start(PicCompressActivity.class, new Intent().putExtra("picPath", src));
            a.findViewById(radios[i]).performClick();
            // The dialog's right icon confirms the compression. The screen finishes when it is
            // done.
            a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
            Ui.awaitMain(a::isFinishing);
            assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());
            File out = savedPicture();
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            // Re-encoding the decoded source with Bitmap.compress at the same quality must give
            // exactly the saved file's length.
            BitmapFactory.decodeFile(src).compress(Bitmap.CompressFormat.JPEG, qualities[i], expected);
            assertEquals("quality " + qualities[i], expected.size(), out.length());
            sizes[i] = out.length();
            // Deleting each output keeps savedPicture's newest-file lookup pointed at the next
            // run's file.
            out.delete();
        }
        // Higher quality must give a strictly larger file.
        assertTrue(sizes[0] > sizes[1] && sizes[1] > sizes[2]);
    }

    @Test public void previewShowsThePicture() throws Exception {
        String path = TestMedia.image("v.jpg", "lime");
        PreviewPicActivity a = open(PreviewPicActivity.class, () -> PreviewPicActivity.startPreview(App.getContext(), path));
        ImageView view = a.findViewById(ViewIds.iv_preview);
        // The layout's placeholder shows until the picture is loaded in its place.
        Ui.awaitMain(() -> view.getDrawable() instanceof BitmapDrawable
                && near(centre(((BitmapDrawable) view.getDrawable()).getBitmap()), Color.GREEN));
    }
}
