/*
 * Builds a Dialog in the library's CustomDialog style around a view supplied by the caller.
 * DialogBuilder collects the view, gravity and outside-touch setting, and create applies them
 * after setContentView. Top or bottom gravity stretches the window across the screen; any other
 * gravity makes it 80 percent of the screen width. The private constructor leaves the builder as
 * the only way to make one.
 */
package com.base.mclibrary.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.base.mclibrary.R;

/**
 * Dialog around a caller-built view, made through DialogBuilder.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    public void showView() {
        show();
    }

    public void dismissView() {
        dismiss();
    }

    public static class DialogBuilder {
        private Context context;
        private View view;
        /**
         * Used both to place the window and to choose its width.
         */
        private int gravity = Gravity.CENTER;
        private boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // The content must be set before the window attributes are changed below.
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                WindowManager.LayoutParams lp = window.getAttributes();
                // Gravity is compared with ==, so only exactly TOP or BOTTOM gets full width; a
                // combined value such as BOTTOM|CENTER_HORIZONTAL, or center on a 1080-pixel-wide
                // screen, gets 864 pixels.
                lp.width = gravity == Gravity.BOTTOM || gravity == Gravity.TOP
                        ? WindowManager.LayoutParams.MATCH_PARENT
                        : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                window.setAttributes(lp);
            }
            return dialog;
        }
    }
}
