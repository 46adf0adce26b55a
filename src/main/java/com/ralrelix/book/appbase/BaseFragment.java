/*
 * Shared base for the app's fragments. onCreateView stores the inflater and container, creates the
 * loading dialog once, then calls initView, which must assign layoutView. It then sizes an
 * optional status bar placeholder, reads the isNativeChannel argument, runs setListener and
 * setOthers, and returns layoutView. onResume, onPause and onHiddenChanged each schedule a
 * visibility check that calls onUserVisityChange only when the visible-and-resumed state flips.
 */
package com.ralrelix.book.appbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.base.mclibrary.basic.McBaseFragment;
import com.base.mclibrary.dialog.LoadingDialog;
import com.base.mclibrary.port.BaseUI;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.RuntimePermissionsManager;
import com.ralrelix.book.R;
import com.ralrelix.book.utils.DensityUtil;

public abstract class BaseFragment extends McBaseFragment implements BaseUI {
    protected static final String TAG = "McBaseFragment";
    public LayoutInflater inflater;
    public ViewGroup container;
    protected InputMethodManager inputMethodManager;
    public View layoutView;
    public RuntimePermissionsManager manager;

    private LoadingDialog loading = null;

    protected final int LOGIN_CODE = 10086;
    /**
     * Last reported visibility. Because it starts false, the first check that finds the fragment
     * visible and resumed reports true.
     */
    public boolean isVisityToUser = false;


    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1,
                             Bundle arg2) {
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = arg0;
        container = arg1;
        // Created once per fragment instance and reused if the view is rebuilt.
        if (loading == null) {
            loading = new LoadingDialog(getActivity());
        }
        initView();
        // layoutView must be non-null after initView, since it is dereferenced here.
        View view = layoutView.findViewById(R.id.statusbar);


        manager = new RuntimePermissionsManager(getActivity());

        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = DensityUtil.getStatusBarHeight(getActivity());
            view.setLayoutParams(layoutParams);
        }
        if (getArguments() != null) {
            // Defaults to false when the argument key is absent or no arguments were supplied.
            isNativeChannel = getArguments().getBoolean("isNativeChannel", false);
        }
        setListener();
        setOthers();
        return layoutView;
    }

    /**
     * 判断是否是原生渠道进入
     */
    public boolean isNativeChannel = false;


    public void openActivity(Context context, Class<?> cls) {

            startActivity(new Intent(context, cls));
    }









    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        solveUserVisity();
    }

    @Override
    public void onResume() {
        super.onResume();
        solveUserVisity();
    }

    @Override
    public void onPause() {
        super.onPause();
        solveUserVisity();
    }

    /**
     * The state is evaluated 100 ms after the lifecycle callback, not inside it. For example,
     * after onPause the delayed check finds isResumed false while the stored state is true, so it
     * stores false and notifies.
     */
    public void solveUserVisity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Notifies only on a real change, so back-to-back triggers such as onResume
                // followed by onHiddenChanged report once.
                if ((isVisible() && isResumed()) != isVisityToUser) {
                    isVisityToUser = isVisible() && isResumed();
                    onUserVisityChange(isVisityToUser);
                }
            }
        }, 100);
    }

    /**
     * Empty by default; subclasses override it to react to becoming visible or hidden.
     */
    protected void onUserVisityChange(boolean userVisity) {

    }






    public void showLoading() {
        // Both guards prevent showing an already showing dialog or dismissing one that is not
        // shown.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public int dp(int x100) {
        int dp = Utils.dp2Px(getActivity(), x100);
        return dp;
    }


}
