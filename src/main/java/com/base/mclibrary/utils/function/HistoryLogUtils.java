/*
 * Each key holds a JSON array of strings in the private mc_history file. addSearchHistory reads
 * the list through getSearchHistory, edits it and writes the whole list back with Gson.
 */
package com.base.mclibrary.utils.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * String history lists kept in SharedPreferences under a caller-given key, newest first.
 * Adding an entry that is already present moves it to the front.
 */
public class HistoryLogUtils {
    private static final String FILE_NAME = "mc_history";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void addSearchHistory(Context context, String key, String content) {
        // Null or empty content is ignored.
        if (TextUtils.isEmpty(content)) return;
        List<String> list = getSearchHistory(context, key);
        // Removing and then inserting at 0 moves a repeat to the front: ["b","a"] plus "a" becomes
        // ["a","b"].
        list.remove(content);
        list.add(0, content);
        getSp(context).edit().putString(key, new Gson().toJson(list)).apply();
    }

    public static List<String> getSearchHistory(Context context, String key) {
        String json = getSp(context).getString(key, "");
        List<String> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<String>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A missing, empty or unparsable value gives a new empty list, so callers can add to it.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void clearSearchHistory(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
