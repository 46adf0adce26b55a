/*
 * Builds the ad id lists on each init and hands out splash ids in rotation. init parses the adList
 * json into LApp.adList only when that map is null. It prefers the stored "adList" preference over
 * the config string. It then copies the four lists into the static fields and resets the rotation.
 * getCurrentSplashID reads those fields, so it returns "" until init has filled splashAd.
 */
package com.yl.vlibrary.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.VSPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告位id轮询。adList配置(在线下发的"adList"，没有时用app_config.json的"adList")为json：
 * {"splashAd":["id",...],"rewardAd":[...],"feedAd":[...],"fullAd":[...]}
 * 没有配置时各列表为空，即没有可用广告
 */
public class LoopAd {
    public static List<String> splashAd = new ArrayList<>();
    public static List<String> rewardAd = new ArrayList<>();
    public static List<String> feedAd = new ArrayList<>();
    public static List<String> fullAd = new ArrayList<>();

    /**
     * Goes up by one for each splash id handed out and is used modulo the list size.
     */
    private static int splashIndex = 0;

    public static void init() {
        LApp app = LApp.getInstance();
        if (app == null) return;
        // An existing map is reused; setting LApp.adList to null forces a fresh parse on the next
        // init.
        if (app.adList == null) {
            // A null context skips the preference and falls back to the config string.
            String json = LApp.getContext() == null ? null : VSPUtils.getString(LApp.getContext(), "adList", "");
            if (TextUtils.isEmpty(json)) json = app.getAdListStr();
            Map<String, List<String>> map = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    map = new Gson().fromJson(json, new TypeToken<Map<String, List<String>>>() {
                    }.getType());
                } catch (Exception e) {
                    // On a parse failure map stays null and becomes an empty map, so every list
                    // comes out empty.
                    LogK.e("adList解析失败 " + e);
                }
            }
            app.adList = map == null ? new HashMap<String, List<String>>() : map;
        }
        splashAd = listOf(app.adList, "splashAd");
        rewardAd = listOf(app.adList, "rewardAd");
        feedAd = listOf(app.adList, "feedAd");
        fullAd = listOf(app.adList, "fullAd");
        splashIndex = 0;
    }

    private static List<String> listOf(Map<String, List<String>> map, String key) {
        List<String> list = map.get(key);
        // Returns a copy, so changes to the static lists never reach LApp.adList.
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }

    /**
     * 轮流返回开屏广告位id，没有时返回空字符串
     */
    public static String getCurrentSplashID() {
        if (splashAd == null || splashAd.isEmpty()) return "";
        // With ids [a, b], calls give a, b, then a again.
        String id = splashAd.get(splashIndex % splashAd.size());
        splashIndex++;
        return id;
    }
}
