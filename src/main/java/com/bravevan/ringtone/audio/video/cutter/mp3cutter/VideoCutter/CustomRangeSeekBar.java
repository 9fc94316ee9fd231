/*
 * Draws a grey track, the chosen range over it and two white thumbs, and turns touches into thumb
 * moves. Positions are stored in values as percents; valueToX maps them to pixels, leaving half a
 * thumb's width free at each end, and moveThumb maps pixels back. Every change reaches the
 * registered listeners through notifyListeners. CREATE is sent once, when the view first gets a
 * size. Each drag then sends SEEK_START, SEEK and SEEK_STOP, always with the thumb index and its
 * current percent.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter.VideoCutter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravevan.ringtone.audio.video.cutter.mp3cutter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar with two thumbs, index 0 the start and 1 the end, each a percent (0 to 100) of the
 * video. A touch takes the nearer thumb; the start never passes the end.
 */
public class CustomRangeSeekBar extends View {
    /**
     * Event codes for notifyListeners; any code other than the first three is delivered as a seek
     * stop.
     */
    public static final int CREATE = 0, SEEK = 1, SEEK_START = 2, SEEK_STOP = 3;
    public float[] values = {0, 100};
    /**
     * -1 while no finger is down; moves and lifts are ignored until a down picks a thumb.
     */
    public int currentThumb = -1;
    public int thumbWidth;
    public boolean created;
    public List<OnRangeSeekBarChangeListener> listeners = new ArrayList<>();
    public Paint linePaint = new Paint();
    public Paint rangePaint = new Paint();
    public Paint thumbPaint = new Paint();

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 12 dp thumb width in pixels, for example 36 px at density 3.
        thumbWidth = (int) (12 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.GRAY);
        rangePaint.setColor(getResources().getColor(R.color.trim_point_color));
        thumbPaint.setColor(Color.WHITE);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarChangeListener listener) {
        listeners.add(listener);
    }

    public float valueToX(float value) {
        // Example: width 412 and thumbWidth 12 put 0 at 6, 100 at 406 and 50 at 6 + 0.5 * 400 =
        // 206, so a thumb at either end is drawn fully inside the view.
        return thumbWidth / 2f + value / 100f * (getWidth() - thumbWidth);
    }

    public void notifyListeners(int event, int index) {
        for (OnRangeSeekBarChangeListener listener : listeners) {
            if (event == CREATE) {
                listener.onCreate(this, index, values[index]);
            } else if (event == SEEK) {
                listener.onSeek(this, index, values[index]);
            } else if (event == SEEK_START) {
                listener.onSeekStart(this, index, values[index]);
            } else {
                listener.onSeekStop(this, index, values[index]);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Listeners get the starting values 0 and 100 once, when the width is first known; later
        // resizes send nothing.
        if (!created) {
            created = true;
            notifyListeners(CREATE, 0);
            notifyListeners(CREATE, 1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawRect(valueToX(0), y - 2, valueToX(100), y + 2, linePaint);
        canvas.drawRect(valueToX(values[0]), y - 6, valueToX(values[1]), y + 6, rangePaint);
        for (float value : values) {
            float x = valueToX(value);
            canvas.drawRect(x - thumbWidth / 2f, 0, x + thumbWidth / 2f, getHeight(), thumbPaint);
        }
    }

    /**
     * Moves the held thumb to x, kept between 0 and the other thumb (or the other thumb and 100).
     */
    public void moveThumb(float x) {
        // The inverse of valueToX: with width 412 and thumbWidth 12, x = 106 gives (106 - 6) * 100
        // / 400 = 25. A finger beyond either end yields a value outside 0 to 100, which the lines
        // below clamp.
        float value = (x - thumbWidth / 2f) * 100f / (getWidth() - thumbWidth);
        if (currentThumb == 0) {
            values[0] = Math.max(0, Math.min(value, values[1]));
        } else {
            values[1] = Math.min(100, Math.max(value, values[0]));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            // The thumb nearer the touch is picked and keeps the drag until the finger lifts.
            case MotionEvent.ACTION_DOWN:
                float start = Math.abs(x - valueToX(values[0]));
                float end = Math.abs(x - valueToX(values[1]));
                // With both thumbs on one spot, a touch to the left takes the start.
                currentThumb = start < end || (start == end && x < valueToX(values[0])) ? 0 : 1;
                notifyListeners(SEEK_START, currentThumb);
                // Returning true claims the gesture, so the following move and up events reach
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb < 0) {
                    return false;
                }
                moveThumb(x);
                notifyListeners(SEEK, currentThumb);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb < 0) {
                    return false;
                }
                // The lift point is applied too, so the value sent with SEEK_STOP matches where
                // the finger left the bar.
                moveThumb(x);
                notifyListeners(SEEK_STOP, currentThumb);
                // Cleared so that a later move without a fresh down is ignored.
                currentThumb = -1;
                return true;
        }
        return false;
    }
}
