package com.yl.vlibrary.app;

/**
 * 组件页面跳转使用的请求码
 */
public class AssemblyCode {
    // 书架组件 选择封面/导入书籍
    public static final int ActivityResult_BooShelfCover = 1501;
}
