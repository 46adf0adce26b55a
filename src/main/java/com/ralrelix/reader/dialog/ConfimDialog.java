/*
 * Confirmation dialog built from a message and an optional icon. Cancel just dismisses, while
 * confirm dismisses and then calls the optional callback. The confirm label can be set before or
 * after the layout exists.
 */
package com.ralrelix.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.reader.R;

/**
 * 确认框：提示文字 + 取消/确定。iconRes不为0时在文字上方显示该图标
 */
public class ConfimDialog extends Dialog {

    private final String content;
    private final int iconRes;
    private String rightText;
    private TextView tvConfim;
    private onConfimDialog onConfimDialog;

    public ConfimDialog(Context context, String content) {
        // Passes 0 as iconRes, so the icon view is hidden.
        this(context, content, 0);
    }

    public ConfimDialog(Context context, String content, int iconRes) {
        super(context, R.style.CustomDialog);
        this.content = content;
        this.iconRes = iconRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confim);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        if (iconRes != 0) {
            ivIcon.setImageResource(iconRes);
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        tvConfim = findViewById(R.id.tv_confim);
        // Applies a label stored by setRightText before the dialog was created; otherwise the
        // layout's own text stays.
        if (rightText != null) {
            tvConfim.setText(rightText);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        tvConfim.setOnClickListener(v -> {
            // Dismissed first, so the callback runs with the dialog already closing.
            dismiss();
            if (onConfimDialog != null) {
                onConfimDialog.confim();
            }
        });
    }

    /**
     * 确定按钮的文字(show之后调用也生效)
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        // tvConfim is null until onCreate runs, so earlier calls only store the text for onCreate
        // to apply.
        if (tvConfim != null) {
            tvConfim.setText(rightText);
        }
    }

    public void setOnConfimDialog(onConfimDialog onConfimDialog) {
        this.onConfimDialog = onConfimDialog;
    }

    public interface onConfimDialog {
        void confim();
    }
}
