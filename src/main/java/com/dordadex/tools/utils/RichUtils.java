package com.dordadex.tools.utils;

import android.text.TextUtils;

/**
 * 富文本内容工具
 */
public class RichUtils {

    /**
     * 没有图片，且去掉标签、&nbsp; 和空白后没有文字时为空。
     */
    public static boolean isEmpty(String html) {
        if (TextUtils.isEmpty(html)) {
            return true;
        }
        if (html.contains("<img")) {
            return false;
        }
        String text = html.replaceAll("<[^>]*>", "").replace("&nbsp;", "");
        return text.trim().isEmpty();
    }
}
