/*
 * Shared application state for the library. onCreate must run first: it stores the singleton and
 * the Application and loads app_config.json into AppConfig. It also passes the appid to LConstant
 * and the server to UrlCenter, and tracks the current activity through lifecycle callbacks. Until
 * then getInstance and getContext return null, which LoopAd and UserInfo check for. Most getters
 * turn missing string and list values into empty ones, but getMenuConfig and getTemplateList
 * return null when unset.
 */
package com.yl.vlibrary.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.yl.vlibrary.ad.bean.TvTemplate;
import com.yl.vlibrary.ad.bean.YlAppMenu;
import com.yl.vlibrary.utils.LogK;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公共库的Application：保存应用、读取页面配置(assets/app_config.json)、记录当前Activity
 */
public class LApp implements IComponentApplication {

    public static final String CONFIG_FILE = "app_config.json";

    /**
     * Static and overwritten by each onCreate call, so the last caller wins.
     */
    private static LApp instance;
    private static Application application;
    /**
     * Weak, so tracking an activity does not keep it from being garbage collected.
     */
    private static WeakReference<Activity> topActivity;

    /**
     * Starts as a default AppConfig, so the getters work even if the file is missing or
     * unreadable.
     */
    private AppConfig config = new AppConfig();
    private String deviceTag = "";

    // 网络类型，-1为无网络
    public int networkType = 0;
    public boolean isVpn = false;
    // 广告位id表(由LoopAd按adList配置解析)，置空后重新解析
    public Map<String, List<String>> adList;

    public static LApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return application;
    }

    public static String getChannel() {
        return instance == null ? "" : instance.config.channel;
    }

    /**
     * 当前在前台(最近创建或恢复)的Activity，可能为null
     */
    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    @Override
    public void onCreate(Application app) {
        instance = this;
        application = app;
        // The config is loaded before the callbacks are registered, so UrlCenter and
        // LConstant.APPID are set first.
        loadConfig(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both created and resumed activities become the top one, so returning to an
                // earlier activity makes it current again.
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the current one; destroying a
                // background activity leaves the reference as it is.
                if (getTopActivity() == activity) {
                    topActivity = null;
                }
            }
        });
    }

    private void loadConfig(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream stream = context.getAssets().open(CONFIG_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so a newline is added back after each line.
                builder.append(line).append('\n');
            }
            reader.close();
            // Gson returns null for empty input, so an empty file keeps the default config.
            AppConfig c = new Gson().fromJson(builder.toString(), AppConfig.class);
            if (c != null) {
                config = c;
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset or bad json, is only logged and the previous
            // config stays.
            LogK.e("读取配置文件失败 " + CONFIG_FILE + " : " + e);
        }
        // Runs after the try block, so LConstant and UrlCenter are set even when loading failed.
        LConstant.APPID = getAppid();
        UrlCenter.init(config.server);
    }

    public String getAppid() {
        return config.appid == null ? "" : config.appid;
    }

    public String getUmId() {
        return config.umId == null ? "" : config.umId;
    }

    public String getServer() {
        return config.server == null ? "" : config.server;
    }

    public int getSpaceHeight() {
        return config.spaceHeight;
    }

    public List<String> getTestTags() {
        // A fresh empty list when unset, so adding to it does not change the config.
        return config.testTags == null ? new ArrayList<String>() : config.testTags;
    }

    public String getAdListStr() {
        return config.adList == null ? "" : config.adList;
    }

    public List<String> getModules() {
        return config.modules == null ? new ArrayList<String>() : config.modules;
    }

    public YlAppMenu getMenuConfig() {
        // May be null when the config has no menu; YlAppMenu.reInit is not applied here.
        return config.menu;
    }

    public List<TvTemplate> getTemplateList() {
        return config.templates;
    }

    public TvTemplate getSecondTemplate(Long id) {
        if (config.secondTemplates == null || id == null) return null;
        for (TvTemplate template : config.secondTemplates) {
            // Calls id.equals rather than template.getId().equals, so templates without an id are
            // skipped instead of throwing. A null id, no list or no match all give null.
            if (id.equals(template.getId())) {
                return template;
            }
        }
        return null;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    /**
     * assets/app_config.json 的结构
     */
    private static class AppConfig {
        String appid = "";
        String umId = "";
        String channel = "";
        String server = "";
        /**
         * 0 when the key is absent.
         */
        int spaceHeight;
        List<String> testTags;
        /**
         * The ad id lists as one json string, read by LoopAd through getAdListStr when no stored
         * preference exists.
         */
        String adList = "";
        List<String> modules;
        YlAppMenu menu;
        List<TvTemplate> templates;
        List<TvTemplate> secondTemplates;
    }
}
