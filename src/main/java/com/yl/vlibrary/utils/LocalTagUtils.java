/*
 * Keeps an error count in the shared share_data preferences and manages one hidden marker folder
 * per tag, named "." plus the tag, inside the public Documents directory. isHasFolds checks for
 * these folders and createFoldIds makes the missing ones.
 */
package com.yl.vlibrary.utils;

import android.os.Environment;

import com.yl.vlibrary.app.LApp;

import java.io.File;
import java.util.List;

/**
 * 本地标记：错误计数，以及公共文档目录下的标记文件夹
 */
public class LocalTagUtils {

    public static int getErrorNum() {
        return VSPUtils.getInt(LApp.getContext(), "errorNum", 0);
    }

    public static void addErrorNum(int num) {
        // Stores num itself under errorNum, the key that getErrorNum reads.
        VSPUtils.saveInt(LApp.getContext(), "errorNum", num);
    }

    private static File tagDir(String tag) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "." + tag);
    }

    /**
     * 是否存在任一标记文件夹
     */
    public static boolean isHasFolds(List<String> tags) {
        if (tags == null) return false;
        for (String tag : tags) {
            // Stops at the first tag whose folder exists; a null or empty list gives false.
            if (tagDir(tag).exists()) return true;
        }
        return false;
    }

    public static void createFoldIds(List<String> tags) {
        if (tags == null) return;
        for (String tag : tags) {
            File dir = tagDir(tag);
            if (!dir.exists()) dir.mkdirs();
        }
    }
}
