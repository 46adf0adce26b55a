package com.yl.frame.main.setting;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;

/**
 * Page of the privacy documents. Extras: "title"; "type" "assets" shows the privacy policy from
 * the assets, any other type shows the page of "s_url" (e.g. the third-party sharing list).
 */
public class Activity_WebView extends BaseActivity {
    public static final String PRIVACY_URL = "file:///android_asset/url_privacy.html";

    WebView webView;
    String url;

    @Override
    protected int intiLayout() {
        return R.layout.activity_setting_web;
    }

    @Override
    protected void initData() {
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String type = getIntent().getStringExtra("type");
        tvTitle.setText(getIntent().getStringExtra("title"));
        if ("assets".equals(type) || TextUtils.isEmpty(getIntent().getStringExtra("s_url"))) {
            url = PRIVACY_URL;
        } else {
            url = getIntent().getStringExtra("s_url");
        }
        webView.loadUrl(url);
    }
}
