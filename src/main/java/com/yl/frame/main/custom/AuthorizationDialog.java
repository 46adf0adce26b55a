/*
 * Fills a fixed dialog layout in onCreate, choosing its four texts by the type string given to the
 * constructor. The cancel button only dismisses. The confirm button dismisses and then calls the
 * listener. The window is then sized to 80% of the screen width. Any other type leaves the
 * layout's own texts and buttons as they are.
 */
package com.yl.frame.main.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.frame.R;
import com.yl.vlibrary.utils.AppUtil;

/**
 * Confirmation dialog of the settings entries, its text chosen by type: "privacy" (open the
 * app's system settings to manage permissions), "authorizatio" (withdraw privacy consent),
 * "app_version" (show the version). The confirm button dismisses and calls listener.callBack().
 */
public class AuthorizationDialog extends Dialog {
    private Context context;
    /**
     * Matched against three exact, case-sensitive strings; the spelling of each must match what
     * callers pass.
     */
    private String type;
    /**
     * May be null; the confirm button then only dismisses.
     */
    private Listener listener;

    public interface Listener {
        void callBack();
    }

    public AuthorizationDialog(Context context, String type, Listener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_authorization);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvSure = findViewById(R.id.tv_sure);

        if ("privacy".equals(type)) {
            tvTitle.setText("隐私权限设置");
            tvContent.setText("本应用使用的权限（如存储、相机、麦克风等）可在系统设置中查看、开启或关闭。点击“去设置”打开本应用的系统设置页面。");
            tvCancel.setText("取消");
            tvSure.setText("去设置");
        } else if ("authorizatio".equals(type)) {
            tvTitle.setText("撤回隐私政策授权");
            tvContent.setText("如您撤回本软件隐私政策的授权，我们将无法在为您提供相应的服务，请谨慎考虑之后在进行操作。");
            tvCancel.setText("暂不撤回");
            tvSure.setText("确认撤回");
        } else if ("app_version".equals(type)) {
            tvTitle.setText("版本信息");
            tvContent.setText("当前版本：v" + AppUtil.getAppVersionName(context));
            // Only this type hides the cancel button, leaving a single acknowledge button.
            tvCancel.setVisibility(View.GONE);
            tvSure.setText("确定");
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closing when the callback opens
                // settings or withdraws consent.
                dismiss();
                if (listener != null) {
                    listener.callBack();
                }
            }
        });

        // Width is set after setContentView; for example, a 1080-pixel-wide screen gives
        // (int)(1080 × 0.8) = 864 pixels, and the cast drops any fraction. The height stays as the
        // theme sets it.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }
}
