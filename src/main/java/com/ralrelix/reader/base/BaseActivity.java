/*
 * Base screen for the reader module. Subclasses supply the layout and two setup hooks, and
 * status-bar styling is applied only when the layout contains a view with id statusbar.
 */
package com.ralrelix.reader.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.ralrelix.reader.R;

/**
 * 阅读模块的页面基类：onCreate里设置getLayoutRes布局，依次调用initData、initListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        View statusBar = findViewById(R.id.statusbar);
        if (statusBar != null) {
            ImmersionBar.with(this)
                    .statusBarView(statusBar)
                    .statusBarDarkFont(getResources().getBoolean(R.bool.dark_statusbar))
                    .init();
        }
        // Runs after the content view is set, so initData can find views; initListener comes next,
        // so listeners see loaded data.
        initData();
        initListener();
    }

    public abstract int getLayoutRes();

    protected abstract void initData();

    protected abstract void initListener();
}
