/*
 * Shows a dialog that back presses and outside taps cannot close. Its text has two tappable
 * ranges, and its agree and disagree buttons close it and report the choice. onCreate styles the
 * existing text of tv_sercurity with colour and click spans. Each span checks a stored preference
 * flag before it opens its screen. The buttons report to the listener stored by setOnUserClick,
 * which must be set before either button is tapped because the handlers call it without a check.
 */
package com.yl.frame.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.yl.frame.R;
import com.yl.frame.app.Constant;
import com.yl.frame.main.setting.Activity_Teamwork;
import com.yl.frame.main.setting.Activity_WebView;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.SpManager;

public class SecurityDialog extends Dialog {
    /**
     * Kept for the preference reads inside the click spans; the spans open their screens through
     * getContext().
     */
    Context context;
    public SecurityDialog(Context context) {
        super(context);
        this.context=context;
    }

    public SecurityDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    /**
     * Receives the button choice; set it through setOnUserClick before the dialog is shown.
     */
    onUserClick onUserClick;
    public void setOnUserClick(onUserClick onUserClick) {
        this.onUserClick = onUserClick;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_sercurity);
        TextView tv_sercurity = (TextView) findViewById(R.id.tv_sercurity);
        TextView tv_agree = (TextView) findViewById(R.id.tv_agree);
        TextView tv_disagree = (TextView) findViewById(R.id.tv_disagree);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        SpannableStringBuilder builder = new SpannableStringBuilder(tv_sercurity.getText());
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.parseColor("#FF60BAFF"));
        // End indexes are exclusive, so 65 to 71 colours the six characters at 65 through 70, and
        // 72 to 78 colours the next six; the layout text must be at least 78 characters long or
        // setSpan throws.
        builder.setSpan(blackSpan, 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blackSpan2 = new ForegroundColorSpan(Color.parseColor("#FF60BAFF"));
        builder.setSpan(blackSpan2, 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan objects draw but never receive taps.
        tv_sercurity.setMovementMethod(LinkMovementMethod.getInstance());
        builder.setSpan(new TextClick(), 65, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new TextClick2(), 72, 78, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_sercurity.setText(builder);
        // Alpha 00 makes the tap highlight fully transparent, so a pressed range shows no
        // background box.
        tv_sercurity.setHighlightColor(Color.parseColor("#00ffffff"));

        tv_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss runs before the callback, so the dialog is already closing when the
                // listener reacts.
                dismiss();
                onUserClick.disagree();
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onUserClick.agree();
            }
        });
    }
    public interface onUserClick {
        void agree();
        void disagree();
    }

    /**
     * Click target for the first coloured range.
     */
    private class TextClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {

            // Reads open_no_first from the Constant.SP_NAME file, defaulting to false. Only when
            // it is false does it call AppUtil.addPrivateAction2 before opening the screen. The
            // settings fragment resets this flag to false when authorization is recalled.
            if(!SpManager.startRead(context, Constant. SP_NAME) .getBoolean("open_no_first",  false)){
                AppUtil.addPrivateAction2();
            }
            Intent intent = new Intent(getContext(), Activity_Teamwork.class);
            getContext().startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 设置显示连接的样式
            ds.setColor(Color.parseColor("#0C7CD8"));// 字体颜色
        }

    }

    private class TextClick2 extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if(!SpManager.startRead(context, Constant. SP_NAME) .getBoolean("open_no_first",  false)){
                AppUtil.addPrivateAction2();
            }
            // Opens the web view screen with a title extra and type "assets", after the same flag
            // check as the first span.
            getContext().startActivity(new Intent(getContext(), Activity_WebView.class).putExtra("title", "隐私协议").putExtra("type", "assets"));
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 设置显示连接的样式
            ds.setColor(Color.parseColor("#0C7CD8"));// 字体颜色
        }

    }
}
