/*
 * Starts up feature modules by loading a fixed list of class names with reflection and, for each
 * one that implements IComponentApplication, calling its onCreate with this application. It then
 * copies LApp's template list into the templates field and into SPUtils. A lifecycle counter
 * notices when every activity has stopped, and on the next return it either sends the user to
 * CalculatorLauncherActivity, when a non-zero "launcherModel" is stored, or shows SplashActivity
 * after more than 30 seconds away. Callers start Umeng through initUmengNew, which polls for a
 * device id and reports the outcome through a ResultCallback. The static image and asset helpers
 * use instances, so they need onCreate to have run first.
 */
package com.yl.frame.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.multidex.MultiDexApplication;

import com.base.mclibrary.utils.currency.SPUtils;
import com.base.mclibrary.utils.currency.Utils;
import com.base.mclibrary.utils.function.JsonPraise;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.yl.frame.R;
import com.yl.frame.callback.ResultCallback;
import com.yl.frame.main.SplashActivity;
import com.yl.frame.main.launcher.CalculatorLauncherActivity;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.manager.TTAdManagerHolder;
import com.yl.vlibrary.app.IComponentApplication;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.DelayUtils;
import com.yl.vlibrary.utils.SpManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {

    /**
     * Reset to false in every onCreate, so it only holds values set through setPurity during the
     * current process.
     */
    public boolean isPurity = false;

    /**
     * Filled by initTab in the same order as the saved "templateN" keys.
     */
    public List<TvTemplate> templates;

    /**
     * Created in onCreate after the modules start, so initUmengNew must not be called before
     * onCreate finishes or delayUtils is still null.
     */
    DelayUtils delayUtils = null;

    List<String> applications;

    public boolean isPurity() {
        return isPurity;
    }

    public void setPurity(boolean purity) {
        isPurity = purity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init() so module onCreate calls and static helpers that read getInstances()
        // or getContext() already see this application.
        instances = this;
        mContext = getApplicationContext();
        // Modules start before initTab, which reads LApp's template list, and LApp is one of the
        // classes initApplications creates.
        init();
        initTab();
        isPurity = false;
        SharedPreferences spread = SpManager.startRead(mContext, Constant.SP_NAME);
        // The flag defaults to false, so on a fresh install initSecond is skipped until something
        // stores "open_no_first" as true.
        boolean isOpen = spread.getBoolean("open_no_first", false);
        delayUtils = new DelayUtils();
        TTAdManagerHolder.notReadUserInfo();
        if (isOpen) {
            initSecond();
        }
        // Clears the cached asset listing so the first image lookup lists the assets again.
        assList = null;
        registerActivity();
    }

    public void registerActivity() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Read on every activity start, so a change to "launcherModel" takes effect at the
                // next start without a restart.
                int launcherModule = SPUtils.getInt(instances, "launcherModel", 0);

                // outside the launcher screens a non-default launcher mode hides the content and returns to the launcher
                boolean backLauncher = launcherModule != 0
                        && !activity.getLocalClassName().contains("com.yl.frame.launcher")
                        && !activity.getLocalClassName().contains("com.yl.frame.main.launcher.CalculatorLauncherActivity");
                if (backLauncher) {
                    // FLAG_SECURE blocks screenshots and blanks the recent-apps preview of this
                    // activity.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
                // activityCount counts activities that are started and not yet stopped, so a
                // change from 0 to 1 means the app has come back to the foreground.
                activityCount++;
                if (activityCount == 1) {
                    // pausedTime is 0 on a cold start and after a handled return, so neither of
                    // those starts a redirect.
                    if (pausedTime != 0) {
                        // The launcher redirect happens on every return, however short, and leaves
                        // pausedTime as it is.
                        if (backLauncher) {
                            Log.e("qyh", "切出软件");
                            startActivity(new Intent(activity, CalculatorLauncherActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("backMain", true));
                        } else if (System.currentTimeMillis() - pausedTime > 30 * 1000) {
                            if (getResources().getBoolean(R.bool.ad_open) && Constant.GMSplashAd) {
                                startActivity(new Intent(activity, SplashActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("backMain", true));
                            }
                            // Reset even when ads are off, so the 30-second check does not run
                            // again until the app goes to the background again.
                            pausedTime = 0;
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                if (activityCount == 0) {
                    // Time when the last visible activity stopped, which onActivityStarted
                    // compares against.
                    pausedTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Both fields start at 0 and are only changed by the lifecycle callbacks.
     */
    int activityCount;
    long pausedTime;

    private void init(){
        initApplications();
    }

    public void initSecond(){
        initOtherApps();
    }

    //友盟数据分析
    int loadTagNum = 0;

    /**
     * Reports false straight away if the Umeng id or the channel is empty. Otherwise it reports
     * true once a device id is found, or false when the retries run out. The crash handler is
     * installed in both cases.
     */
    public void initUmengNew(ResultCallback resultCallback) {
        if (TextUtils.isEmpty(LApp.getInstance().getUmId()) || TextUtils.isEmpty(LApp.getChannel())) {
            resultCallback.onResult(false);
        } else {
            // preInit comes before init. The app-list, ICCID, IMEI and IMSI collection switches
            // are turned off before init runs.
            UMConfigure.preInit(mContext, LApp.getInstance().getUmId(), LApp.getChannel());
            UMConfigure.enableAplCollection(false);
            UMConfigure.enableIccidCollection(false);
            UMConfigure.enableImeiCollection(false);
            UMConfigure.enableImsiCollection(false);
            UMConfigure.init(this, LApp.getInstance().getUmId(), LApp.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
            // Reset so each call gets a fresh retry budget.
            loadTagNum = 0;
            delayUtils.setTimeCallBack(new DelayUtils.TimeCallBack() {

                @Override
                public void onTimeEnd() {
                    // Polls with counts 1 to 5 reschedule themselves and poll 6 reports false, so
                    // there are six polls in all, each started by startFloat(500).
                    loadTagNum++;
                    String deviceTag = null;
                    try {
                        // An exception here leaves deviceTag null and is handled like an empty id,
                        // so it is retried.
                        deviceTag = DeviceConfig.getDeviceIdForGeneral(MyApplication.getInstances());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(deviceTag)) {
                        // Stores the MD5 of the device id, not the raw value.
                        LApp.getInstance().setDeviceTag(Utils.getMd5(deviceTag));
                        // Detaches this handler so no later tick runs it again before the result
                        // is reported.
                        delayUtils.setTimeCallBack(null);
                        resultCallback.onResult(true);
                    } else {
                        if (loadTagNum > 5) {
                            resultCallback.onResult(false);
                        } else {
                            delayUtils.startFloat(500);
                        }
                    }
                }
            });
            delayUtils.startFloat(500);
        }
        //捕获异常
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler(MyApplication.getContext()));
    }

    /**
     * Follows the same reflective pattern as initApplications, but only for RemoteApp, and only
     * runs through initSecond.
     */
    private void initOtherApps() {
        List<String> applicationNames = new ArrayList<>();
        applicationNames.add("com.yl.remotebase.app.RemoteApp");
        for (String applicationName : applicationNames) {
            try {
                // Each entry has its own try, so a class missing from the build is logged and the
                // remaining names still load.
                Class<?> clz = Class.forName(applicationName);
                if (clz != null) {
                    Object object = clz.newInstance();
                    // An object that does not implement IComponentApplication is created and then
                    // dropped without being started.
                    if (object instanceof IComponentApplication) {
                        ((IComponentApplication) object).onCreate(MyApplication.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 初始化所有模块的application
    private void initApplications() {
        applications = new ArrayList<>();
        applications.add("com.ralrelix.player.app.App");
        applications.add("com.yl.vlibrary.app.LApp");
        applications.add("com.mj.videoclip.app.MyApplication");
        applications.add("com.ralrelix.book.app.App");
        applications.add("com.ralrelix.calendar.app.App");
        applications.add("com.yl.calculator.app.CalculatorApp");
        applications.add("com.yl.appdlna.app.DlnaApp");
        applications.add("com.ralrelix.yanlinrecord.app.App");
        applications.add("com.yl.videocut.app.CutApp");
        applications.add("com.yl.paino.app.PainoApp");
        applications.add("com.dordadex.answer.app.App");
        applications.add("com.dordadex.click.app.App");
        applications.add("com.dordadex.color.app.App");
        applications.add("com.dordadex.clean.app.App");
        applications.add("com.jizhang.jzds.App");
        applications.add("com.dordadex.tools.app.App");
        // Modules receive onCreate in the order of this list.
        for (String applicationName : applications) {
            try {
                Class<?> clz = Class.forName(applicationName);
                if (clz != null) {
                    Object object = clz.newInstance();
                    if (object instanceof IComponentApplication) {
                        ((IComponentApplication) object).onCreate(MyApplication.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initTab() {
        templates = new ArrayList<>();
        List<TvTemplate> templateList = LApp.getInstance().getTemplateList();
        // When the list is empty nothing is written, so any earlier "channelCount" and "templateN"
        // values stay.
        if (!Utils.isEmptyList(templateList)) {
            for (int i = 0; i < templateList.size(); i++) {
                TvTemplate tvTemplate = templateList.get(i);
                // The key index is templates.size() before the add, so it equals i: "template0",
                // "template1", and so on.
                SPUtils.saveString(instances, "template" + templates.size(), JsonPraise.objToJson(tvTemplate));
                templates.add(tvTemplate);
            }
            SPUtils.saveInt(instances, "channelCount", templates.size());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    public static MyApplication instances;
    public static Context mContext;

    public static MyApplication getInstances() {
        return instances;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads with the platform default charset and joins the lines with their line breaks removed.
     * On an IOException it returns whatever was read so far, which is empty if the open failed.
     */
    public static String getJson(String fileName, Context context) {
        //将json数据变成字符串
        StringBuilder stringBuilder = new StringBuilder();
        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static void setAssetImage(Context context, String imgPath, ImageView imageView) {
        if (TextUtils.isEmpty(imgPath)) return;
        String smallImg = imgPath.toLowerCase();
        String assetsFile = getAssetsFile(smallImg.split("/")[smallImg.split("/").length - 1]);
        if (assetsFile != null) {
            String imgUrl = "file:///android_asset/" + assetsFile;
            if (context == null) return;
            try {
                // The context must be an Activity. Any other context throws a ClassCastException
                // that the catch logs, and nothing is loaded.
                if (((Activity) context).isDestroyed()) return;
                // Both cases are checked because assetsFile keeps the asset's own casing.
                if (imgUrl.endsWith(".gif") || imgUrl.endsWith(".GIF")) {
                    RequestOptions requestOptions = new RequestOptions().error(R.mipmap.image_load_error);
                    Glide.with(context).asGif().load(imgUrl).apply(requestOptions).into(imageView);
                } else {
                    RequestOptions requestOptions = new RequestOptions().error(R.mipmap.image_load_error).
                            priority(Priority.HIGH);
                    Glide.with(context).load(imgUrl).apply(requestOptions).into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (smallImg.startsWith("http")) {
            // Passes the original imgPath, not the lower-cased copy, so URL case is kept.
            setImage(context, imgPath, imageView);
        } else {
            imageView.setImageResource(R.mipmap.image_load_error);
        }
    }

    public static void setImage(Context context, String imgPath, ImageView imageView) {
        if (TextUtils.isEmpty(imgPath)) return;
        if (imgPath.endsWith(".gif") || imgPath.endsWith(".GIF")) {
            Glide.with(context).asGif().load(imgPath).into(imageView);
        } else {
            Glide.with(context).load(imgPath).into(imageView);
        }
    }

    /**
     * Cached root asset listing, filled on first lookup and shared by both lookup methods.
     */
    public static String[] assList = null;

    //判断assets下的文件
    private static boolean haveAssetsFile(String assFile) {
        try {
            if (assList == null) {
                assList = instances.getAssets().list("");
            }
            if (assList != null) {
                for (int i = 0; i < assList.length; i++) {
                    if (assList[i].equals(assFile)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each entry is tested in turn against an exact match, then the GBK-decoded form of the name,
     * then a case-insensitive match, and the first entry that passes any test wins. Returns null
     * when nothing matches or the listing fails.
     */
    private static String getAssetsFile(String assFile) {
        try {
            if (assList == null) {
                assList = instances.getAssets().list("");
            }
            if (assList != null) {
                for (int i = 0; i < assList.length; i++) {
                    if (assList[i].equals(assFile)) {
                        return assList[i];
                    } else if (assList[i].equals(getGBKstr(assFile))) {
                        return getGBKstr(assFile);
                    } else if (assList[i].toLowerCase().toString().equals(assFile.toLowerCase())) {
                        return assList[i];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes as UTF-8 and decodes those bytes as GBK. Returns null only if either charset is
     * unsupported.
     */
    private static String getGBKstr(String str) {
        try {
            str = new String(str.getBytes("UTF-8"), "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return str;
    }
}
