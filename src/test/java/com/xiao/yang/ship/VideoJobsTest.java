/*
 * Runs the video tools end to end. Each test makes real input with TestMedia and drives the screen
 * under Robolectric, so its processing writes real files to the app's video or image folder. The
 * newest output is then probed for duration, size, streams, colour or loudness. A job counts as
 * finished when a new toast appears, measured against a count taken before the action. Screens
 * that wait for a prepared player get one from TestMedia.prepare with the given duration and size.
 */
package com.xiao.yang.ship;

import static com.xiao.yang.ship.TestMedia.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaModel;
import com.xiao.yang.ship.activity.VideoPreviwActivity;
import com.xiao.yang.ship.activity.function.*;
import com.xiao.yang.ship.view.VideoSliceSeekBar;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * The checks that the folder holds 0 or 1 files rely on it being empty when each test starts.
     */
    private static String videos() { return App.getContext().getVideoPath(); }

    private static Intent intent(String path) { return new Intent().putExtra("videoPath", path).putExtra("title", "t"); }

    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /**
     * Counts the toasts before clicking, so an earlier toast cannot end the wait. Returns the
     * newest file in dir as this run's output.
     */
    private static String click(Activity a, int button, String dir) throws Exception {
        int n = ShadowToast.shownToastCount();
        a.findViewById(button).performClick();
        Ui.awaitMain(() -> ShadowToast.shownToastCount() > n);
        return newest(dir).getPath();
    }

    private static String process(Activity a, String dir) throws Exception {
        String out = click(a, R.id.top_bar_right_image, dir);
        // The success toast must name the saved path exactly.
        assertEquals("处理成功，已保存到：" + out, ShadowToast.getTextOfLatestToast());
        return out;
    }

    // Join: durations add up, the first picked video plays first; a path may hold a space.
    @Test public void join() throws Exception {
        // The inputs differ in size and frame rate, and the first name holds a space.
        String a = TestMedia.video("a a.mp4", "color=c=blue:size=160x120:rate=10", 2);
        String b = TestMedia.video("b.mp4", "color=c=red:size=320x240:rate=25", 3);
        String out = process(Ui.start(JoinerActivity.class, new Intent().putExtra("title", "t")
                .putStringArrayListExtra("videoPaths", new ArrayList<>(Arrays.asList(a, b)))), videos());
        assertEquals(5, duration(out), 0.3);
        assertEquals("video,audio", val(probe(out), "codec_type"));
        // At 1 s the 2 s blue clip is playing and at 4 s the red one, so "BR" shows the picked
        // order.
        assertEquals("BR", "" + color(out, 1) + color(out, 4));
    }

    // Crop: ratio list fixes or frees the window; the window maps to video pixels.
    @Test public void crop() throws Exception {
        CropActivity a = Ui.start(CropActivity.class, intent(TestMedia.video("c.mp4", "testsrc=size=320x240:rate=10", 2)));
        // Reports 320x240, and the crop view must then size itself to the video's 4:3 aspect.
        prepare(a, 2000, 320, 240);
        CropImageView cv = a.findViewById(R.id.crop_view);
        int cw = cv.getWidth(), ch = cv.getHeight();
        assertEquals(320 / 240f, cw / (float) ch, 0.02);
        RecyclerView rv = a.findViewById(R.id.recycler_crop);
        // ratio[i] is the expected window aspect after clicking item i: item 0 is free (the whole
        // view), item 1 is 1:1 and item 2 is 3:4.
        float[] ratio = {cw / (float) ch, 1, 3 / 4f};
        for (int i : new int[]{2, 1, 0}) {
            rv.findViewHolderForAdapterPosition(i).itemView.performClick();
            // The Edge constants hold the crop window's view coordinates, so they are read here
            // and set directly below.
            float w = Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate(), h = Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate();
            assertEquals("item " + i, ratio[i], w / h, 0.02);
        }
        // Selects 1:1 again before processing. The output's width and height must agree within 2
        // px.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        String p = probe(process(a, videos()));
        assertEquals(Integer.parseInt(val(p, "width")), Integer.parseInt(val(p, "height")), 2);
        // The window in video pixels, (40.25, 30.25) to (200.5, 150.5), is scaled into view
        // coordinates by cw / 320 and ch / 240.
        float[] px = {40.25f, 30.25f, 200.5f, 150.5f};
        Edge.LEFT.setCoordinate(px[0] * cw / 320);
        Edge.TOP.setCoordinate(px[1] * ch / 240);
        Edge.RIGHT.setCoordinate(px[2] * cw / 320);
        Edge.BOTTOM.setCoordinate(px[3] * ch / 240);
        // Mapping back and truncating gives 200.5 - 40.25 = 160.25, so 160 wide, and 150.5 - 30.25
        // = 120.25, so 120 high. The output must be exactly w x h.
        int w = (int) (Edge.RIGHT.getCoordinate() * 320 / cw - Edge.LEFT.getCoordinate() * 320 / cw);
        int h = (int) (Edge.BOTTOM.getCoordinate() * 240 / ch - Edge.TOP.getCoordinate() * 240 / ch);
        assertEquals(160, w, 1);
        p = probe(process(a, videos()));
        assertEquals(w + "x" + h, val(p, "width") + "x" + val(p, "height"));
    }

    // Trim: thumbs give whole-second start and length, shown and cut.
    @Test public void cut() throws Exception {
        CutActivity a = Ui.start(CutActivity.class, intent(TestMedia.video("t.mp4", "testsrc=size=160x120:rate=10", 4)));
        prepare(a, 4000, 160, 120);
        VideoSliceSeekBar bar = a.findViewById(R.id.video_seek_bar);
        // Progress is in ms. 1000 shows 00:01 and 3500 shows 00:03, and the length shown is 2 s,
        // so the times are whole seconds.
        bar.setLeftProgress(1000);
        bar.setRightProgress(3500);
        assertEquals("00:01 00:03 裁剪时长：2秒", text(a, R.id.tv_time1) + " " + text(a, R.id.tv_time2) + " " + text(a, R.id.tv_video_cutter_time));
        assertEquals(2, duration(process(a, videos())), 0.3);
    }

    // Compress: bad input fails cleanly; back asks and a second tap starts nothing while running; output is scaled with a lower bit rate.
    @Test public void compress() throws Exception {
        // A text file with a video name, passed with normal-looking fields. Processing must fail
        // with the failure toast and write nothing.
        String bad = path("bad.mp4");
        Files.write(new File(bad).toPath(), "not a video".getBytes());
        CompressVidActivity f = Ui.start(CompressVidActivity.class, new Intent().putExtra("mediaModel", new MediaModel(bad, "bad.mp4", 3000, 320, 240, 11)));
        int n = ShadowToast.shownToastCount();
        f.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Ui.awaitMain(() -> ShadowToast.shownToastCount() > n);
        assertEquals("压缩失败，请更换视频资源", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(videos()).list().length);

        String in = TestMedia.video("v.mp4", "testsrc=size=320x240:rate=10", 3);
        // From 320x240 the expected output is 96x72, which is 0.3 of each side.
        CompressVidActivity a = Ui.start(CompressVidActivity.class, new Intent().putExtra("mediaModel", new MediaModel(in, "v.mp4", 3000, 320, 240, new File(in).length())));
        ((SeekBar) a.findViewById(R.id.sbVideoSize)).setProgress(20);
        ((SeekBar) a.findViewById(R.id.sbVideoQuality)).setProgress(10);
        int m = ShadowToast.shownToastCount();
        // First start, then back on the progress dialog, then a second tap, then back on the
        // activity. The dialog must still show, the screen stay open, and exactly one output
        // appear.
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        ShadowDialog.getLatestDialog().onBackPressed();
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof QMUIDialog && d.isShowing() && !a.isFinishing());
        Ui.awaitMain(() -> ShadowToast.shownToastCount() > m);
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(1, new File(videos()).list().length);
        String p = probe(newest(videos()).getPath());
        assertEquals("96x72", val(p, "width") + "x" + val(p, "height"));
        // Only stream bit rates are requested, so the first bit_rate value is the video stream's.
        // It must be lower than the input's.
        assertTrue(p, Long.parseLong(val(p, "bit_rate").split(",")[0]) < Long.parseLong(val(probe(in), "bit_rate").split(",")[0]));
    }

    // Reverse: the ticked boxes choose what is reversed; none ticked makes nothing; a path may hold a space.
    @Test public void reverse() throws Exception {
        // The video is red for 1.5 s and then blue, and the audio is loud and then silent from 1.5
        // s.
        String in = TestMedia.video("r r.mp4", "color=c=red:size=160x120:rate=10", 3,
                "-vf", "drawbox=c=blue:t=fill:enable='gte(t,1.5)'", "-af", "volume=0:enable='gte(t,1.5)'");
        InvertedActivity a = Ui.start(InvertedActivity.class, intent(in));
        CheckBox v = a.findViewById(R.id.cb_inverted_video), au = a.findViewById(R.id.cb_inverted_audio);
        // With both boxes unticked, the warning toast must show and no file may be written.
        v.setChecked(false);
        au.setChecked(false);
        a.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals("至少有一个视频或音频倒放！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(videos()).list().length);
        // Case 0 reverses both, so the output starts blue and silent. Case 1 reverses only the
        // video (blue, loud), and case 2 only the audio (red, silent). A first-second mean under
        // -60 dB counts as silent.
        String[] expect = {"BS", "BL", "RS"};
        for (int i = 0; i < 3; i++) {
            v.setChecked(i < 2);
            au.setChecked(i != 1);
            String out = process(a, videos());
            assertEquals("video,audio", val(probe(out), "codec_type"));
            assertEquals("case " + i, expect[i], "" + color(out, 0.5) + (volume(out, 0, 1) < -60 ? 'S' : 'L'));
        }
    }

    // To GIF: the chosen range becomes a 320 px wide, 10 fps GIF; a path may hold a space.
    @Test public void toGif() throws Exception {
        ToGifActivity a = Ui.start(ToGifActivity.class, intent(TestMedia.video("g g.mp4", "testsrc=size=480x360:rate=25", 4)));
        // A 480x360 source must give a 320x240 GIF, keeping its aspect.
        prepare(a, 4000, 480, 360);
        VideoSliceSeekBar bar = a.findViewById(R.id.video_seek_bar);
        bar.setLeftProgress(1000);
        bar.setRightProgress(3500);
        assertEquals("裁剪时长：2秒", text(a, R.id.tv_video_cutter_time));
        // GIF output goes to the image folder, not the video folder.
        String out = process(a, App.getContext().getImagePath()), p = probe(out);
        assertEquals("gif 320 240 10/1", String.join(" ", val(p, "codec_name"), val(p, "width"), val(p, "height"), val(p, "r_frame_rate")));
        assertEquals(2, duration(out), 0.2);
    }

    // Pictures to video: one picture a second in order; back refused while working; failure shown.
    @Test public void toVideo() throws Exception {
        ArrayList<String> imgs = new ArrayList<>(Arrays.asList(image("1.jpg", "red"), image("2.jpg", "green"), image("3.jpg", "blue")));
        // Only create() runs at first, and the screen must already show loading. Back pressed then
        // must toast and keep it open.
        ActivityController<ToVideoActivity> c = Robolectric.buildActivity(ToVideoActivity.class,
                new Intent(App.getContext(), ToVideoActivity.class).putStringArrayListExtra("imagePaths", imgs).putExtra("title", "t")).create();
        ToVideoActivity a = c.get();
        QMUIEmptyView ev = a.findViewById(R.id.empty_view);
        assertTrue(ev.isLoading());
        a.onBackPressed();
        assertEquals("正在处理中，请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        c.start().postCreate(null).resume().visible();
        Ui.awaitMain(() -> !ev.isLoading());
        Button b = a.findViewById(R.id.empty_view_button);
        assertEquals("播放视频", b.getText().toString());
        b.performClick();
        // The play button must open the preview with the output path.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPreviwActivity.class.getName(), next.getComponent().getClassName());
        String out = next.getStringExtra("videoPath");
        assertEquals(newest(videos()).getPath(), out);
        assertEquals(3, duration(out), 0.3);
        // Three pictures at one second each give red, green and blue frames at 0, 1 and 2 s.
        assertEquals("RGB", "" + color(out, 0) + color(out, 1) + color(out, 2));
        // The temp folder must be empty after both the success and the failure.
        assertEquals(0, new File(App.getContext().getTempPath()).list().length);

        String bad = path("bad.jpg");
        Files.write(new File(bad).toPath(), "not a picture".getBytes());
        // A picture file that cannot be decoded must end in the failure title.
        ToVideoActivity f = Ui.start(ToVideoActivity.class, new Intent().putStringArrayListExtra("imagePaths", new ArrayList<>(Arrays.asList(bad))).putExtra("title", "t"));
        QMUIEmptyView fev = f.findViewById(R.id.empty_view);
        Ui.awaitMain(() -> !fev.isLoading());
        assertEquals("图片转视频失败！", text(f, R.id.empty_view_title));
        assertEquals(0, new File(App.getContext().getTempPath()).list().length);
    }
}
