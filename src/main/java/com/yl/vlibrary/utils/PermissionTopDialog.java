/*
 * Top-anchored dialog that shows the purpose of a permission while the system request is pending;
 * PermissionManager's fragment shows it before requesting and dismisses it when the result
 * arrives.
 */
package com.yl.vlibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.vlibrary.R;

/**
 * 申请权限时在顶部说明用途的提示框
 */
public class PermissionTopDialog extends Dialog {
    private final String msg;

    public PermissionTopDialog(Context context, String msg) {
        super(context, R.style.CustomDialog);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_dialog_permission_top);
        TextView tvMsg = findViewById(R.id.v_tv_permission_msg);
        tvMsg.setText(msg);
        Window window = getWindow();
        // The window is pinned to the top, stretched to full width and left undimmed, so the app
        // behind stays visible while the system prompt appears.
        if (window != null) {
            window.setGravity(Gravity.TOP);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0f;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.v_PermissionTopAnim);
        }
    }
}
