/*
 * ConstraintLayout whose background is a GradientDrawable owned by a ShapeDrawableHelper; the
 * public setters forward to that helper, and touch events pass through it first so a pressed
 * colour can be shown.
 */
package com.base.mclibrary.views.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * ConstraintLayout with a shape background; attributes, drawing and touch colour come from ShapeDrawableHelper.
 */
public class ShapeConstraintLayout extends ConstraintLayout {
    /**
     * Null until the superclass constructor returns, because each constructor creates it only
     * after super(...).
     */
    ShapeDrawableHelper shapeHelper;

    public ShapeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The helper installs its drawable as background, replacing any android:background applied
        // by the superclass constructor.
        shapeHelper = new ShapeDrawableHelper(this, context, attrs);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapeHelper = new ShapeDrawableHelper(this, context, attrs);
    }

    public ShapeConstraintLayout(Context context) {
        super(context);
        shapeHelper = new ShapeDrawableHelper(this, context, null);
    }

    /**
     * Goes through the helper's per-corner array, which replaces a uniform radius set earlier.
     */
    public void setTopLeftRadius(int topLeftRadius) {
        shapeHelper.setTopLeftRadius(topLeftRadius);
    }

    public void setTopRightRadius(int topRightRadius) {
        shapeHelper.setTopRightRadius(topRightRadius);
    }

    public void setBottomRightRadius(int bottomRightRadius) {
        shapeHelper.setBottomRightRadius(bottomRightRadius);
    }

    public void setBottomLeftRadius(int bottomLeftRadius) {
        shapeHelper.setBottomLeftRadius(bottomLeftRadius);
    }

    public void setCornesRadius(int cornesRadius) {
        shapeHelper.setCornesRadius(cornesRadius);
    }

    public void setSolidColor(int solidColor) {
        shapeHelper.setSolidColor(solidColor);
    }

    @Override
    public int getSolidColor() {
        //View 构造期间 shapeHelper 尚未创建，此时纯色为 0
        return shapeHelper == null ? 0 : shapeHelper.solidColor;
    }

    /**
     * Parsed with Color.parseColor, which throws IllegalArgumentException for an unknown colour
     * string.
     */
    public void setSolidColor(String solidColor) {
        shapeHelper.setSolidColor(solidColor);
    }

    public void setStokeColor(String colorString) {
        shapeHelper.setStokeColor(colorString);
    }

    public void setStokeColor(int colorId) {
        shapeHelper.setStokeColor(colorId);
    }

    public void setStroke_Width(int stroke_Width) {
        shapeHelper.setStroke_Width(stroke_Width);
    }

    public void setGradientColor(int startColor, int endColor) {
        shapeHelper.setGradientColor(startColor, endColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called before super so the press colour is applied whether or not the superclass
        // consumes the event.
        shapeHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
