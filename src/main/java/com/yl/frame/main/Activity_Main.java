/*
 * Main screen that shows one Fragment_Home page per stored channel in a ViewPager2 whose swiping
 * is turned off, with a grid tab bar that is the only way to change page. initData builds pages
 * and tabs once through initNext and then fills the device label, and onResume rebuilds them when
 * the application's template list is empty. Each tab change goes through initTab, which moves the
 * highlight, the pager and the status bar font, then blocks further tab clicks through mOnPage for
 * a set delay. initMenu places the menu bar from a remote config, either docked at the bottom or
 * floating, and the back key asks for confirmation before ending the process.
 */
package com.yl.frame.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.ScreenUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.views.shape.ShapeLinearLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.yl.frame.R;
import com.yl.frame.adapter.TabAdapter;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.app.BaseFragment;
import com.yl.frame.app.Constant;
import com.yl.frame.app.MyApplication;
import com.yl.frame.bean.TabBean;
import com.yl.frame.main.fragment.Fragment_Home;
import com.yl.frame.utils.MyFragmentStateAdapter;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.bean.YlAppMenu;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;

import java.util.ArrayList;
import java.util.List;

public class Activity_Main extends BaseActivity {



    @BindView(R.id.viewPager)
    ViewPager2 viewPager;
    @BindView(R.id.recy_tab)
    RecyclerView recyTab;
    @BindView(R.id.ll_menu)
    ShapeLinearLayout llMenu;
    @BindView(R.id.tv_device_info)
    TextView tvDeviceInfo;
    @BindView(R.id.tv_device_info_2)
    TextView tvDeviceInfo2;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Parallel lists built together in initNext: tabList.get(i) describes the tab for
     * viewList.get(i), and both stay null until initNext first runs.
     */
    TabAdapter tabAdapter;
    List<BaseFragment> viewList;
    List<TabBean> tabList;
    /**
     * True during the cool-down after a tab change; tab clicks are dropped while it is set, and
     * to1500 clears it after LConstant.jump_to ms.
     */
    private boolean mOnPage = false;
    /**
     * Taken from the "demo" intent extra; when true the back key skips the exit dialog and falls
     * through to the default handling.
     */
    boolean demo = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both values are set before super.onCreate so they already hold when the base class's
        // creation code runs.
        setShowTitleBar(false);
        demo = getIntent().getBooleanExtra("demo", false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Pages and tabs are built only while viewList is still null or empty, so a repeated
        // initData does not stack a second set.
        if (Utils.isEmptyList(viewList)) initNext();
        initDeviceInfo();
        if(LApp.getInstance().getAppid().equals("YOUR_APP_ID_1") || LApp.getInstance().getAppid().equals("YOUR_APP_ID_2"))
            new UserInfo().recordData(this, 24);
    }

    //设备信息
    private void initDeviceInfo() {
        // The device label is filled only when Constant.GMSplashAd is set.
        if (!Constant.GMSplashAd) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a saved "deviceKey" both labels show it; without one only the first label
                // shows "V" plus the version name, for example "V1.2.0".
                String device_key = SPUtils.getString(Activity_Main.this, "deviceKey", null);
                if (!TextUtils.isEmpty(device_key)) {
                    tvDeviceInfo.setText(device_key);
                    tvDeviceInfo2.setText(device_key);
                } else {
                    tvDeviceInfo.setText("V" + Utils.getVersionName(Activity_Main.this));
                }
            }
        });
    }

    /**
     * The channel count comes from the "channelCount" preference and each index i reads
     * MyApplication templates.get(i); if that throws, for instance because templates is shorter
     * than the count, index i is left out of both lists, so the lists stay the same length but may
     * hold fewer than count entries.
     */
    private void initNext() {
        // New lists replace the old ones, so a rebuild from onResume starts from nothing.
        tabList = new ArrayList();
        viewList = new ArrayList<>();
        int count = SPUtils.getInt(this, "channelCount", 0);
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                try {
                    Fragment_Home fragment_home = new Fragment_Home();
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", i);
                    fragment_home.setArguments(bundle);
                    TvTemplate channel = MyApplication.getInstances().templates.get(i);

                    // For template type 999 the dark status bar flag is worked out from the
                    // channel data by Constant; every other type uses getIsDark() == 1.
                    boolean isdark;
                    if (channel.getType() == 999)
                        isdark = Constant.isBlackNativeStatusBarColor(channel.getData());
                    else
                        isdark = channel.getIsDark() == 1;

                    tabList.add(new TabBean(channel.getIconSelect(), channel.getIconDefault(), isdark, channel.getBottomColor()));
                    viewList.add(fragment_home);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        viewPager.setAdapter(new MyFragmentStateAdapter(getSupportFragmentManager(), getLifecycle(), viewList));
        // With swiping off, pages change only through initTab.
        viewPager.setUserInputEnabled(false);
        tabAdapter = new TabAdapter(tabList);
        // One grid column per tab keeps every tab on a single row; the Math.max floor matters when
        // no channel loaded, because GridLayoutManager rejects a span count below 1.
        recyTab.setLayoutManager(new GridLayoutManager(this, Math.max(1, tabList.size())));
        recyTab.setAdapter(tabAdapter);

        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks during the cool-down set by to1500 are ignored, so rapid taps cannot
                // start overlapping tab changes.
                if (!mOnPage) initTab(position);
            }
        });

        initTab(0);
        initMenu();
    }

    /**
     * Does nothing when LApp has no menu config; every size from the config goes through
     * ScreenUtils.getPxWithPcSp before use.
     */
    private void initMenu() {
        YlAppMenu menuConfig = LApp.getInstance().getMenuConfig();
        if(menuConfig != null){
            menuConfig.reInit();
            // These casts depend on the parent layouts in activity_main; moving a view under a
            // different parent type makes them throw ClassCastException.
            RelativeLayout.LayoutParams menuLayout = (RelativeLayout.LayoutParams) llMenu.getLayoutParams();
            LinearLayout.LayoutParams lineLayout = (LinearLayout.LayoutParams) viewLine.getLayoutParams();
            FrameLayout.LayoutParams pagerLayout = (FrameLayout.LayoutParams) viewPager.getLayoutParams();


            menuLayout.height = ScreenUtils.getPxWithPcSp(this,menuConfig.getMenuHeigh());
            if(!TextUtils.isEmpty(menuConfig.getMenuColor())){ //菜单颜色
                try{
                    llMenu.setSolidColor(Color.parseColor(menuConfig.getMenuColor()));
                }catch (Exception e){
                    e.printStackTrace();
                    // A colour string that Color.parseColor cannot read falls back to white.
                    llMenu.setSolidColor(Color.parseColor("#ffffff"));
                }
            }
            // Type 0 docks the bar at the bottom: square corners, visible divider, side margins
            // applied as padding, and a pager bottom margin of line height plus menu height so
            // pages end above the bar.
            if(menuConfig.getType() == 0){ //居底
                llMenu.setRadius(0,0,0,0);
                viewLine.setVisibility(View.VISIBLE);
                llMenu.setPadding(ScreenUtils.getPxWithPcSp(this,menuConfig.getMarginLeft()),0,ScreenUtils.getPxWithPcSp(this,menuConfig.getMarginRight()),0);
                // getLineHeight returns a boxed value, so a null or non-positive height is written
                // back as 0 into the config; without that the sum at the pager margin would unbox
                // null and throw.
                if(menuConfig.getLineHeight() == null || menuConfig.getLineHeight() <= 0){
                    menuConfig.setLineHeight(0L);
                    lineLayout.height = 0;

                }else lineLayout.height = ScreenUtils.getPxWithPcSp(this,menuConfig.getLineHeight());
                if(!TextUtils.isEmpty(menuConfig.getLineColor()))
                    viewLine.setBackgroundColor(Color.parseColor(menuConfig.getLineColor()));

                // For example, a line height of 1 and a menu height of 50 give a bottom margin of
                // getPxWithPcSp(51).
                pagerLayout.setMargins(0,0,0,ScreenUtils.getPxWithPcSp(this,menuConfig.getLineHeight() + menuConfig.getMenuHeigh()));
            }else{//悬浮
                // Floating mode lets the pager fill the screen and draws the bar over it with
                // outer margins and rounded corners, hiding the divider.
                pagerLayout.setMargins(0,0,0,0);
                viewLine.setVisibility(View.GONE);
                menuLayout.setMargins(ScreenUtils.getPxWithPcSp(this,menuConfig.getMarginLeft()), 0, ScreenUtils.getPxWithPcSp(this, menuConfig.getMarginRight()), ScreenUtils.getPxWithPcSp(this, menuConfig.getMarginBottom()));
                llMenu.setRadius(ScreenUtils.getPxWithPcSp(this, menuConfig.getTopRadius()), ScreenUtils.getPxWithPcSp(this, menuConfig.getBottomRadius()), ScreenUtils.getPxWithPcSp(this, menuConfig.getTopRadius()), ScreenUtils.getPxWithPcSp(this, menuConfig.getBottomRadius()));
            }
            // The edited params are set back on each view so the new sizes and margins are
            // applied.
            viewPager.setLayoutParams(pagerLayout);
            viewLine.setLayoutParams(lineLayout);
            llMenu.setLayoutParams(menuLayout);
        }
    }

    /**
     * Order matters: the tab highlight and pager move first, then the status bar follows the new
     * tab, then the click cool-down starts.
     */
    private void initTab(int position) {
        tabAdapter.tab = position;
        tabAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        changeStatusBar(position);
        to1500();
        // The same page is set again 1 ms later, on a later pass of the main thread's message loop
        // after this call returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(position);
            }
        }, 1);
    }

    private void changeStatusBar(int position) {
        try {
            // Positions past the end of tabList are skipped, and any failure from ImmersionBar is
            // only logged.
            if (position < tabList.size())
                ImmersionBar.with(Activity_Main.this).statusBarDarkFont(tabList.get(position).statusBarBlackColor).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Handler is created on the calling thread, here the main thread, so mOnPage is cleared
     * there after LConstant.jump_to ms.
     */
    private void to1500() {
        mOnPage = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mOnPage = false;
            }
        }, LConstant.jump_to);
    }

    @Override
    protected int intiLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The second device label is hidden while the screen is in the foreground and shown again
        // in onPause.
        tvDeviceInfo2.setVisibility(View.GONE);
        // An empty template list makes the application rebuild its tabs, and initNext then
        // rebuilds pages and tabs from it.
        if (Utils.isEmptyList(MyApplication.getInstances().templates)) {
            MyApplication.getInstances().initTab();
            initNext();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        tvDeviceInfo2.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside demo mode, back is consumed and opens a confirm dialog; confirming finishes the
        // activity and ends the whole process with System.exit(0).
        if (keyCode == KeyEvent.KEYCODE_BACK && !demo){
            new CustomCancelDialog(this,"确认退出？", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    finish();
                    System.exit(0);
                }
            }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
