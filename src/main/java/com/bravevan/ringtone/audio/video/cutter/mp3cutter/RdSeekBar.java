/*
 * Seek bar that draws a filled circle over the track for each value in highlights. The values are
 * positions in progress units, drawn in trim_point_color with a radius taken from
 * highlight_width_preview.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class RdSeekBar extends SeekBar {
    public int[] highlights;
    public int radius;
    public Paint _paint;

    public RdSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8;
        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setStyle(Paint.Style.FILL);
        Resources res = getResources();
        _paint.setColor(res.getColor(R.color.trim_point_color));
        radius = res.getDimensionPixelSize(R.dimen.highlight_width_preview);
    }

    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn beyond the normal seek bar until highlights is set.
        if (highlights != null) {
            final int length = highlights.length;
            final int yCoor = getHeight() / 2;
            final int offsetLeft = getPaddingLeft();
            final int offsetRight = getPaddingRight();
            final int width = getWidth();
            for (int i = 0; i < length; i++) {
                // Maps a progress value onto the track between the paddings: with a max of 100, a
                // width of 500 and 20 padding on each side, 50 lands at 20 + 0.5×460 = 250.
                int x = (int) (offsetLeft + ((highlights[i] + 0.0) / getMax()
                        * (width - offsetLeft - offsetRight)));
                canvas.drawCircle(x, yCoor, radius, _paint);
                canvas.drawCircle(x, yCoor, radius, _paint);
            }
        }
    }
}
