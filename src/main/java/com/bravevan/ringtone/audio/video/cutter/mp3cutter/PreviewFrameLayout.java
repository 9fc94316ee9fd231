/*
 * Sizes a RelativeLayout to a fixed width-to-height ratio, which is 16:9 unless setAspectRatio
 * changes it, and passes size changes on to an optional listener. setAspectRatio and
 * setParentLimit only store a value and request a new layout. onMeasure reads both values to
 * choose the box it hands to RelativeLayout.
 */
package com.bravevan.ringtone.audio.video.cutter.mp3cutter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class PreviewFrameLayout
        extends RelativeLayout {
    private static final double ASPECT_RATIO = 16.0D / 9.0D;
    public double aspectRatio;
    public OnSizeChangedListener sizeChangedListener;
    public boolean parentLimit;

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAspectRatio(ASPECT_RATIO);
    }

    /**
     * Rejects zero, negative and NaN ratios as well as unchanged values, and returns true only
     * when a new layout is requested. The constructor's call always succeeds because aspectRatio
     * starts at 0.
     */
    public boolean setAspectRatio(double ratio) {
        if (!(ratio > 0.0D) || (this.aspectRatio == ratio)) {
            return false;
        }
        this.aspectRatio = ratio;
        requestLayout();
        return true;
    }

    public void setParentLimit(boolean limit) {
        if (limit != this.parentLimit) {
            this.parentLimit = limit;
            requestLayout();
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int parentHeight = 0;
        if (getParent() != null) {
            parentHeight = ((View) getParent()).getHeight();
        }
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int width = widthSize - horizontalPadding;
        int height = heightSize - verticalPadding;
        int resultHeight;
        // Example at 16:9 with no padding: a space of 1080 by 1920 is not too wide, since
        // 1920×16/9 rounds to 3413, so the height becomes 1080×9/16+0.5, which truncates to 608.
        if (height > 0) {
            if (width > (int) (height * this.aspectRatio + 0.5D)) {
                // Too wide for the available height: shrink the width to the ratio
                width = (int) (height * this.aspectRatio + 0.5D);
                // parentLimit lets the box grow past the available height. For a 1920 by 600 space
                // the width first shrinks to 1067, and with a ratio of 1 or more it goes back to
                // 1920 with a height of 1080. Ratios below 1 take the parent's current height
                // instead.
                if (this.parentLimit) {
                    if ((this.aspectRatio >= 1.0D) && (width < View.MeasureSpec.getSize(widthMeasureSpec))) {
                        width = View.MeasureSpec.getSize(widthMeasureSpec);
                        resultHeight = (int) (width / this.aspectRatio);
                    } else if ((this.aspectRatio < 1.0D) && (width <= View.MeasureSpec.getSize(widthMeasureSpec)) && (height < parentHeight)) {
                        width = (int) (parentHeight * this.aspectRatio + 0.5D);
                        resultHeight = parentHeight;
                    } else {
                        resultHeight = height;
                    }
                } else {
                    resultHeight = height;
                }
            } else {
                resultHeight = (int) (width / this.aspectRatio + 0.5D);
            }
        } else {
            // A height of zero or less derives the height from the width alone and truncates
            // instead of rounding.
            resultHeight = (int) (width / this.aspectRatio);
        }
        // The padding removed above is added back, and EXACTLY makes RelativeLayout take this box
        // as given.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(resultHeight + verticalPadding, MeasureSpec.EXACTLY));
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    /**
     * Passes only the new size on, and does nothing when no listener is set.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (this.sizeChangedListener != null) {
            this.sizeChangedListener.onSizeChanged(w, h);
        }
    }

    static public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height);
    }
}
