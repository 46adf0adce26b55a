/*
 * Uses one fixed key, and after each add, a list longer than MAX is rebuilt from its MAX newest
 * entries.
 */
package com.base.mclibrary.utils.function;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Search history (newest first, at most MAX entries), stored through HistoryLogUtils.
 */
public class HistoryUtils {
    private static final String KEY = "search_history";
    private static final int MAX = 10;

    public static void addSearchHistory(Context context, String content) {
        if (TextUtils.isEmpty(content)) return;
        HistoryLogUtils.addSearchHistory(context, KEY, content);
        List<String> list = HistoryLogUtils.getSearchHistory(context, KEY);
        // Each add grows the list by at most one, so this branch sees 11 entries.
        if (list.size() > MAX) {
            HistoryLogUtils.clearSearchHistory(context, KEY);
            // Re-adds from index MAX - 1 down to 0 so the newest ends up first; with 11 entries,
            // index 10, the oldest, is dropped.
            for (int i = MAX - 1; i >= 0; i--) {
                HistoryLogUtils.addSearchHistory(context, KEY, list.get(i));
            }
        }
    }

    public static List<String> getSearchHistory(Context context) {
        return HistoryLogUtils.getSearchHistory(context, KEY);
    }

    public static void clearSearchHistory(Context context) {
        HistoryLogUtils.clearSearchHistory(context, KEY);
    }
}
