/*
 * Checks the local-video grid and the video player. A stub ContentProvider registered under the
 * media store authority feeds the grid two rows. The grid fills from a background load, so the
 * tests poll with Ui.awaitMain before reading it. The player test calls VideoView's shadow
 * listeners by hand to walk through play, pause, resume and completion, and reads the button's
 * icon after each step.
 */
package com.xiao.yang.ship;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiao.yang.ship.activity.VideoPreviwActivity;
import com.xiao.yang.ship.activity.function.MyVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My videos from the media store, and the player. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoTest {

    /** The device's media store with two videos. */
    public static class Videos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The caller's projection becomes the column names, so any query gets the same two
            // rows under the columns it asked for. Each row holds six values: a path, a name and
            // four numbers. MatrixCursor.addRow throws if the projection has a different column
            // count.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"/sdcard/DCIM/new.mp4", "new.mp4", 4000, 320, 240, 1000});
            cursor.addRow(new Object[]{"/sdcard/DCIM/old.mp4", "old.mp4", 2000, 320, 240, 500});
            return cursor;
        }

        /**
         * Only query is exercised. onCreate reports success, and the write methods change nothing
         * and report no rows.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void listsTheDevicesVideosAndOpensOne() throws Exception {
        // Registers Videos under MediaStore.AUTHORITY, so the activity's media store queries reach
        // the stub.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        MyVideoActivity activity = Ui.start(MyVideoActivity.class, null);
        RecyclerView grid = activity.findViewById(ViewIds.recycler_my_video);
        // Waits until the background load has posted both rows to the adapter.
        Ui.awaitMain(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // An explicit measure and a 1080x1920 layout pass bind the rows, so a view holder exists
        // for position 1.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        // Position 1 holds the cursor's second row, old.mp4, so the grid keeps the cursor's order.
        assertEquals("old.mp4", ((TextView) second.itemView.findViewById(R.id.title)).getText().toString());
        second.itemView.performClick();
        assertEquals("/sdcard/DCIM/old.mp4", Ui.started(activity, VideoPreviwActivity.class).getStringExtra("videoPath"));
    }

    @Test
    public void withNoVideosSaysSo() throws Exception {
        // The stub provider is not registered here, and the screen must settle on its empty-view
        // message.
        MyVideoActivity activity = Ui.start(MyVideoActivity.class, null);
        Ui.awaitMain(() -> Ui.withText(activity.findViewById(ViewIds.empty_view), "还没有本地视频哦~") != null);
        assertNotNull(Ui.withText(activity.findViewById(ViewIds.empty_view), "还没有本地视频哦~"));
    }

    /**
     * Identifies the button's current icon by the resource id its drawable's shadow recorded.
     */
    private static int icon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playerPlaysPausesAndEnds() {
        VideoPreviwActivity player = Ui.start(VideoPreviwActivity.class, new Intent().putExtra("videoPath", "/sdcard/DCIM/a.mp4"));
        VideoView video = player.findViewById(ViewIds.videoView);
        ImageView button = player.findViewById(ViewIds.playButton);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("/sdcard/DCIM/a.mp4", shadow.getVideoPath());
        // Calls the prepared listener directly, as a player would once ready. The activity must
        // then stand at 100 ms, be playing and show the stop icon.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        assertEquals(100, video.getCurrentPosition());
        assertTrue(video.isPlaying());
        assertEquals(R.mipmap.stop_icon, icon(button));
        // Each click toggles the state: pausing shows the start icon, and resuming shows the stop
        // icon again.
        button.performClick();
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertEquals(R.mipmap.start_icon, icon(button));
        button.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.mipmap.stop_icon, icon(button));
        // Completion must put the start icon back.
        shadow.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(R.mipmap.start_icon, icon(button));
    }
}
