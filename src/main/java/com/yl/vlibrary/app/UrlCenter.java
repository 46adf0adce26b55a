/*
 * Holds every API endpoint as a static string built from one base address. init strips a trailing
 * slash from the base and rebuilds all eight endpoint fields, so callers must read the fields
 * after init and not keep copies made earlier.
 */
package com.yl.vlibrary.app;

/**
 * 接口地址，全部由配置文件 app_config.json 的 "server" 拼接
 */
public class UrlCenter {
    public static String server = "";

    // 视频列表
    public static String videoUrl;
    // 视频详情(后接id)
    public static String videoDetailsUrl;
    // 文本格式转换(上传)
    public static String TXT_CHANGE;
    // 版本停用状态
    public static String STOP_INFO;
    // 广告位开关
    public static String AD_STATUS;
    // 在线广告配置
    public static String ONLINE_CONFIG;
    // 数据记录
    public static String RECORD_DATA;
    // 问题反馈
    public static String FEEDBACK;

    static {
        // Fills the fields when the class loads, so none of them is null before init is called
        // with a real base.
        init("");
    }

    public static void init(String baseUrl) {
        server = baseUrl == null ? "" : baseUrl;
        // Only one trailing slash is removed, so joining the paths below, which all start with
        // "/", does not double it.
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        videoUrl = server + "/video/list";
        videoDetailsUrl = server + "/video/details?id=";
        TXT_CHANGE = server + "/txt/change";
        STOP_INFO = server + "/app/stopInfo";
        AD_STATUS = server + "/app/adStatus";
        ONLINE_CONFIG = server + "/app/onlineConfig";
        RECORD_DATA = server + "/app/record";
        FEEDBACK = server + "/feedback";
    }
}
