/*
 * Shows one web page inside the app. onCreate reads the "url" and "title" extras, sizes a
 * status-bar placeholder, sets up the WebView and loads the page. The WebViewClient keeps links
 * inside this view and shows the progress bar while a page loads. The WebChromeClient moves that
 * bar with load progress and supplies the page title when no title extra was given. The back
 * button and the system back key both go through onBackPressed, and onDestroy releases the
 * WebView.
 */
package com.base.mclibrary.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.mclibrary.R;
import com.base.mclibrary.basic.McBaseActivity;
import com.base.mclibrary.utils.currency.DensityUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Shows the page of extra "url" under the title of extra "title" (the page title when none).
 * Back goes back in the page history first.
 */
public class WebActivity extends McBaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_activity_web);
        View statusbar = findView(R.id.mc_statusbar);
        // The placeholder view gets the system status-bar height (0 when the system gives none),
        // and ImmersionBar then draws behind it with dark or light status text chosen by the
        // dark_statusbar resource.
        ViewGroup.LayoutParams lp = statusbar.getLayoutParams();
        lp.height = DensityUtil.getStatusBarHeight(this);
        statusbar.setLayoutParams(lp);
        ImmersionBar.with(this).statusBarView(statusbar).statusBarDarkFont(getResources().getBoolean(R.bool.dark_statusbar)).init();

        tvTitle = findView(R.id.mc_tv_title);
        progressBar = findView(R.id.mc_progress);
        webView = findView(R.id.mc_web_view);
        // Final because onReceivedTitle reads it later to decide whether the page title may
        // replace it.
        final String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        tvTitle.setText(title);
        findView(R.id.mc_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both branches return true, so the WebView never navigates by itself: http and
                // https links load into this same view, and links with any other scheme are not
                // opened at all.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A non-empty title extra is never replaced; only when it is null or "" does each
                // received page title overwrite the text.
                if (title == null || title.isEmpty()) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        // With no url extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Each press steps one page back while there is history; the screen closes only from the
        // first page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
