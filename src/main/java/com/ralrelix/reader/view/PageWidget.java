package com.ralrelix.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 显示PageFactory画好的当前页。点左侧三分之一(或向右滑)上一页，点右侧三分之一(或向左滑)下一页，
 * 点中间回调center
 */
public class PageWidget extends View {

    private final int mScreenWidth;
    private final int mScreenHeight;
    private Bitmap mCurPageBitmap;
    private int mPageMode;
    private TouchListener mTouchListener;
    private float downX, downY;
    private final int touchSlop;

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mCurPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.RGB_565);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public Bitmap getCurPage() {
        return mCurPageBitmap;
    }

    public int getPageWidth() {
        return mScreenWidth;
    }

    public int getPageHeight() {
        return mScreenHeight;
    }

    public void setPageMode(int pageMode) {
        mPageMode = pageMode;
        postInvalidate();
    }

    public int getPageMode() {
        return mPageMode;
    }

    public void setTouchListener(TouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCurPageBitmap != null) {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                Boolean turned = null;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    turned = dx < 0 ? mTouchListener.nextPage() : mTouchListener.prePage();
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
                    int width = getWidth() > 0 ? getWidth() : mScreenWidth;
                    if (downX < width / 3f) {
                        turned = mTouchListener.prePage();
                    } else if (downX > width * 2 / 3f) {
                        turned = mTouchListener.nextPage();
                    } else {
                        mTouchListener.center();
                    }
                }
                if (turned != null && turned) {
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    public interface TouchListener {
        void center();

        Boolean prePage();

        Boolean nextPage();

        void cancel();
    }
}
