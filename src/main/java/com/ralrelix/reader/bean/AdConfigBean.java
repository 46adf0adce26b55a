package com.ralrelix.reader.bean;

/**
 * 广告位配置(AdManager.adMaps 的元素，当前不下发)
 */
public class AdConfigBean {
}
