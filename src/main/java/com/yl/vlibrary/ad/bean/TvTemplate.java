/*
 * Serializable bean for one page. It holds the page's id and type, a data string, icons, colours,
 * a title, the dark and full-screen-ad flags, the count of frozen top components and its list of
 * components. LApp fills these from app_config.json with Gson and finds second-level pages by
 * matching this id.
 */
package com.yl.vlibrary.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个页面(底部菜单的一项或二级页面)的模板配置
 * type为999时是原生页面，data为原生页面标识
 */
public class TvTemplate implements Serializable {
    /**
     * Boxed Long, so a template without an id keeps null here; LApp compares with id.equals, which
     * never matches null.
     */
    private Long id;
    /**
     * Boxed as well, so unboxing a type that was never set throws NullPointerException; check for
     * null or compare with equals.
     */
    private Long type;
    private String data;
    private int isDark;
    private String iconSelect;
    private String iconDefault;
    private String bottomColor;
    private String title;
    // 1：进入页面时展示全屏广告
    private int fulladStatus;
    // 固定在顶部不随列表滚动的组件数
    private int freezeNum;
    private String backgroundColor;
    /**
     * Null when the config gives no list, so callers must check before iterating.
     */
    private List<BaseAssemblyBean> list;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIsDark() {
        return isDark;
    }

    public void setIsDark(int isDark) {
        this.isDark = isDark;
    }

    public String getIconSelect() {
        return iconSelect;
    }

    public void setIconSelect(String iconSelect) {
        this.iconSelect = iconSelect;
    }

    public String getIconDefault() {
        return iconDefault;
    }

    public void setIconDefault(String iconDefault) {
        this.iconDefault = iconDefault;
    }

    public String getBottomColor() {
        return bottomColor;
    }

    public void setBottomColor(String bottomColor) {
        this.bottomColor = bottomColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFulladStatus() {
        return fulladStatus;
    }

    public void setFulladStatus(int fulladStatus) {
        this.fulladStatus = fulladStatus;
    }

    public int getFreezeNum() {
        return freezeNum;
    }

    public void setFreezeNum(int freezeNum) {
        this.freezeNum = freezeNum;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public List<BaseAssemblyBean> getList() {
        return list;
    }

    public void setList(List<BaseAssemblyBean> list) {
        this.list = list;
    }
}
