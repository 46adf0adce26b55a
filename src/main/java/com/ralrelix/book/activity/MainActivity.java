/*
 * Hosts four tab fragments in one container and shows exactly one of them at a time by hiding the
 * others in the same transaction. Fragments are created lazily on first selection and added under
 * the tags "home", "zip", "download" and "mine". setOthers looks those tags up first so that
 * fragments the FragmentManager restored are reused rather than added twice. The launching
 * intent's "index" picks the starting tab, and its "readModel" is passed to the home fragment. The
 * selected tab's view is disabled so that tapping it again does nothing; hideFragment re-enables
 * all tab views before each switch.
 */
package com.ralrelix.book.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.function.StatusbarUtil;
import com.ralrelix.book.R;
import com.ralrelix.book.appbase.BaseActivity;
import com.ralrelix.book.appbase.BaseFragment;
import com.ralrelix.book.fragment.DownloadFragment;
import com.ralrelix.book.fragment.HomeFragemnt;
import com.ralrelix.book.fragment.MineFragment;
import com.ralrelix.book.fragment.ZipFragment;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Slots 0 to 3 match the tab numbers. A slot is null until its fragment is found by tag or
     * created in setTabSelection.
     */
    com.ralrelix.book.appbase.BaseFragment[] fragments;
    private PromptThemeDialog logoutDialog; //退出
    private long firstTime = 0;
    int index = 0;
    FrameLayout flHomeContainer;
    TextView tvHome,tvHome2,tvHome3,tvHome4;
    /**
     * This is null when the intent has no "readModel" extra, and it is passed on unchanged in that
     * case.
     */
    String readModel;

    @Override
    public void initView() {
        StatusbarUtil.setFontBlack(this,getResources().getBoolean(R.bool.dark_statusbar),true);

        setContentView(R.layout.txt_activity_main);

        flHomeContainer = findView(R.id.fl_home_container);
        tvHome = findView(R.id.tv_home_1);
        tvHome2 = findView(R.id.tv_home_2);
        tvHome3 = findView(R.id.tv_home_3);
        tvHome4 = findView(R.id.tv_home_4);

        index = getIntent().getIntExtra("index",0);
        readModel = getIntent().getStringExtra("readModel");
    }

    @Override
    public void setListener() {
        tvHome.setOnClickListener(this);
        tvHome2.setOnClickListener(this);
        tvHome3.setOnClickListener(this);
        tvHome4.setOnClickListener(this);
    }

    @Override
    public void setOthers() {
        fragments = new com.ralrelix.book.appbase.BaseFragment[4];
        // After recreation, the FragmentManager has restored fragments under these tags. Without
        // this lookup, setTabSelection would add a second fragment with the same tag on top of the
        // restored one.
        fragments[0] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("home");
        fragments[1] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("zip");
        fragments[2] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("download");
        fragments[3] = (BaseFragment) getSupportFragmentManager().findFragmentByTag("mine");

        loadAdConfig();
    }

    private void loadAdConfig(){
        loadNext();
    }

    private void loadNext(){
        // Only index 0 or 1 selects a tab here; any other value leaves every tab unselected until
        // the user taps one. The layout with id linearLayout is hidden in every case.
        if (index ==0){
            setTabSelection(0);
        }else if (index == 1){
            setTabSelection(1);
        }
        findView(R.id.linearLayout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_home_1) {
            setTabSelection(0);

        } else if (id == R.id.tv_home_2) {
            setTabSelection(1);

        } else if (id == R.id.tv_home_3) {
            setTabSelection(2);

        } else if (id == R.id.tv_home_4) {
            setTabSelection(3);
        }
    }

    public void setTabSelection(int clickId) {
        // When the inherited click check fails, the request is dropped before any tab view or
        // fragment changes.
        if (!isClickEnabled()) {
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // 隐藏所有Fragment
            hideFragment(transaction);
            // All existing fragments are hidden first, and then this one transaction shows or adds
            // the chosen one, so at most the chosen fragment ends up visible.
            switch (clickId) {
                case 0:
                    if (tvHome != null) {
                        // Disabling the chosen tab's view blocks repeat taps until a later switch
                        // re-enables it in hideFragment.
                        tvHome.setEnabled(false);
                    }
                    if (fragments[0] == null) {
                        fragments[0] = new HomeFragemnt();
                        Bundle bundle = new Bundle();
                        bundle.putString("readModel",readModel);
                        fragments[0].setArguments(bundle);
                        // commitAllowingStateLoss lets the switch go through even after state has
                        // been saved, at the cost that this change may be missing when the state
                        // is restored.
                        transaction.add(R.id.fl_home_container, fragments[0], "home").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[0]).commitAllowingStateLoss();
                    }
                    break;
                case 1:
                    if (tvHome2 != null) {
                        tvHome2.setEnabled(false);
                    }
                    if (fragments[1] == null) {
                        fragments[1] = new ZipFragment();
                        transaction.add(R.id.fl_home_container, fragments[1], "zip").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[1]).commitAllowingStateLoss();
                    }
                    break;
                case 2:
                    if (tvHome3 != null) {
                        tvHome3.setEnabled(false);
                    }
                    if (fragments[2] == null) {
                        fragments[2] = new DownloadFragment();
                        transaction.add(R.id.fl_home_container, fragments[2], "download").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[2]).commitAllowingStateLoss();
                    }
                    break;
                case 3:
                    if (tvHome4 != null) {
                        tvHome4.setEnabled(false);
                    }
                    if (fragments[3] == null) {
                        fragments[3] = new MineFragment();
                        transaction.add(R.id.fl_home_container, fragments[3], "mine").commitAllowingStateLoss();
                    } else {
                        transaction.show(fragments[3]).commitAllowingStateLoss();
                    }
                    break;
                // For any other number the transaction is never committed, so the hides are
                // dropped, but the tab views have already been re-enabled.
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so a failed switch does not close the
            // activity.
            e.printStackTrace();
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (fragments[0] != null) {
            transaction.hide(fragments[0]);
        }
        if (fragments[1] != null) {
            transaction.hide(fragments[1]);
        }
        if (fragments[2] != null) {
            transaction.hide(fragments[2]);
        }
        if (fragments[3] != null) {
            transaction.hide(fragments[3]);
        }

        // Every tab view is re-enabled here, and setTabSelection then disables only the one it
        // selects.
        if (tvHome != null) {
            tvHome.setEnabled(true);
        }
        if (tvHome3 != null) {
            tvHome3.setEnabled(true);
        }
        if (tvHome2 != null) {
            tvHome2.setEnabled(true);
        }
        if (tvHome4 != null) {
            tvHome4.setEnabled(true);
        }
    }


}
