/*
 * Base for activities that set their own layout, following the binding-based base's startup order
 * minus the binding. onCreate registers with AppManager, runs initView, then tints a statusbar
 * view if one is found, then runs setListener and setOthers, finishing the activity if any step
 * throws. Because findViewById runs after initView, the status bar view is only found if initView
 * has set the content view. Messages go through ToastUtils rather than a plain Toast.
 */
package com.dordadex.tools.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.base.mclibrary.app.AppManager;
import com.base.mclibrary.utils.currency.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.dordadex.tools.R;
import com.dordadex.tools.port.BaseUI;

public abstract class BaseNormalActivity extends AppCompatActivity implements BaseUI {
    protected static final String TAG = "McBaseActivity";
    /**
     * Time of the last accepted click, read and updated only by isClickEnabled.
     */
    private long firstTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            addActivity();
            initView();
            View statusbar = findViewById(R.id.statusbar);
            if (statusbar != null) {
                setStatusBarView(statusbar, false, getResources().getBoolean(R.bool.dark_statusbar));
            }
            setListener();
            setOthers();

        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    protected boolean isLogin() {
        return true;
    }
    public void toastMsg(String msg) {

        // Null or empty messages are dropped.
        if (!TextUtils.isEmpty(msg)) ToastUtils.show(msg);
    }

    public boolean isClickEnabled() {
        //两次点击时间间隔不能少于1500ms
        long lastTime = System.currentTimeMillis();
        long secondTime = lastTime - firstTime;
        // A click passes only if more than 1500 ms have passed since the last accepted one, so
        // exactly 1500 ms still fails.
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
        // Balances the registration made in onCreate so AppManager stops listing this activity.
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
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds half up for positive values, so 45 px at density 2.0 gives 22.5 + 0.5, which is
        // 23.
        return (int) (px / scale + 0.5f);
    }

    //设置窗口透明度
    public void setBackGroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }


    public void setStatusBarView(View statusBarView, boolean keyboardEnable, boolean isStatusBarDarkFont) {
        if (statusBarView != null)
            ImmersionBar.with(this).keyboardEnable(keyboardEnable).statusBarView(statusBarView).statusBarDarkFont(isStatusBarDarkFont).init();
    }
}
