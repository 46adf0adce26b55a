/*
 * Shows an agreement page. The int extra "type" picks the title: 0 or a missing extra gives the
 * user agreement, and any other value gives the privacy one. The body is the same string resource
 * for both.
 */
package com.ralrelix.book.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrelix.book.R;
import com.ralrelix.book.appbase.BaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * 协议页，type 0 为用户协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.txt_activity_agreement);
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findView(R.id.tv_title)).setText(type == 0 ? "用户协议" : "隐私协议");
        ((TextView) findView(R.id.tv_content)).setText(R.string.txt_agreement_content);
    }

    @Override
    public void setListener() {
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setOthers() {
        // Tints the back icon with the title bar's title color.
        ThemeUtils.RenderIcon((ImageView) findView(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));
    }
}
