/*
 * Drags the range bar's thumbs with synthetic touches under Robolectric and checks the last pair
 * its listener reported, which shows each thumb clamped at 0, at the maximum, or one minimum gap
 * from the other.
 */
package com.xiao.yang.ship;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.xiao.yang.ship.view.VideoSliceSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;

/** The range bar that trimming and GIF making read their seconds from. */
@RunWith(RobolectricTestRunner.class)
public class VideoSliceSeekBarTest {
    private final VideoSliceSeekBar bar = new VideoSliceSeekBar(App.getContext(), null);
    private final int[] reported = new int[2];
    private final float pad = 10 * App.getContext().getResources().getDisplayMetrics().density;

    private void drag(float fromValue, float toValue) {
        long t = SystemClock.uptimeMillis();
        // Maps a bar value to x at 10 units per pixel past the pad, so 5000 lands at pad + 500.
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad + fromValue / 10, 25, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, pad + toValue / 10, 25, 0));
        bar.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pad + toValue / 10, 25, 0));
    }

    @Test
    public void draggedThumbsReportBarUnitsAndNeverCrossOrCloseTheGap() {
        bar.setSeekBarChangeListener((left, right) -> {
            reported[0] = left;
            reported[1] = right;
        });
        bar.setMaxValue(10000);
        bar.setLeftProgress(0);
        bar.setRightProgress(10000);
        bar.setProgressMinDiff(1000);
        // The setters already fire the listener before any touch happens.
        assertArrayEquals(new int[]{0, 10000}, reported);
        new FrameLayout(App.getContext()).addView(bar);
        // A width of 1000 + 2·pad leaves a 1000 px track for the 10000 units the drag helper
        // assumes.
        bar.layout(0, 0, Math.round(1000 + 2 * pad), 50);

        drag(0, 5000);
        assertArrayEquals(new int[]{5000, 10000}, reported);
        drag(10000, 2000);
        // The right thumb stops at 5000 + 1000 = 6000, one minimum gap above the left thumb.
        assertArrayEquals(new int[]{5000, 6000}, reported);
        drag(5000, 9000);
        // The left thumb cannot rise above 6000 − 1000 = 5000, so the range stays put.
        assertArrayEquals(new int[]{5000, 6000}, reported);
        drag(5000, -3000);
        assertArrayEquals(new int[]{0, 6000}, reported);
        drag(6000, 20000);
        assertArrayEquals(new int[]{0, 10000}, reported);
    }
}
