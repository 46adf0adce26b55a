/*
 * Shared base for the app's activities. In onCreate it registers with AppManager, then calls the
 * subclass's initView. Next it sizes and tints an optional status bar placeholder and creates the
 * permission manager. Finally it calls setListener and setOthers. Any exception along that path
 * finishes the activity. It also provides toast, click-throttle, network and window helpers.
 * Activity results and permission results are forwarded to every attached fragment, and permission
 * outcomes also go to the manager's requestCallback.
 */
package com.ralrelix.book.appbase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.base.mclibrary.app.AppManager;
import com.base.mclibrary.basic.McBaseActivity;
import com.base.mclibrary.port.BaseUI;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.base.mclibrary.views.MyToast;
import com.gyf.immersionbar.ImmersionBar;
import com.ralrelix.book.R;
import com.ralrelix.book.utils.DensityUtil;
import com.yl.vlibrary.utils.PermissionTopDialog;

public abstract class BaseActivity extends McBaseActivity implements BaseUI {
    protected static final String TAG = "McBaseActivity";
    /**
     * One toast is kept and its text replaced, so rapid messages update a single toast instead of
     * queuing several.
     */
    private MyToast mToast;

    public RuntimePermissionsManager manager;






    public void getErrorInfo(Exception e) {
    }

    /**
     * Holds only the dialog from the latest showTopicMsg call, and dismissTopic acts on that one
     * alone.
     */
    PermissionTopDialog topicDialog = null;

    public void showTopicMsg(String msg) {
        topicDialog = new PermissionTopDialog(this, msg);
        topicDialog.show();
    }

    public void dismissTopic() {
        if (topicDialog != null) {
            topicDialog.dismiss();
        }

    }


    private long firstTime = 0;

    /**
     * Accepts a click only if more than 1500 ms have passed since the last accepted one. firstTime
     * starts at 0, so the first call passes. After a pass at t=0, a call at t=1000 fails and
     * leaves firstTime unchanged, and a call at t=1600 passes.
     */
    public boolean isClickEnabled() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 1500) {//两次点击间隔大于1500毫秒才响应
            firstTime = secondTime;// 更新firstTime
            return true;
        }
        return false;
    }

    /**
     * 检测网络是否可用
     */
    public boolean checkNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Returns true as soon as any reported network is CONNECTED. It returns false when the
        // service is missing or the array is null or empty.
        NetworkInfo[] info = manager.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                System.out.println(i + "状态"
                        + info[i].getState());
                System.out.println(i + "类型"
                        + info[i].getTypeName());
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarView(View view, boolean isInit, boolean isDarkFont) {
        // A null view skips status bar styling entirely.
        if (view != null) {
            ImmersionBar.with(this)
                    .keyboardEnable(isInit)
                    .statusBarView(view)
                    .statusBarDarkFont(isDarkFont)
                    .init();
        }
    }


    protected final int LOGIN_CODE = 10086;


    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        // Exceptions thrown from the subclass hooks below are printed and the activity is finished
        // rather than left half-built.
        try {
            addActivity();

            initView();
            // The status bar lookup runs after initView, so it finds a placeholder only if one
            // exists in the window by then.
            View view = findViewById(R.id.statusbar);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Sets the placeholder height to the real status bar height. The font darkness
                // comes from the R.bool.dark_statusbar resource.
                layoutParams.height = DensityUtil.getStatusBarHeight(this);
                view.setLayoutParams(layoutParams);
                setStatusBarView(view, false, getResources().getBoolean(R.bool.dark_statusbar));
            }
            // Created before setListener and setOthers so those hooks can already use it.
            manager = new RuntimePermissionsManager(this);
            setListener();
            setOthers();
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    protected void addActivity() {
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 空实现按钮处理事件
     *
     * @param v
     */
    public void defaultClick(View v) {
        toastMsg("敬请期待");
    }

    @Override
    public void toastMsg(String toastMsg) {
        if (TextUtils.isEmpty(toastMsg)) {
            return;
        }
        if (mToast == null) {
            mToast = MyToast.makeText(this, toastMsg, 0);
        } else {
            mToast.setMsg(toastMsg);
        }
        mToast.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed and the activity is removed from AppManager's tracking
        // when it is destroyed.
        dismissLoading();
        AppManager.getAppManager().removeActivity(this);
    }

    public void openActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    public int dp(int x100) {
        int dp = Utils.dp2Px(this, x100);
        return dp;
    }

    /**
     * Sets window alpha, from 0 for transparent to 1 for opaque, on the whole activity window.
     */
    public void setBackGroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 遍历fragment
         */
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {

                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 遍历fragment
         */
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {

                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // Only the first entry of grantResults decides the callback. With several permissions, a
        // denial of any later one still reports success. An empty array triggers neither callback.
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (manager.requestCallback != null) {
                    manager.requestCallback.requestSuccess();
                }
            } else {
                if (manager.requestCallback != null) {
                    manager.requestCallback.requestFailed();
                }
            }
        }
    }

}
