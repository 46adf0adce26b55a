/*
 * Shows a fixed notice layout with two buttons. Cancel only dismisses. Agree dismisses and then
 * calls the listener, if one was given through setOnUserClick before the tap. Once onCreate runs,
 * the window width is set to 80% of the screen.
 */
package com.yl.frame.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.frame.R;

/**
 * Ad feedback notice of the feedback menu: explains what an ad complaint needs and offers to go on
 * to the order lookup (agree) or to close (cancel).
 */
public class AdFeedBackDialog extends Dialog {
    /**
     * Kept for reading display metrics when the window is sized.
     */
    Context context;

    public AdFeedBackDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AdFeedBackDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Null until setOnUserClick is called; until then, agree only dismisses the dialog.
     */
    onUserClick onUserClick;

    public void setOnUserClick(onUserClick onUserClick) {
        this.onUserClick = onUserClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad_feedback);
        TextView tv_agree = (TextView) findViewById(R.id.tv_agree);
        TextView tv_disagree = (TextView) findViewById(R.id.tv_disagree);

        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onUserClick != null) {
                    onUserClick.agree();
                }
            }
        });

        // For example, a 720-pixel-wide screen gives (int)(720 × 0.8) = 576 pixels; the height is
        // left to the theme.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(lp);
        }
    }

    public interface onUserClick {
        void agree();
    }
}
