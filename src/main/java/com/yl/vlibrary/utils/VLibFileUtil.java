/*
 * Splits file names at the last dot and lists the names of the entries in a directory.
 */
package com.yl.vlibrary.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VLibFileUtil {

    /**
     * 不含后缀的文件名
     */
    public static String getSimpleName(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // index > 0 treats a leading dot as part of the name: ".nomedia" stays whole, while
        // "a.tar.gz" gives "a.tar".
        return index > 0 ? name.substring(0, index) : name;
    }

    /**
     * 后缀(含"."),没有时为空字符串
     */
    public static String getSuffix(File file) {
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // Uses the same split as getSimpleName: "a.tar.gz" gives ".gz", and ".nomedia" gives an
        // empty string.
        return index > 0 ? name.substring(index) : "";
    }

    /**
     * 目录下的文件名，目录不存在时返回null
     */
    public static List<String> getFileNames(String dirPath) {
        if (dirPath == null) return null;
        File[] files = new File(dirPath).listFiles();
        // listFiles returns null when the path is not a readable directory; an empty directory
        // gives an empty list instead.
        if (files == null) return null;
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        return names;
    }
}
