/*
 * Shows a static page. initData sets the title, makes the back icon finish the screen and loads a
 * bundled HTML file into the WebView.
 */
package com.yl.frame.main.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;

/**
 * User agreement page, loaded from the app's assets.
 */
public class Activity_Teamwork extends BaseActivity {
    public static final String URL = "file:///android_asset/url_user_agreement.html";

    WebView webView;

    @Override
    protected int intiLayout() {
        return R.layout.activity_setting_web;
    }

    @Override
    protected void initData() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        tvTitle.setText("用户协议");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.loadUrl(URL);
    }
}
