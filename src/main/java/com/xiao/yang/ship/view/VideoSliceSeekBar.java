/*
 * A custom view that draws a track with two round thumbs marking a range from 0 to maxValue. A
 * touch grabs the thumb nearest the finger and moves it through setLeftProgress or
 * setRightProgress, which clamp the value and notify the listener. toX and toValue convert between
 * values and pixels on a track inset by one thumb radius at each end.
 */
package com.xiao.yang.ship.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块区间选择条：两个滑块不会交叉，间隔不小于最小差值，数值单位与最大值相同
 */
public class VideoSliceSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private SeekBarChangeListener listener;
    private int maxValue = 100;
    private int leftProgress;
    private int rightProgress = 100;
    private int progressMinDiff;
    /** 正在拖动的滑块：0 无，1 左，2 右 */
    private int dragging;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A radius of 10 dp converted to pixels, which also sets the track inset and the stroke
        // width.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int maxValue) {
        // Kept at least 1 so that toX and toValue never divide by zero. The current positions are
        // not touched, so set the maximum before the positions.
        this.maxValue = Math.max(1, maxValue);
    }

    public void setLeftProgress(int progress) {
        // Clamped to 0..rightProgress-minDiff; with right 100 and minDiff 10, a request of 95
        // becomes 90. The 0 bound is applied last, so it wins if the two bounds conflict.
        leftProgress = Math.max(0, Math.min(progress, rightProgress - progressMinDiff));
        changed();
    }

    public void setRightProgress(int progress) {
        // Clamped to leftProgress+minDiff..maxValue; with left 20, minDiff 10 and max 100, 25
        // becomes 30 and 130 becomes 100. The maximum is applied last, so it wins if the two
        // bounds conflict.
        rightProgress = Math.min(maxValue, Math.max(progress, leftProgress + progressMinDiff));
        changed();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
    }

    private void changed() {
        // Runs on every setter call, including calls from code and calls that leave the value
        // unchanged.
        if (listener != null) listener.SeekBarValueChanged(leftProgress, rightProgress);
        invalidate();
    }

    private float toX(int value) {
        // With width 220 px, radius 10 px and max 100, value 50 maps to 10 + 200 * 50 / 100 = 110.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * value / maxValue;
    }

    private int toValue(float x) {
        // The track is at least 1 px, so a view narrower than two thumbs does not divide by zero.
        // At 220 px, x = 110 gives round(100 / 200 * 100) = 50. Points outside the track give
        // values below 0 or above max, which the setters clamp.
        float track = Math.max(1, getWidth() - 2 * thumbRadius);
        return Math.round((x - thumbRadius) / track * maxValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时选中离手指较近的滑块
                dragging = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the gesture while a thumb is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Returning true on down is what lets this view receive the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) {
                    setLeftProgress(toValue(x));
                } else if (dragging == 2) {
                    setRightProgress(toValue(x));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
