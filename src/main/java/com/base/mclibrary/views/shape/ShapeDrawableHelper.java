/*
 * Holds every shape setting as a field, builds one GradientDrawable from them in the constructor
 * and installs it as the owning view's background; the setters then update fields and that same
 * drawable. applyFill picks the fill: a gradient when an orientation is set, otherwise the solid
 * colour. On press the touch handler swaps in touchColor, and on release or cancel it runs
 * applyFill again, so the stored fields decide what comes back.
 */
package com.base.mclibrary.views.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.base.mclibrary.R;

/**
 * Shape background shared by ShapeLinearLayout, ShapeConstraintLayout, ShapeEditText and ShapeView:
 * reads the shape attributes (styleable ShapeDrawableHelper), builds the GradientDrawable set as the
 * view's background, updates it and swaps in the touch colour while the view is pressed.
 */
class ShapeDrawableHelper {
    //4个角的弧度
    int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, cornesRadius;
    //纯色
    int solidColor;
    //边框的宽度，颜色
    int stroke_Color, stroke_Width, strokeDashWidth, strokeDashGap;
    /**
     * Colours are ARGB ints; a gradientCenterColor of 0 means a two-stop gradient.
     */
    int gradientAngle, gradientRadius, gradientStartColor, gradientCenterColor, gradientEndColor;
    /**
     * -1 means the attribute was absent, leaving the GradientDrawable default in place.
     */
    int gradientType, shapeType, gradientOrientation;
    //点击事件颜色
    int touchColor;
    /**
     * The one drawable mutated in place by every setter; only some of them call setBackground
     * again.
     */
    GradientDrawable gradientDrawable;
    boolean gradientUseLevel;
    private final View view;

    ShapeDrawableHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;

        // Null attrs, as passed by the one-argument view constructors, yields the defaults given
        // below.
        TypedArray taShape = context.obtainStyledAttributes(attrs, R.styleable.ShapeDrawableHelper);
        solidColor = taShape.getColor(R.styleable.ShapeDrawableHelper_solidColor, 0);
        stroke_Color = taShape.getColor(R.styleable.ShapeDrawableHelper_stroke_Color, 0);
        gradientStartColor = taShape.getColor(R.styleable.ShapeDrawableHelper_gradientStartColor, 0);
        gradientEndColor = taShape.getColor(R.styleable.ShapeDrawableHelper_gradientEndColor, 0);
        gradientCenterColor = taShape.getColor(R.styleable.ShapeDrawableHelper_gradientCenterColor, 0);
        touchColor = taShape.getColor(R.styleable.ShapeDrawableHelper_touchSolidColor, 0);
        // Dimensions come back in px and are truncated to int; 0 means unset.
        cornesRadius = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_cornesRadius, 0);
        topLeftRadius = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_topLeftRadius, 0);
        topRightRadius = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_topRightRadius, 0);
        bottomLeftRadius = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_bottomLeftRadius, 0);
        bottomRightRadius = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_bottomRightRadius, 0);
        stroke_Width = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_stroke_Width, 0);
        strokeDashWidth = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_strokeDashWidth, 0);
        strokeDashGap = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_strokeDashGap, 0);


        gradientAngle = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_gradientAngle, 0);
        gradientRadius = (int) taShape.getDimension(R.styleable.ShapeDrawableHelper_gradientRadius, 0);


        gradientUseLevel = taShape.getBoolean(R.styleable.ShapeDrawableHelper_gradientUseLevel, false);
        gradientType = taShape.getInt(R.styleable.ShapeDrawableHelper_gradientType, -1);
        gradientOrientation = taShape.getInt(R.styleable.ShapeDrawableHelper_gradientOrientation, -1);
        shapeType = taShape.getInt(R.styleable.ShapeDrawableHelper_shapeType, -1);
        // Recycled before any drawable work; the TypedArray must not be read after this.
        taShape.recycle();
        gradientDrawable = new GradientDrawable();
        //设置边框
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth, strokeDashGap);

        applyFill();
        // Only a declared shape type is applied, otherwise the drawable stays a rectangle.
        if (shapeType != -1) {
            gradientDrawable.setShape(shapeType);
        }

        // Ovals take no corner radii. A non-zero cornesRadius wins over the per-corner values,
        // e.g. cornesRadius 16 with topLeftRadius 4 gives 16 on every corner.
        if (shapeType != GradientDrawable.OVAL) {
            if (cornesRadius != 0) {
                gradientDrawable.setCornerRadius(cornesRadius);
            } else {
                gradientDrawable.setCornerRadii(getCornerRadii());
            }
        }
        if (gradientUseLevel) {
            gradientDrawable.setUseLevel(gradientUseLevel);
        }
        if (gradientType != -1) {
            gradientDrawable.setGradientType(gradientType);
        }
        // Set even when 0; the radius matters only for a radial gradient type.
        gradientDrawable.setGradientRadius(gradientRadius);
        view.setBackground(gradientDrawable);
    }

    //4个角的弧度，顺序：左上、右上、右下、左下
    private float[] getCornerRadii() {
        // Each corner takes an x and a y radius, hence every value twice and eight entries in all.
        return new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
    }

    /**
     * Rebuilds all four corners from the fields, which replaces a uniform radius; after
     * cornesRadius 16 the other corner fields may still be 0, so setTopLeftRadius(8) then leaves
     * three corners square.
     */
    void setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(getCornerRadii());
    }

    void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(getCornerRadii());
    }

    void setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(getCornerRadii());
    }

    void setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(getCornerRadii());
    }

    /**
     * Sets the four corner radii in px; order: top-left, bottom-left, top-right, bottom-right.
     */
    void setRadius(int topLeftRadius, int bottomLeftRadius, int topRightRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomRightRadius = bottomRightRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(getCornerRadii());
        // Re-installs the background, which the single-corner setters do not do.
        view.setBackground(gradientDrawable);
    }

    void setCornesRadius(int cornesRadius) {
        this.cornesRadius = cornesRadius;
        // Applies to all four corners but leaves the per-corner fields unchanged.
        gradientDrawable.setCornerRadius(cornesRadius);
    }

    void setSolidColor(int solidColor) {
        // Kept in the field so applyFill and getSolidColor use it later; the drawable switches to
        // this solid colour.
        this.solidColor = solidColor;
        //设置纯色
        gradientDrawable.setColor(solidColor);
    }

    void setSolidColor(String solidColor) {
        // Color.parseColor throws IllegalArgumentException when the string is not a known colour.
        setSolidColor(Color.parseColor(solidColor));
    }

    void setStokeColor(String colorString) {
        setStokeColor(Color.parseColor(colorString));
    }

    void setStokeColor(int colorId) {
        this.stroke_Color = colorId;
        // Each stroke setter passes all four stroke fields, so width, colour and dash settings
        // survive a change to any one of them.
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth, strokeDashGap);
    }

    void setStroke_Width(int stroke_Width) {
        this.stroke_Width = stroke_Width;
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth, strokeDashGap);
    }

    /**
     * Sets two colours in the drawable's current orientation; the gradient fields keep their
     * earlier values.
     */
    void setGradientColor(int startColor, int endColor) {
        //设置渐变颜色
        gradientDrawable.setColors(new int[]{
                startColor,
                endColor
        });
        view.setBackground(gradientDrawable);
    }

    //设置渐变色，没有渐变方向时设置纯色
    private void applyFill() {
        // An orientation turns the fill into a gradient, e.g. orientation 3 with no center colour
        // gives start-to-end from left to right; otherwise solidColor fills.
        if (gradientOrientation != -1) {
            gradientDrawable.setOrientation(getOrientation(gradientOrientation));
            if (gradientCenterColor != 0) {
                gradientDrawable.setColors(new int[]{
                        gradientStartColor,
                        gradientCenterColor,
                        gradientEndColor
                });
            } else {
                gradientDrawable.setColors(new int[]{
                        gradientStartColor,
                        gradientEndColor
                });
            }
        } else {
            //设置纯色
            gradientDrawable.setColor(solidColor);
        }
    }

    //按下时换成点击颜色，抬起或取消时恢复原来的纯色或渐变色；由各 View 的 onTouchEvent 调用
    void onTouchEvent(MotionEvent event) {
        // Does nothing while touchColor is 0, the default when the attribute is absent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchColor != 0) {
                gradientDrawable.setColor(touchColor);
                view.setBackground(gradientDrawable);
                view.postInvalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (touchColor != 0) {
                // Rebuilds the fill from the fields, undoing the pressed colour.
                applyFill();
                view.setBackground(gradientDrawable);
            }
        }
    }

    private GradientDrawable.Orientation getOrientation(int orientation) {
        GradientDrawable.Orientation mOrientation = null;
        // Maps the orientation attribute's integer values 0 to 7 onto GradientDrawable
        // orientations.
        switch (orientation) {
            case 0:
                mOrientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 1:
                mOrientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 2:
                mOrientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 3:
                mOrientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 4:
                mOrientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5:
                mOrientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 6:
                mOrientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            case 7:
                mOrientation = GradientDrawable.Orientation.TR_BL;
                break;
        }
        return mOrientation;
    }
}
