/*
 * Runs the launch screen: it compares the getSignInfo value with a decrypted string resource, asks
 * the server whether the app is enabled, shows a privacy dialog on first launch, initializes SDKs
 * and per-slot ad flags, may show a splash ad, and then opens the home or lock screen. Each step
 * hands off through callbacks: setOthers, requestAppStatus, setOtherNext or startSecurity,
 * requestLink, getAdStatus, loadCsjNetConfig, initCSjSDK, initAd, and finally goNext. Most failure
 * branches jump straight to goNext. Shared state lives in static Constant flags, SPUtils strings
 * and the isTop, onAdFinish and pendingSecurity fields, which hold back navigation and dialogs
 * while the activity is in the background. With the backMain extra, the checks are skipped and
 * only the splash ad step runs before the activity finishes.
 */
package com.yl.frame.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.yl.frame.R;
import com.yl.frame.app.Constant;
import com.yl.frame.app.MyApplication;
import com.yl.frame.base.BaseActivity;
import com.yl.frame.callback.ResultCallback;
import com.yl.frame.main.dialog.SecurityDialog;
import com.yl.frame.main.setting.SoftWareLockActivity;
import com.yl.vlibrary.ad.AdSplashManager;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.CacheADManager;
import com.yl.vlibrary.ad.LoopAd;
import com.yl.vlibrary.ad.bean.BaseAssemblyBean;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.inter.ConfigOnLineBean;
import com.yl.vlibrary.ad.inter.UserInfo;
import com.yl.vlibrary.ad.inter.bean.BeanAd;
import com.yl.vlibrary.ad.manager.TTAdManagerHolder;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.AppUtil;
import com.yl.vlibrary.utils.DelayUtils;
import com.yl.vlibrary.utils.SpManager;
import com.yl.vlibrary.utils.aes.AESSecurityUtil;

import java.util.List;

public class SplashActivity extends BaseActivity {
    ProgressBar progressBar;
    TextView tvProgress;
    /**
     * Drives the progress-bar ticks; each changeProgress call replaces its callback.
     */
    DelayUtils delayUtils = null;
    /**
     * Prefix for the per-version preference key that loadCsjNetConfig uses to clear cached ad
     * config once per app version.
     */
    String VersionTag = "version";
    /**
     * Tick counter for the current changeProgress stage; it is reset to 0 when each stage starts.
     */
    int dept = 0;
    FrameLayout llSplash;
    ImageView ivBg;
    TextView tvDeviceInfo;
    AVLoadingIndicatorView loadding;
    /**
     * Read from the intent; when true, startup checks and home navigation are skipped.
     */
    boolean backMain;
    /**
     * Lets loadFailed call goNext only once per initAd call.
     */
    boolean next = true;
    /**
     * Set when the splash ad is dismissed while the activity is in the background, so onResume can
     * continue to goNext.
     */
    boolean onAdFinish = false;
    /**
     * True between onResume and onPause; gates navigation after the ad and the privacy dialog.
     */
    boolean isTop = true;
    /**
     * Set when the privacy dialog could not be shown, so onResume shows it later.
     */
    boolean pendingSecurity = false;

    public void log(String s) {
    }

    @Override
    public void initView() {
        onAdFinish = false;
        hideStatusBarNavigationBar();
        delayUtils = new DelayUtils();
        setContentView(R.layout.activity_splash);
        progressBar = findView(R.id.pb);
        tvProgress = findView(R.id.tv_progress);
        llSplash = findView(R.id.splash_container);
        ivBg = findView(R.id.iv_kaipin);
        tvDeviceInfo = findView(R.id.tv_device_info);
        // The splash drawable is looked up by name from the channel; getIdentifier returns 0 when
        // no drawable has that name.
        int splashId = getResources().getIdentifier("a_" + LApp.getChannel() + "_kaipin"
                , "drawable", getPackageName());//默认图片
        ivBg.setImageResource(splashId);
        backMain = getIntent().getBooleanExtra("backMain", false);
    }

    private void hideStatusBarNavigationBar() {
        // On API 21 and above the content is laid out under transparent status and navigation
        // bars. On API 19 and 20 the translucent flags are used instead. Below 19 nothing changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flags are cleared first because setStatusBarColor and
            // setNavigationBarColor take effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
            // and translucency off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //虚拟导航键透明：
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Feed ads are preloaded only on a full launch, and only when the first tab holds an item of
     * type 14.
     */
    private void preLoadAd() {
        if (!backMain) {
            if (isFirstChannelHasAd()) {
                new Ad_Feed_Utils().preAD(SplashActivity.this);
            }
        }
    }

    /**
     * Returns true when the first template's type is not 999L and its list holds an element of
     * type 14. Any exception, or an empty template list even after initTab, gives false.
     */
    private boolean isFirstChannelHasAd() {
        try {
            // If templates is empty, initTab is called to try to fill it before the check.
            if (Utils.isEmptyList(MyApplication.getInstances().templates)) {
                MyApplication.getInstances().initTab();
            }
            if (!Utils.isEmptyList(MyApplication.getInstances().templates)) {
                TvTemplate currentTemplate = MyApplication.getInstances().templates.get(0);
                if (currentTemplate != null) {
                    if (!currentTemplate.getType().equals(999L)) {
                        for (BaseAssemblyBean b : currentTemplate.getList()) {
                            if (b.getType() == 14) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Animates the bar from start toward end in steps of (end - start) / 6 using integer division,
     * and never goes past end. Example (80, 95): step 15 / 6 = 2, so 82, 84, up to 96 clamped to
     * 95. With (20, 40) the step is 3. When start equals end the bar just sits at that value.
     */
    public void changeProgress(int start, int end) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(start);
                tvProgress.setText("资源加载中，请稍后" + progressBar.getProgress() + "%");
                // The tick count restarts so a new stage counts its steps from start.
                dept = 0;
                delayUtils.setTimeCallBack(new DelayUtils.TimeCallBack() {
                    @Override
                    public void onTimeEnd() {
                        dept++;
                        // If the bar is below start (for example after an earlier stage), it is
                        // moved back up to start instead of stepping.
                        if (progressBar.getProgress() < start) {
                            progressBar.setProgress(start);
                        } else {
                            progressBar.setProgress(start + (end - start) / 6 * dept);
                        }
                        if (progressBar.getProgress() > end) {
                            progressBar.setProgress(end);
                        }
                        tvProgress.setText("资源加载中，请稍后" + progressBar.getProgress() + "%");
                        // Ticks keep rescheduling themselves until the activity is finishing or
                        // destroyed.
                        if (!isFinishing() && !isDestroyed()) {
                            delayUtils.startFloat(100);
                        }
                    }
                });
                delayUtils.startFloat(100);
            }
        });
    }

    private void initAd() {
        // Resets the single-shot guard so a failure in this load can still call goNext.
        next = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad loads only if getAdStatus switched on the splash flag (setOthers turns it
                // off first on a full launch) and a network is up; otherwise the flow goes
                // straight to goNext.
                if (Constant.GMSplashAd && checkNetworkAvailable()) {
                    AdSplashManager.tryNum = 0;
                    // For these two app ids, events 20 to 23 are recorded for the request, got-ad,
                    // success and failure stages.
                    if (LApp.getInstance().getAppid().equals("YOUR_APP_ID_1") || LApp.getInstance().getAppid().equals("YOUR_APP_ID_2")) {
                        new UserInfo().recordData(SplashActivity.this, 20);
                    }
                    AdSplashManager.loadSplashAd(SplashActivity.this, LoopAd.getCurrentSplashID(), llSplash, new AdSplashManager.OnSplashAdCallBack() {
                        @Override
                        public void getAd() {
                            if (LApp.getInstance().getAppid().equals("YOUR_APP_ID_1") || LApp.getInstance().getAppid().equals("YOUR_APP_ID_2")) {
                                new UserInfo().recordData(SplashActivity.this, 21);
                            }
                            changeProgress(100, 100);
                        }

                        @Override
                        public void loadFailed() {
                            if (LApp.getInstance().getAppid().equals("YOUR_APP_ID_1") || LApp.getInstance().getAppid().equals("YOUR_APP_ID_2")) {
                                new UserInfo().recordData(SplashActivity.this, 23);
                            }
                            // The next flag makes sure repeated failure callbacks lead to goNext
                            // only once.
                            if (next) {
                                next = false;
                                goNext();
                            }
                        }

                        @Override
                        public void loadSuccess() {
                            log("广告加载成功");
                            if (LApp.getInstance().getAppid().equals("YOUR_APP_ID_1") || LApp.getInstance().getAppid().equals("YOUR_APP_ID_2")) {
                                new UserInfo().recordData(SplashActivity.this, 22);
                            }

                            preLoadAd();
                        }

                        @Override
                        public void loadDismiss() {
                            // Waits 300 before moving on. If the activity is no longer in the
                            // foreground, the move is deferred through onAdFinish to onResume.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isTop) {
                                        goNext();
                                    } else {
                                        onAdFinish = true;
                                    }
                                }
                            }, 300);
                        }
                    });
                } else {
                    goNext();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash ad held by AdSplashManager when the screen goes away.
        AdSplashManager.destoryAd();
    }

    @Override
    public void setOthers() {
        initDeviceInfo();
        // Shows the bar at 0% with no animation range until a real stage starts.
        changeProgress(0, 0);
        // A networkType of -1 is treated below as no network, and requestLink skips SDK and ad
        // setup in that case.
        LApp.getInstance().networkType = Utils.getNetworkType(SplashActivity.this);
        if (!backMain) {
            // All ad slots start off, so only a successful getAdStatus can turn them on in this
            // launch.
            cloaseAllAd();
            String s = com.yl.frame.utils.Utils.getSignInfo(this);
            String ss = null;
            try {
                // The decrypted resource has its colons removed before the comparison. If
                // decryption throws, ss stays null and the error dialog is shown.
                ss = AESSecurityUtil.getInstance().decrypt(getResources().getString(R.string.company_info));
                ss = ss.replaceAll(":", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On a mismatch the flow stops here; the only way out is the dialog, whose confirm
            // button finishes the activity.
            if (TextUtils.isEmpty(ss) || !s.equals(ss)) {
                log("异常错误---1");
                showErrorDialog();
                return;
            }
            new UserInfo().recordData(this, 0);
            if (LApp.getInstance().networkType != -1) {
                // When ad_open is false no status request is made, and REQUEST_AD_SWITCH is set
                // directly.
                if (getResources().getBoolean(R.bool.ad_open)) {
                    log("请求版本状态");
                    requestAppStatus();
                } else {
                    Constant.REQUEST_AD_SWITCH = true;
                    log("无需版本状态");
                    setOtherNext();
                }
            } else {
                setOtherNext();
            }
        } else {
            // The second-entry path goes straight to the splash ad, with the bar moving from 30 to
            // 95.
            changeProgress(30, 95);
            log("第二次进入软件，准备加载广告");
            initAd();
        }
    }

    private void requestAppStatus() {
        // Only a parsed response with code 0 and a non-zero status blocks startup, by showing the
        // stop dialog. Any other response, a parse error or a request failure continues to
        // setOtherNext.
        new UserInfo().getStopInfo("id", new UserInfo.Success() {
            @Override
            public void Success(String result, String iv) {
                log("响应请求版本成功");
                try {
                    BeanAd b = new Gson().fromJson(result, BeanAd.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Constant.REQUEST_AD_SWITCH = true;
                            if (b != null && b.getData() != null) {
                                // The purity flag is stored even when code is not 0. initUMSDK
                                // later reads isPurity to skip SDK setup.
                                MyApplication.getInstances().setPurity(b.getData().isPurity());
                            }
                            if (b != null && b.getCode() == 0 && b.getData() != null) {
                                if (b.getData().getStatus() == 0) {
                                    log("请求版本成功==正常");
                                    setOtherNext();//正常状态
                                } else {
                                    log("请求版本成功==停用");
                                    String app_stop_info = LConstant.app_stop_info;
                                    AppUtil.securitySD(SplashActivity.this, "温馨提示", app_stop_info, "确定并退出");
                                }
                            } else {
                                log("请求版本失败==停用");
                                setOtherNext();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setOtherNext();
                        }
                    });
                }

            }

            @Override
            public void fail(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("qyh", "setOtherNext===3");
                            setOtherNext();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Records event 5 and shows a dialog that cannot be dismissed; only its confirm button, which
     * finishes the activity, closes it.
     */
    private void showErrorDialog() {
        new UserInfo().recordData(this, 5);
        PromptThemeDialog promptTipsDialog = new PromptThemeDialog(this, "未知错误,请尝试重新安装", new PromptThemeDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                //关闭【退出】
                finish();
            }

            @Override
            public void onClose() {

            }
        });
        promptTipsDialog.show();
        // Hides the left button so the confirm button is the only choice.
        promptTipsDialog.setLeftBtnTextVis(false);
        promptTipsDialog.setCancelable(false);//点空白是否能消失

    }

    /**
     * Maps each position key to its static Constant flag: status 0 turns the slot on and any other
     * status turns it off. Unknown keys are ignored, and if a key repeats, the last entry wins.
     */
    private void initPosStatus(List<BeanAd.Data.PosStatus> list) {
        for (int i = 0; i < list.size(); i++) {
            switch (list.get(i).getPositionKey()) {
                case "GMFullVideoAd"://全屏视频每阶段请求 加载开关
                    if (list.get(i).getStatus() == 0) {
                        Constant.GMFullVideoAd = true;
                    } else {
                        Constant.GMFullVideoAd = false;
                    }
                    break;
                case "GMSplashAd"://开屏
                    if (list.get(i).getStatus() == 0) {
                        Constant.GMSplashAd = true;
                    } else {
                        Constant.GMSplashAd = false;
                    }
                    break;
                case "GMRewardAd"://激励类
                    if (list.get(i).getStatus() == 0) {
                        Constant.GMRewardAd = true;
                    } else {
                        Constant.GMRewardAd = false;
                    }
                    break;
                case "GMInterstitialFullAd"://插屏全屏
                    if (list.get(i).getStatus() == 0) {
                        Constant.GMInterstitialFullAd = true;
                    } else {
                        Constant.GMInterstitialFullAd = false;
                    }
                    break;
                case "GMNativeAd"://原生类 信息流
                    if (list.get(i).getStatus() == 0) {
                        Constant.GMNativeAd = true;
                    } else {
                        Constant.GMNativeAd = false;
                    }
                    break;
                case "GMBannerAd"://Banner类 banner
                    if (list.get(i).getStatus() == 0) {
                        Constant.GMBannerAd = true;
                    } else {
                        Constant.GMBannerAd = false;
                    }
                    break;
                case "GMDrawAd":
                    if (list.get(i).getStatus() == 0) {
                        Constant.GMDrawAd = true;
                    } else {
                        Constant.GMDrawAd = false;
                    }
                    break;
            }
        }
    }

    @Override
    public void setListener() {
    }

    /**
     * Turns off all seven ad slot flags.
     */
    private void cloaseAllAd() {
        Constant.GMFullVideoAd = false;
        Constant.GMSplashAd = false;
        Constant.GMRewardAd = false;
        Constant.GMInterstitialFullAd = false;
        Constant.GMNativeAd = false;
        Constant.GMBannerAd = false;
        Constant.GMDrawAd = false;
    }

    //加载穿山甲网络配置,如果是新版本，就将下载的其他配置设置为空
    private void loadCsjNetConfig(ResultCallback resultCallBack) {
        // The key is "version" plus the version name and defaults to true, so the first run of
        // each version clears the three cached config strings and then marks the key false.
        if (SPUtils.getBoolean(SplashActivity.this, VersionTag + Utils.getVersionName(SplashActivity.this), true)) {
            SPUtils.saveString("csjConfig", "");
            SPUtils.saveString("adList", "");
            SPUtils.saveString("csjId", "");
            SPUtils.saveBoolean(SplashActivity.this, VersionTag + Utils.getVersionName(SplashActivity.this), false);
        }

        // A fetch happens only when no config is cached. A success with code 0 overwrites the
        // cache and re-inits LoopAd and CacheADManager. The success path always reports true, even
        // when parsing fails, and only a request failure reports false.
        if (TextUtils.isEmpty(SPUtils.getString(SplashActivity.this, "csjConfig", ""))) {
            new UserInfo().getOnLineConfig(new UserInfo.Success() {
                @Override
                public void Success(String result, String iv) {
                    try {
                        ConfigOnLineBean b = new Gson().fromJson(result, ConfigOnLineBean.class);
                        if (b == null || b.getCode() != 0) {
                        } else {
                            SPUtils.saveString("csjConfig", b.getData().getConfig());
                            SPUtils.saveString("adList", b.getData().getAdList());
                            SPUtils.saveString("csjId", b.getData().getCsjId());//保存新的siteid
                            LConstant.CSJ_ID = b.getData().getCsjId();
                            // adList is cleared so it is rebuilt from the newly saved list.
                            LApp.getInstance().adList = null;//清空广告map，重新拉取加权
                            LoopAd.init();//设置广告对象的值
                            CacheADManager.init();//设置广告对象的值
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resultCallBack.onResult(true);//不管成功与否 都是执行下一个逻辑

                }

                @Override
                public void fail(int code, String msg) {
                    resultCallBack.onResult(false);
                }
            });
        } else {
            // A config is already cached, so no request is made.
            resultCallBack.onResult(true);
        }
    }

    /**
     * Fallback used when csjConfig is still empty after loadCsjNetConfig: it stores the bundled
     * "site_config_" plus CSJ_ID JSON and the app's ad list under the same keys.
     */
    private void loadLocalConfig() {
        //1获取本地广告配置
        String csjConfig = TTAdManagerHolder.getJson("site_config_" + LConstant.CSJ_ID, SplashActivity.this);
        //2设置本地数据
        SPUtils.saveString("csjConfig", csjConfig);
        // The keys match the ones loadCsjNetConfig writes, so later reads don't depend on where
        // the config came from.
        SPUtils.saveString("adList", LApp.getInstance().getAdListStr());
        // Stores the current CSJ_ID alongside the local config.
        SPUtils.saveString("csjId", LConstant.CSJ_ID);//保存新的siteid
    }

    private void setOtherNext() {
        // The open_no_first flag is written only by the privacy dialog's agree button, so until
        // then every launch shows the dialog instead of connecting.
        if (SpManager.startRead(SplashActivity.this, Constant.SP_NAME).getBoolean("open_no_first", false)) {
            log("正式进入软件");
            changeProgress(0, 20);
            requestLink();//链接服务器
        } else {
            log("首次进入软件--弹窗隐私");
            startSecurity();
        }
    }

    @Override
    protected void onResume() {
        // Runs the navigation or privacy dialog that was held back while the activity was in the
        // background.
        super.onResume();
        isTop = true;
        if (onAdFinish) {
            goNext();
        }
        if (pendingSecurity) {
            pendingSecurity = false;
            startSecurity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as not in the foreground, so loadDismiss and startSecurity defer
        // their work.
        isTop = false;
    }

    private void requestLink() {
        // The permission extra skips all SDK and ad work and opens home at once.
        if (getIntent().getBooleanExtra("permission", false)) {
            log("特殊状态：权限移除，进入首页");
            enterHome();
            finish();
            return;
        }

        changeProgress(0, 20);

        // With no umId or no network, the flow waits 1500 and then goes to goNext without any SDK
        // setup.
        if (TextUtils.isEmpty(LApp.getInstance().getUmId()) || LApp.getInstance().networkType == -1) {
            log("空包或者无广告，跳过");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goNext();
                }
            }, 1500);
            return;
        }
        log("初始化友盟");
        // Each stage's callback starts the next stage and moves the bar on: 20 to 40, 40 to 60, 60
        // to 80, then 80 to 95. A false result at initUMSDK, getAdStatus or initCSjSDK goes to
        // goNext, and so does a splash flag that is off.
        initUMSDK(new ResultCallback() {
            @Override
            public void onResult(boolean b) {
                if (b) {
                    changeProgress(20, 40);
                    if (getResources().getBoolean(R.bool.ad_open)) {

                        log("初始化友盟成功,获取广告开关");
                        getAdStatus(new ResultCallback() {
                            @Override
                            public void onResult(boolean isOk) {
                                changeProgress(40, 60);
                                if (isOk) {
                                    if (Constant.GMSplashAd) {//广告状态开--加载穿山甲配置表单
                                        log("获取广告开关成功,广告状态开--执行加载广告配置");

                                        loadCsjNetConfig(new ResultCallback() {
                                            @Override
                                            public void onResult(boolean isOk) {
                                                // The isOk argument is not checked here; whether the
                                                // config arrived is judged by whether csjConfig is
                                                // still empty.
                                                changeProgress(60, 80);
                                                log("加载广告配置成功，初始化穿山甲");
                                                //获取网络广告配置失败 就尝试使用本地
                                                if (TextUtils.isEmpty(SPUtils.getString(SplashActivity.this, "csjConfig", ""))) {
                                                    loadLocalConfig();
                                                }

                                                initCSjSDK(new ResultCallback() {
                                                    @Override
                                                    public void onResult(boolean isOk) {
                                                        changeProgress(80, 95);
                                                        if (isOk) {
                                                            log("初始化穿山甲成功，准备加载广告");
                                                            initAd();
                                                        } else {
                                                            log("加载广告配置失败，跳过");
                                                            goNext();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    } else {//广告状态关
                                        log("获取广告开关成功,广告状态关--跳过");
                                        goNext();
                                    }
                                } else {
                                    log("获取广告开关失败，跳过");
                                    goNext();
                                }
                            }
                        });
                    } else {
                        changeProgress(80, 100);
                        log("空包。执行后续流程");
                        goNext();
                    }
                } else {
                    log("初始化友盟失败");
                    goNext();
                }
            }
        });
    }

    private void getAdStatus(ResultCallback resultCall) {
        // The VPN flag is set from isTun0Exist before the ad-status request is sent.
        LApp.getInstance().isVpn = com.yl.frame.utils.Utils.isTun0Exist();
        new UserInfo().getAdStatus("id", new UserInfo.Success() {
            @Override
            public void Success(String result, String iv) {
                try {
                    BeanAd beanAd = new Gson().fromJson(result, BeanAd.class);
                    // Code 0 alone saves deviceKey and refreshes its label. The result is true
                    // only if the posStatus list is also non-null and non-empty. A null bean or
                    // null data throws, which is caught and reported as false.
                    if (beanAd.getCode() == 0) {
                        Constant.REQUEST_AD_SWITCH = true;
                        SPUtils.saveString("deviceKey", beanAd.getData().getDeviceInfo());//保存deviceInfo
                        initDeviceInfo();
                        if (beanAd.getCode() == 0 && beanAd.getData() != null && beanAd.getData().getPosStatus() != null && beanAd.getData().getPosStatus().size() > 0) {
                            List<BeanAd.Data.PosStatus> list = beanAd.getData().getPosStatus();//广告开关
                            initPosStatus(list);
                            resultCall.onResult(true);
                        } else {
                            resultCall.onResult(false);
                        }
                    } else {
                        resultCall.onResult(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resultCall.onResult(false);
                }

            }

            @Override
            public void fail(int code, String msg) {
                resultCall.onResult(false);
            }
        });

    }

    /**
     * Shows the server deviceKey if one is saved, otherwise "V" plus the version name. It is
     * posted to the UI thread because getAdStatus calls it from its response callback.
     */
    private void initDeviceInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String str = SPUtils.getString(SplashActivity.this, "deviceKey", null);
                if (!TextUtils.isEmpty(str)) {
                    tvDeviceInfo.setText(str);
                } else {
                    tvDeviceInfo.setText("V" + Utils.getVersionName(SplashActivity.this));
                }
            }
        });
    }

    private void initUMSDK(ResultCallback resultCall) {
        // When isPurity is set, false is returned at once, so requestLink goes straight to goNext.
        if (MyApplication.getInstances().isPurity) {//空包
            resultCall.onResult(false);
        } else {
            MyApplication.getInstances().initUmengNew(resultCall);
        }
    }

    /**
     * Results are passed to the UI thread, where the callback drives the next progress stage and
     * the ad load.
     */
    private void initCSjSDK(ResultCallback resultCallback) {
        TTAdManagerHolder.init(MyApplication.getContext());
        TTAdManagerHolder.setInitCallBack(new TTAdManagerHolder.InitCallBack() {
            @Override
            public void success() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onResult(true);
                    }
                });

            }

            @Override
            public void error() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onResult(false);
                    }
                });
            }
        });
    }


    private void enterHome() {
        changeProgress(100, 100);
        log("广告逻辑完成");
        //如果没有密码，直接进入首页
        if (TextUtils.isEmpty(SPUtils.getString(this, "lock_password", ""))) {
            startActivity(new Intent(this, Activity_Main.class));
        } else {
            if (SPUtils.getInt(this, "launcherModel", 0) != 0) {
                startActivity(new Intent(this, Activity_Main.class));
            } else {
                startActivity(new Intent(this, SoftWareLockActivity.class).putExtra("mode", false));
            }
        }
    }

    /**
     * Runs on the UI thread because ad and network callbacks call it. When backMain is true it
     * only finishes, without starting another screen.
     */
    private void goNext() {//跳到下个流程
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!backMain) {
                    enterHome();
                }
                finish();
            }
        });

    }

    /**
     * The dialog can't be cancelled by back or an outside tap, so the user must agree or disagree.
     * Agree saves open_no_first with commit, runs initSecond and re-enters setOtherNext, which now
     * takes the requestLink branch. Disagree finishes and exits the process.
     */
    private void startSecurity() {
        SecurityDialog dialog = new SecurityDialog(SplashActivity.this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnUserClick(new SecurityDialog.onUserClick() {
            @Override
            public void agree() {
                AppUtil.addFoldInitNumNew2();
                new UserInfo().recordData(MyApplication.getContext(), 1);
                SpManager.startWrite(MyApplication.getContext(), Constant.SP_NAME).putBoolean("open_no_first", true).commit();
                MyApplication.getInstances().initSecond();//隐私政策同意后 继续初始化
                setOtherNext();
            }

            @Override
            public void disagree() {
                SplashActivity.this.finish();
                System.exit(0);
            }
        });
        // A dialog can't be shown for a finishing or destroyed activity, and showing it in the
        // background is deferred too. The pendingSecurity flag lets onResume retry.
        if (!isDestroyed() && !isFinishing() && isTop) {
            dialog.show();
        } else {
            pendingSecurity = true;
        }
    }

}
