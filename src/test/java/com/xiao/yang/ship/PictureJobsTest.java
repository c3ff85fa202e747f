package com.xiao.yang.ship;

import android.content.Intent;
import android.widget.LinearLayout;

import com.xiao.yang.ship.activity.function.PicCompressActivity;
import com.xiao.yang.ship.activity.function.SplicingVerticalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The picture screens: vertical splicing and picture compression. */
@RunWith(RobolectricTestRunner.class)
public class PictureJobsTest {

    @Test
    public void splicesThePicturesAndSavesOne() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(TestMedia.image("1.jpg", "red"), TestMedia.image("2.jpg", "blue")));
        SplicingVerticalActivity activity = Ui.start(SplicingVerticalActivity.class, new Intent().putStringArrayListExtra("paths", paths));
        LinearLayout strip = activity.findViewById(ViewIds.llSplicing);
        Ui.awaitMain(() -> strip.getChildCount() == 2);
        activity.findViewById(R.id.top_bar_right_image).performClick();
        Ui.awaitMain(activity::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getContext().getImagePath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("IMG_") && saved[0].length() > 0);
    }

    @Test
    public void compressesAPictureIntoTheImageFolder() throws Exception {
        PicCompressActivity activity = Ui.start(PicCompressActivity.class, new Intent().putExtra("picPath", TestMedia.image("p.jpg", "green")));
        activity.findViewById(R.id.radioLow).performClick();
        activity.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        Ui.awaitMain(activity::isFinishing);
        assertEquals("压缩完成~", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(App.getContext().getImagePath()).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }
}
