// Stand-in for AVLoadingIndicatorView (com.wang.avi): not the real library.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A loading indicator: three dots that pulse in turn while the view is shown. */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long start = System.currentTimeMillis();

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub ignores attrs, so an indicatorName or indicatorColor set in layout XML has no
     * effect, unlike the library, which reads both; only setIndicatorColor changes the color.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFFFFF);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float r = Math.min(w / 6f, h / 2f);
        long t = (System.currentTimeMillis() - start) % 900;
        for (int i = 0; i < 3; i++) {
            float scale = (t / 300 == i) ? 1f : 0.6f;
            canvas.drawCircle(w / 6f + i * w / 3f, h / 2f, r * scale, paint);
        }
        if (getVisibility() == VISIBLE) postInvalidateDelayed(100);
    }
}
