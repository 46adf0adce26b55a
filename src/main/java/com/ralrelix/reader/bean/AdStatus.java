/*
 * Just the three constants resume, pause and destory, with no data.
 */
package com.ralrelix.reader.bean;

/**
 * 页面可见状态，用来控制列表中广告的恢复/暂停/销毁
 */
public enum AdStatus {
    resume, pause, destory
}
