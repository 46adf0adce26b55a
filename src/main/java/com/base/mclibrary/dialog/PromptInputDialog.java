/*
 * Builds a prompt in the constructor: a title, a text field hinted with the same title, and two
 * buttons, in a window 80% of the screen wide. Both buttons dismiss first and then notify the
 * stored listener: left calls onClose, and right calls onSure with the field's trimmed text.
 */
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.mclibrary.R;

/**
 * Prompt with one text field. The title text is also the field's hint. The right button calls
 * onSure with the trimmed input, the left one onClose; both close the dialog.
 */
public class PromptInputDialog extends Dialog {
    private EditText etInput;
    /**
     * May be null; both click handlers check it before calling.
     */
    private PromptClickSureListener listener;

    /**
     * No dismiss or cancel listener is set here, so closing the dialog any other way calls neither
     * method.
     */
    public interface PromptClickSureListener {
        void onSure(String input);

        void onClose();
    }

    public PromptInputDialog(@NonNull Context context, String title, PromptClickSureListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        setContentView(R.layout.mc_dialog_prompt_input);
        TextView tvTitle = findViewById(R.id.mc_tv_title);
        etInput = findViewById(R.id.mc_et_input);
        tvTitle.setText(title);
        etInput.setHint(title);
        findViewById(R.id.mc_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PromptInputDialog.this.listener != null) {
                    PromptInputDialog.this.listener.onClose();
                }
            }
        });
        findViewById(R.id.mc_tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (PromptInputDialog.this.listener != null) {
                    // Trimming means input made only of spaces arrives as "".
                    PromptInputDialog.this.listener.onSure(etInput.getText().toString().trim());
                }
            }
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a 1080 px wide screen gives an 864 px wide dialog.
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }
}
