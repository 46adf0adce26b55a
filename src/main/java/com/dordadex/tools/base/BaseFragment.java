/*
 * Base for fragments built on a ViewBinding. onCreateView fetches the input method service, keeps
 * the inflater and container, and inflates the subclass's binding. It then runs initView, tints a
 * statusbar view if the binding has one, runs setListener and setOthers, and returns the binding's
 * root. The class also tracks whether the fragment is really visible. onResume, onPause and
 * onHiddenChanged each schedule a check that calls onUserVisityChange only when the result differs
 * from the stored flag.
 */
package com.dordadex.tools.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.utils.currency.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.dordadex.tools.R;
import com.dordadex.tools.port.BaseUI;

public abstract class BaseFragment<T extends ViewBinding> extends Fragment implements BaseUI{
    protected static final String TAG = "McBaseFragment";


    //是否与用户可见
    public boolean isVisityToUser = false;

    public ViewGroup container;

    public LayoutInflater inflater;

    public boolean isDarkFont = true;

    /**
     * Assigned in onCreateView just before initView, so it is null until the view is created.
     */
    protected T binding;
    protected InputMethodManager inputMethodManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fetched before anything else so the hooks called below can already use it.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inflater = inflater;
        this.container = container;
        binding = getViewBinding(inflater, container);
        initView();
        View statusbar = binding.getRoot().findViewById(R.id.statusbar);
        if (statusbar != null) {
            setStatusBarView(statusbar, false, getResources().getBoolean(R.bool.dark_statusbar));
        }
        setListener();
        setOthers();

        return binding.getRoot();
    }

    protected abstract T getViewBinding(LayoutInflater inflater, ViewGroup container);


    public void openActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
    }

    public void toastMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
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

    public void solveUserVisity() {

        // The check runs 100 ms later on this thread's looper, so it sees the state after the
        // current lifecycle callback has finished. Repeated checks that find no change notify
        // nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Visible only counts while the fragment is both not hidden and resumed, so a
                // hidden but resumed fragment reads as not visible.
                boolean visityToUser = isVisible() && isResumed();
                if (visityToUser != isVisityToUser) {
                    //可见性改变
                    isVisityToUser = (isVisible() && isResumed());
                    //通知子类
                    onUserVisityChange(isVisityToUser);
                }
            }
        }, 100);
    }

    //可见性改变 给子类使用
    protected void onUserVisityChange(boolean isVisityToUser) {

    }

    public void setStatusBarView(View statusBarView, boolean keyboardEnable, boolean isStatusBarDarkFont) {
        if (statusBarView != null)
            ImmersionBar.with(this).keyboardEnable(keyboardEnable).statusBarView(statusBarView).statusBarDarkFont(isStatusBarDarkFont).init();
    }

    //正常模式
    public int dp(int d) {
        return Utils.dp2Px(getActivity(), d);
    }

    protected boolean isLogin() {
        return true;
    }
}
