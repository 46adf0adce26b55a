/*
 * Shows the page bitmap that PageFactory paints and turns touches into TouchListener calls. A tap
 * in the left or right third asks for the previous or next page, and a tap in the middle calls
 * center. A mostly horizontal drag past the touch slop first copies the shown page into
 * mFromPageBitmap, then asks for the turn, and while the finger moves onDraw draws the old page
 * leaving in slide, cover or curl style. Letting go with less than half the width dragged calls
 * cancel.
 */
package com.ralrelix.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ralrelix.reader.Config;

/**
 * 显示PageFactory画好的当前页。点左侧三分之一(或向右滑)上一页，点右侧三分之一(或向左滑)下一页，
 * 点中间回调center。拖动时按翻页方式画出翻到一半的样子，不到一半就松手则回调cancel
 */
public class PageWidget extends View {

    /**
     * The bitmaps, and the page size reported to PageFactory, use the display size rather than the
     * view's laid-out size.
     */
    private final int mScreenWidth;
    private final int mScreenHeight;
    private Bitmap mCurPageBitmap;
    private int mPageMode;
    private TouchListener mTouchListener;
    private float downX, downY;
    private final int touchSlop;
    /**
     * TURN_NEXT and TURN_PRE also act as direction signs in drag and drawTurn.
     */
    private static final int TURN_NEXT = 1, TURN_PRE = -1, TURN_NONE = 2;
    //拖动翻页开始前的那一页，随手指翻走；新的一页(mCurPageBitmap)在它下面
    private final Bitmap mFromPageBitmap;
    //0 还没开始拖，TURN_NEXT/TURN_PRE 正在翻，TURN_NONE 这次拖动翻不了页
    private int mTurn;
    private float mDx, mDy;
    private final Paint mShadowPaint = new Paint();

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
        mFromPageBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.RGB_565);
        mShadowPaint.setColor(0x40000000);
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
        if ((mTurn == TURN_NEXT || mTurn == TURN_PRE) && mPageMode != Config.PAGE_MODE_NONE) {
            drawTurn(canvas);
        } else if (mCurPageBitmap != null) {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        }
    }

    /**
     * 翻到一半：翻走的页随手指移动(mDx)，滑动时新的一页跟着它，覆盖时新的一页在下面不动，
     * 仿真时手指下的角折过来，折线是角和它被拖到的点的中垂线，折过来的部分是镜像的页背面
     */
    private void drawTurn(Canvas canvas) {
        int w = getWidth() > 0 ? getWidth() : mScreenWidth;
        int h = getHeight() > 0 ? getHeight() : mScreenHeight;
        if (mPageMode == Config.PAGE_MODE_SLIDE) {
            // Slide mode: the old page moves by mDx and the new page sits one width beside it.
            // When turning to the next page with mDx = -300 and w = 1080, the new page's left edge
            // is at 780.
            canvas.drawBitmap(mFromPageBitmap, mDx, 0, null);
            canvas.drawBitmap(mCurPageBitmap, mDx + mTurn * w, 0, null);
            return;
        }
        canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
        float len = (float) Math.hypot(mDx, mDy);
        // Cover mode, or a drag under 1 px, which also keeps the division below from dividing by
        // zero.
        if (mPageMode == Config.PAGE_MODE_COVER || len < 1) {
            canvas.drawRect(mDx - 8, 0, mDx + w + 8, h, mShadowPaint);
            canvas.drawBitmap(mFromPageBitmap, mDx, 0, null);
            return;
        }
        // (a, b) is the unit vector opposite to the drag and serves as the fold line's normal.
        float a = -mDx / len, b = -mDy / len;
        // The fold line passes through the midpoint between the dragged corner and where it is
        // now. The corner is on the right edge for a next turn, and at the bottom when the touch
        // began in the lower half. With w = 1080, h = 1920, mDx = -400 and mDy = -100, the corner
        // (1080, 1920) gives a midpoint of (880, 1870).
        float mx = (mTurn == TURN_NEXT ? w : 0) + mDx / 2, my = (downY > h / 2f ? h : 0) + mDy / 2;
        canvas.save();
        // Draws the old page only on the side of the fold away from the corner, that is, the part
        // that stays flat.
        canvas.clipPath(halfPlane(mx, my, -a, -b, 2 * (w + h)));
        canvas.drawBitmap(mFromPageBitmap, 0, 0, null);
        canvas.restore();
        float d = 2 * (mx * a + my * b);
        Matrix mirror = new Matrix();
        // Reflection across the fold line: p' = (I - 2nnᵀ)p + 2(m·n)n, with n = (a, b) and m =
        // (mx, my). Under it, the corner's side of the old page is drawn flipped over the fold as
        // the page's back.
        mirror.setValues(new float[]{1 - 2 * a * a, -2 * a * b, d * a, -2 * a * b, 1 - 2 * b * b, d * b, 0, 0, 1});
        canvas.save();
        canvas.concat(mirror);
        canvas.clipRect(0, 0, w, h);
        canvas.clipPath(halfPlane(mx, my, a, b, 2 * (w + h)));
        canvas.drawBitmap(mFromPageBitmap, 0, 0, null);
        canvas.drawColor(0x66FFFFFF);
        canvas.restore();
    }

    /** 过(mx,my)、法向为(a,b)的直线在(a,b)一侧的半平面，l要大于页面 */
    private static Path halfPlane(float mx, float my, float a, float b, float l) {
        Path path = new Path();
        path.moveTo(mx - b * l, my + a * l);
        path.lineTo(mx + b * l, my - a * l);
        path.lineTo(mx + (b + a) * l, my + (b - a) * l);
        path.lineTo(mx + (a - b) * l, my + (a + b) * l);
        path.close();
        return path;
    }

    /** 拖动了(dx,dy)：头一回横向超过touchSlop时翻页，之后记下位置重画 */
    private void drag(float dx, float dy, int width) {
        if (mTurn == 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            new Canvas(mFromPageBitmap).drawBitmap(mCurPageBitmap, 0, 0, null);
            Boolean turned = dx < 0 ? mTouchListener.nextPage() : mTouchListener.prePage();
            mTurn = turned != null && turned ? (dx < 0 ? TURN_NEXT : TURN_PRE) : TURN_NONE;
        }
        if (mTurn == TURN_NEXT || mTurn == TURN_PRE) {
            // Only movement in the turn's direction counts, capped at the width. In a next turn,
            // dx = -300 gives mDx = -300, while dx = +50, back past the touch point, gives 0.
            mDx = Math.max(-width, Math.min(width, dx * mTurn < 0 ? dx : 0));
            mDy = dy;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view falls back to the default touch handling.
        if (mTouchListener == null) {
            return super.onTouchEvent(event);
        }
        int width = getWidth() > 0 ? getWidth() : mScreenWidth;
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mTurn = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                drag(dx, dy, width);
                break;
            case MotionEvent.ACTION_UP:
                // Applies the last position before deciding whether the turn stands.
                drag(dx, dy, width);
                Boolean turned = null;
                if (mTurn != 0) {
                    // Less than half the width dragged gives up the turn; otherwise the turn
                    // stands.
                    if ((mTurn == TURN_NEXT || mTurn == TURN_PRE) && Math.abs(mDx) < width / 2f) {
                        mTouchListener.cancel();
                    }
                    mTurn = 0;
                    invalidate();
                } else if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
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
                // A cancelled gesture in the middle of a turn is undone the same way as a short
                // drag.
                if (mTurn == TURN_NEXT || mTurn == TURN_PRE) {
                    mTouchListener.cancel();
                }
                mTurn = 0;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * prePage and nextPage answer whether a page was turned; null counts as no turn.
     */
    public interface TouchListener {
        void center();

        Boolean prePage();

        Boolean nextPage();

        void cancel();
    }
}
