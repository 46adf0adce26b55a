/*
 * A text view whose background is one GradientDrawable, built from the view's XML attributes when
 * it is constructed and then changed in place by the setters. initData reads every attribute,
 * applies the stroke, the fill, the shape, the corner radii, level use, gradient type and radius,
 * and then sets the drawable as the background. applyFill picks a gradient when an orientation
 * attribute was given and a solid colour otherwise. It runs at setup and again when a touch ends,
 * to undo the touch colour set on press. The setters update a cached field and then push it to the
 * shared drawable, so each stroke change passes all four cached stroke values again.
 */
package com.base.mclibrary.views.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.base.mclibrary.R;

public class ShapeTextView extends AppCompatTextView {
    //4个角的弧度
    int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, cornesRadius;
    //纯色
    int solidColor;
    //边框的宽度，颜色
    int stroke_Color, stroke_Width, strokeDashWidth, strokeDashGap;
    /**
     * Gradient colours. A centre colour of 0 means a two-stop gradient, not a three-stop one.
     */
    int gradientAngle, gradientRadius, gradientStartColor, gradientCenterColor, gradientEndColor;
    /**
     * -1 marks an attribute that was not set. The orientation values 0 to 7 are mapped by
     * getOrientation.
     */
    int gradientType, shapeType, gradientOrientation;
    //点击事件颜色
    int touchColor;
    /**
     * The single drawable that initData, the setters and onTouchEvent all change in place.
     */
    GradientDrawable gradientDrawable;
    boolean gradientUseLevel;

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context, attrs);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context, attrs);
    }

    /**
     * With null attrs every value falls back to the defaults in initData: colours 0, dimensions 0
     * and the enum ints -1.
     */
    public ShapeTextView(Context context) {
        super(context);
        initData(context, null);
    }

    private void initData(Context context, AttributeSet attrs) {

        // An attribute that is absent returns the default given here: 0 for colours and
        // dimensions, -1 for the int enums, false for the flag.
        TypedArray taShape = context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView);
        solidColor = taShape.getColor(R.styleable.ShapeTextView_solidColor, 0);
        stroke_Color = taShape.getColor(R.styleable.ShapeTextView_stroke_Color, 0);
        gradientStartColor = taShape.getColor(R.styleable.ShapeTextView_gradientStartColor, 0);
        gradientEndColor = taShape.getColor(R.styleable.ShapeTextView_gradientEndColor, 0);
        gradientCenterColor = taShape.getColor(R.styleable.ShapeTextView_gradientCenterColor, 0);
        touchColor = taShape.getColor(R.styleable.ShapeTextView_touchSolidColor, 0);
        // getDimension returns pixels as a float, and the cast truncates it, so 4.5px becomes 4.
        cornesRadius = (int) taShape.getDimension(R.styleable.ShapeTextView_cornesRadius, 0);
        topLeftRadius = (int) taShape.getDimension(R.styleable.ShapeTextView_topLeftRadius, 0);
        topRightRadius = (int) taShape.getDimension(R.styleable.ShapeTextView_topRightRadius, 0);
        bottomLeftRadius = (int) taShape.getDimension(R.styleable.ShapeTextView_bottomLeftRadius, 0);
        bottomRightRadius = (int) taShape.getDimension(R.styleable.ShapeTextView_bottomRightRadius, 0);
        stroke_Width = (int) taShape.getDimension(R.styleable.ShapeTextView_stroke_Width, 0);
        strokeDashWidth = (int) taShape.getDimension(R.styleable.ShapeTextView_strokeDashWidth, 0);
        strokeDashGap = (int) taShape.getDimension(R.styleable.ShapeTextView_strokeDashGap, 0);


        gradientAngle = (int) taShape.getDimension(R.styleable.ShapeTextView_gradientAngle, 0);
        gradientRadius = (int) taShape.getDimension(R.styleable.ShapeTextView_gradientRadius, 0);


        gradientUseLevel = taShape.getBoolean(R.styleable.ShapeTextView_gradientUseLevel, false);
        gradientType = taShape.getInt(R.styleable.ShapeTextView_gradientType, -1);
        gradientOrientation = taShape.getInt(R.styleable.ShapeTextView_gradientOrientation, -1);
        shapeType = taShape.getInt(R.styleable.ShapeTextView_shapeType, -1);
        // Recycled only after the last read; the TypedArray must not be touched after this.
        taShape.recycle();
        gradientDrawable = new GradientDrawable();
        //设置边框
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth, strokeDashGap);

        // Must come after the attribute reads, because applyFill uses gradientOrientation and the
        // colour fields.
        applyFill();
        if (shapeType != -1) {
            gradientDrawable.setShape(shapeType);
        }

        // An unset shapeType (-1) is not OVAL, so corners still apply. A nonzero cornesRadius
        // wins: with 8, every corner is 8 and the per-corner values are ignored.
        if (shapeType != GradientDrawable.OVAL) {
            if (cornesRadius != 0) {
                gradientDrawable.setCornerRadius(cornesRadius);
            } else {
                // Each corner gets equal x and y radii, in the order top-left, top-right,
                // bottom-right, bottom-left.
                gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
            }
        }
        if (gradientUseLevel) {
            gradientDrawable.setUseLevel(gradientUseLevel);
        }
        if (gradientType != -1) {
            gradientDrawable.setGradientType(gradientType);
        }
        gradientDrawable.setGradientRadius(gradientRadius);
        setBackground(gradientDrawable);
    }

    /**
     * Each per-corner setter rebuilds the full array from all four cached fields, so the other
     * corners keep their last stored values.
     */
    public void setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
    }

    public void setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
    }

    public void setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});

    }

    public void setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        //设置4个角的弧度
        gradientDrawable.setCornerRadii(new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius});
    }

    /**
     * Sets one radius for every corner, whatever the shape.
     */
    public void setCornesRadius(int cornesRadius) {
        this.cornesRadius = cornesRadius;
        gradientDrawable.setCornerRadius(cornesRadius);
    }

    public void setSolidColor(int solidColor) {
        this.solidColor = solidColor;
        //设置纯色
        gradientDrawable.setColor(solidColor);
    }

    /**
     * Returns the cached solid colour, not the colour currently drawn, which during a press may be
     * touchColor.
     */
    @Override
    public int getSolidColor() {
        return solidColor;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it can't parse. It throws
     * before the field is assigned, so the field and the drawable stay unchanged.
     */
    public void setSolidColor(String solidColor) {
        this.solidColor = Color.parseColor(solidColor);
        this.gradientDrawable.setColor(this.solidColor);
    }

    /**
     * setStroke takes width, colour, dash width and dash gap together, so the cached values of the
     * other three are passed again.
     */
    public void setStokeColor(String colorString) {
        this.stroke_Color = Color.parseColor(colorString);
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth, strokeDashGap);
    }

    /**
     * The value is used directly as a packed colour int.
     */
    public void setStokeColor(int colorId) {
        this.stroke_Color = colorId;
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth, strokeDashGap);
    }

    public void setStroke_Width(int stroke_Width) {
        this.stroke_Width = stroke_Width;
        gradientDrawable.setStroke(stroke_Width, stroke_Color, strokeDashWidth, strokeDashGap);
    }

    /**
     * These colours are not stored in the gradient fields. When touchColor is set, the applyFill
     * run on release brings back the fill built from the attributes.
     */
    public void setGradientColor(int startColor, int endColor) {
        //设置渐变颜色
        gradientDrawable.setColors(new int[]{
                startColor,
                endColor
        });
        setBackground(gradientDrawable);
    }

    //设置渐变色，没有渐变方向时设置纯色
    private void applyFill() {
        // If an orientation is set, the gradient is used. For example, start red, centre 0 and end
        // blue gives the colours {red, blue}. A centre colour of exactly 0 can't be a middle stop.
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On press, the fill is swapped to touchColor. A touchColor of 0 turns this swap off. Up
        // or cancel restores the fill through applyFill.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchColor != 0) {
                gradientDrawable.setColor(touchColor);
                setBackground(gradientDrawable);
                postInvalidate();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (touchColor != 0) {
                applyFill();
                setBackground(gradientDrawable);
            }
        }
        // Defers to the superclass, so normal click handling and its return value are unchanged.
        return super.onTouchEvent(event);
    }

    /**
     * Maps the orientation attribute values 0 to 7 onto GradientDrawable orientations. Any other
     * value returns null.
     */
    private GradientDrawable.Orientation getOrientation(int orientation) {
        GradientDrawable.Orientation mOrientation = null;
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
