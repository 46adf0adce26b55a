package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.base.mclibrary.R;

/**
 * Small loading box with a spinner and a message.
 */
public class LoadingDialog extends Dialog {
    private TextView tvMsg;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.mc_dialog_loading);
        tvMsg = findViewById(R.id.mc_tv_loading);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the message; empty text shows the default "加载中".
     */
    public void setMsg(String msg) {
        tvMsg.setText(TextUtils.isEmpty(msg) ? "加载中" : msg);
    }
}
