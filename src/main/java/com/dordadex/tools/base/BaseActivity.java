/*
 * Base for activities whose layout comes from a ViewBinding. onCreate registers the activity with
 * AppManager, inflates the subclass's binding and sets it as content. It then tints a view with id
 * statusbar through ImmersionBar when the layout has one, and runs the BaseUI hooks initView,
 * setListener and setOthers in that order. Any exception along the way is logged and the activity
 * finishes, and onDestroy removes it from AppManager again. Small helpers for click throttling, dp
 * and px conversion and window alpha sit alongside.
 */
package com.dordadex.tools.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.app.AppManager;
import com.base.mclibrary.basic.McBaseActivity;
import com.base.mclibrary.utils.currency.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.dordadex.tools.R;
import com.dordadex.tools.port.BaseUI;

public abstract class BaseActivity<T extends ViewBinding> extends McBaseActivity implements BaseUI {
    protected static final String TAG = McBaseActivity.class.getSimpleName();
    private long firstTime = 0;
    /**
     * Assigned in onCreate before initView runs, so subclasses can use it from the hooks onward.
     */
    protected T binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            addActivity();
            binding = getViewBinding();
            setContentView(binding.getRoot());

            View statusbar = findViewById(R.id.statusbar);
            if (statusbar != null) {
                // The status bar text colour comes from the dark_statusbar boolean resource, and
                // keyboard handling is left off.
                setStatusBarView(statusbar, false, getResources().getBoolean(R.bool.dark_statusbar));
            }
            initView();
            setListener();
            setOthers();

        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    /**
     * 强制使用子类实现该方法，替换findViewById操作
     */
    protected abstract T getViewBinding();

    protected boolean isLogin() {
        return true;
    }
    @Override
    public void toastMsg(String msg) {

        if (!TextUtils.isEmpty(msg)) Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * firstTime starts at 0, so the first call passes, and it only moves on an accepted click, so
     * the gap is counted from the last accepted click. Clicks at 0, 1000 and 1600 ms after a start
     * pass, fail and pass, and a gap of exactly 1500 ms fails.
     */
    public boolean isClickEnabled() {
        //两次点击时间间隔不能少于1500ms
        long lastTime = System.currentTimeMillis();
        long secondTime = lastTime - firstTime;
        if (secondTime > 1500) {
            firstTime = lastTime;
            return true;
        } else {
            return false;
        }
    }

    //根视图id
    private static View getRootView(Context context) {
        return ((Activity) context)
                .getWindow()
                .getDecorView()
                .findViewById(android.R.id.content);
    }

    protected void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    public void defaultClick(View view) {
        toastMsg("敬请期待");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    public void openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    //正常模式
    public int dp(int d) {
        return Utils.dp2Px(this, d);
    }


    //px转dp
    public int px(float px) {
        // Divides by screen density and adds 0.5 before truncating, which rounds positive values
        // to the nearest dp. For example, 100 px at density 3.0 gives 33.8, so 33.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    //设置窗口透明度
    public void setBackGroundAlpha(float alpha) {
        // Changes the opacity of the whole window, where 1 is opaque and 0 is fully transparent.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    public void setStatusBarView(View statusBarView, boolean keyboardEnable, boolean isStatusBarDarkFont) {
        if (statusBarView != null)
            ImmersionBar.with(this).keyboardEnable(keyboardEnable).statusBarView(statusBarView).statusBarDarkFont(isStatusBarDarkFont).init();
    }
}
