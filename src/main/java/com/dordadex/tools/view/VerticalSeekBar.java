/*
 * Makes a vertical SeekBar out of the horizontal one: measuring and size callbacks reach the
 * superclass with width and height swapped, and drawing is rotated, so the inherited track runs
 * along the view's height. Touches are turned into progress here from the y coordinate.
 */
package com.dordadex.tools.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的 SeekBar：底部为 0，顶部为最大值。
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Kept so onTouchEvent can report start and stop tracking itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with swapped specs, so its result is swapped back to give a tall
        // view.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // Together with the -90 rotation, this shift maps a point drawn at x to screen y = height
        // - x, so progress 0 sits at the bottom edge and max at the top.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // 竖直绘制时按交换后的宽高重新摆放滑块
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Down, move and up fall through to set progress below; cancel only clears the pressed
        // state, and other actions go unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) listener.onStopTrackingTouch(this);
                setPressed(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
            default:
                return false;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            // Y is measured from the top padding and clamped to the track, so touches past either
            // end give max or 0. Example: track 200 px, max 100, y 50 gives 100 -
            // (int)(100*50/200) = 75.
            float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
            setProgress(getMax() - (int) (getMax() * y / height));
        }
        return true;
    }
}
