/*
 * Stand-in for CrystalRangeSeekbar of the Crystal range seekbar library (com.crystal): a bar with
 * two thumbs choosing a range inside [min, max] (0..10000 until set, the app's price range). The
 * listener gets the range, rounded to whole numbers, when it is set, on apply() and while a thumb
 * is dragged; a touch moves the nearer thumb.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 10 * getResources().getDisplayMetrics().density;
    private float min = 0, max = 10000, selectedMin = 0, selectedMax = 10000;
    private boolean draggingMin;
    private Drawable rightThumb;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    /**
     * This stub passes attrs only to View and reads none of the seekbar's own XML attributes,
     * unlike the library, which takes its range and colors from attributes such as min_value and
     * max_value.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        min = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        max = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        selectedMin = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        selectedMax = value;
        return this;
    }

    /** Fits the chosen range into [min, max], redraws and reports it. */
    public void apply() {
        selectedMin = Math.max(min, Math.min(selectedMin, max));
        selectedMax = Math.max(selectedMin, Math.min(selectedMax, max));
        changed();
    }

    public void setRightThumbDrawable(Drawable drawable) {
        rightThumb = drawable;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        changed();
    }

    private void changed() {
        invalidate();
        if (listener != null) listener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
    }

    private float toX(float value) {
        float span = max > min ? (value - min) / (max - min) : 0;
        return radius + span * (getWidth() - 2 * radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (4 * radius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f, left = toX(selectedMin), right = toX(selectedMax);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, y, right, y, paint);
        canvas.drawCircle(left, y, radius, paint);
        if (rightThumb != null) {
            rightThumb.setBounds((int) (right - radius), (int) (y - radius), (int) (right + radius), (int) (y + radius));
            rightThumb.draw(canvas);
        } else {
            canvas.drawCircle(right, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() <= 2 * radius) return false;
        float x = event.getX();
        float value = min + (x - radius) / (getWidth() - 2 * radius) * (max - min);
        value = Math.max(min, Math.min(value, max));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                draggingMin = Math.abs(x - toX(selectedMin)) < Math.abs(x - toX(selectedMax))
                        || (selectedMin == selectedMax && x < toX(selectedMin));
                // falls through: the touch already moves the thumb
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) selectedMin = Math.min(value, selectedMax);
                else selectedMax = Math.max(value, selectedMin);
                changed();
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }
}
