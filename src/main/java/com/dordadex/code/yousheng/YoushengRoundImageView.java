/*
 * Image view that clips its image to a rounded rectangle the size of the view, with a corner
 * radius of 24 px unless setRadius changes it.
 */
package com.dordadex.code.yousheng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class YoushengRoundImageView extends AppCompatImageView {
    private float radius = 24;
    private Path clipPath;
    private RectF rectF;

    public YoushengRoundImageView(Context context) {
        super(context);
        init();
    }

    public YoushengRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YoushengRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clipPath = new Path();
        rectF = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is rebuilt from the current width and height on each draw, so resizing needs no
        // other handling. Only onDraw output is clipped; the background is drawn earlier by
        // View.draw and is not.
        int saveCount = canvas.save();

        clipPath.reset();
        rectF.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * invalidate makes the next draw use the new radius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
