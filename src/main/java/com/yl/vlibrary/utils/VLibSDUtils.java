/*
 * Returns the absolute path of a named folder under the app's external files directory, or under
 * the internal files directory when external storage is unavailable, and creates the folder if it
 * is absent.
 */
package com.yl.vlibrary.utils;

import android.content.Context;

import java.io.File;

public class VLibSDUtils {

    /**
     * 应用自己的文件目录下的子目录(不存在时创建)，外部存储不可用时使用内部目录
     */
    public static String getMyCustomAppPath(Context context, String folder) {
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
