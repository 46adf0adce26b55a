/*
 * Dialog base built on the CustomDialog style; subclasses call setWindowData to place the window
 * and choose its width.
 */
package com.ralrelix.book.appbase;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralrelix.book.R;

/**
 * 弹窗基类：无标题、透明背景，setWindowData 设置位置与是否铺满宽度
 */
public class BaseDialog extends Dialog {
    /**
     * Kept for subclasses that need the owning activity.
     */
    protected Activity activity;

    public BaseDialog(Activity context) {
        super(context, R.style.CustomDialog);
        this.activity = context;
    }

    /**
     * @param gravity   弹窗位置
     * @param fullWidth 是否铺满屏幕宽度
     */
    public void setWindowData(int gravity, boolean fullWidth) {
        Window window = getWindow();
        if (window == null) return;
        window.setGravity(gravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = fullWidth ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Only an exact Gravity.BOTTOM gets the animation style; a combined value such as
        // BOTTOM|CENTER_HORIZONTAL does not match.
        if (gravity == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.transparentFrameWindowStyle);
        }
        // The changed params take effect once they are written back here.
        window.setAttributes(params);
    }
}
