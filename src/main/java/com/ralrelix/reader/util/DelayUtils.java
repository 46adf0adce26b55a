package com.ralrelix.reader.util;

/**
 * 主线程单次定时：start(秒) 到时后回调 TimeCallBack(回调被置空后不再回调)，即 vlibrary 的 DelayUtils 以秒计
 */
public class DelayUtils extends com.yl.vlibrary.utils.DelayUtils {

    /**
     * @param seconds 秒
     */
    public void start(int seconds) {
        start((float) seconds);
    }

    /**
     * @param seconds 秒
     */
    public void start(float seconds) {
        startFloat((int) (seconds * 1000));
    }
}
