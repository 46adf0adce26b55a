/*
 * Builds a two-button prompt in the constructor. It finds all views once, sets the message and the
 * optional title, wires the buttons and sizes the window to 80% of the screen width. Each button
 * closes the dialog before calling the listener: left calls onClose and right calls onSure.
 */
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.mclibrary.R;

/**
 * Prompt with a message and two buttons. The right button calls onSure, the left one onClose;
 * both close the dialog. The views exist from construction, so setters work before or after show.
 */
public class PromptThemeDialog extends Dialog {
    /**
     * Kept as fields so the setters below can change them after construction.
     */
    private TextView tvTitle, tvMsg, tvLeft, tvRight;
    private View viewDiv;
    private PromptClickSureListener listener;

    public interface PromptClickSureListener {
        void onSure();

        void onClose();
    }

    public PromptThemeDialog(@NonNull Context context, String msg, PromptClickSureListener listener) {
        this(context, null, msg, listener);
    }

    public PromptThemeDialog(@NonNull Context context, String title, String msg, PromptClickSureListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.mc_dialog_prompt_theme);
        tvTitle = findViewById(R.id.mc_tv_title);
        tvMsg = findViewById(R.id.mc_tv_msg);
        tvLeft = findViewById(R.id.mc_tv_left);
        tvRight = findViewById(R.id.mc_tv_right);
        viewDiv = findViewById(R.id.mc_view_div);
        // A null or empty title is skipped, leaving the layout's own title text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        tvMsg.setText(msg);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the callback runs with the dialog already closed;
                // with a null listener it only closes.
                dismiss();
                if (PromptThemeDialog.this.listener != null) {
                    PromptThemeDialog.this.listener.onClose();
                }
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PromptThemeDialog.this.listener != null) {
                    PromptThemeDialog.this.listener.onSure();
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 900 px wide screen gives a 720 px wide dialog.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }

    /**
     * Shows or hides the left (cancel) button.
     */
    public void setLeftBtnTextVis(boolean visible) {
        // viewDiv follows the left button's visibility, so hiding the button hides it too.
        tvLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewDiv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the label; a click still dismisses and calls onClose.
     */
    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }
}
