package com.yl.frame.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.yl.frame.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the shell's screens: sets the layout from intiLayout, binds the ButterKnife views and
 * then calls initData. A screen that draws its own title area calls setShowTitleBar(false)
 * before super.onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean showTitleBar = true;
    private Unbinder unbinder;

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        unbinder = ButterKnife.bind(this);
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(getResources().getBoolean(R.bool.dark_statusbar));
        if (showTitleBar) {
            bar.statusBarColor(R.color.ylTitleBarBg).fitsSystemWindows(true);
        }
        bar.init();
        initData();
    }

    /** Screens that split their set-up call this from initData. */
    public void initView() {
    }

    protected abstract int intiLayout();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
