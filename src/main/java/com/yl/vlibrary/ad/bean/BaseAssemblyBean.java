/*
 * Plain serializable bean for one template component, read through getters and setters. Only type,
 * data and isDark are serialized, so a deserialized copy starts with view set to null.
 */
package com.yl.vlibrary.ad.bean;

import java.io.Serializable;

/**
 * 模板中的一个组件：type为组件类型，data为该组件配置的json
 */
public class BaseAssemblyBean implements Serializable {
    private int type;
    private String data;
    private int isDark;

    // 已创建的组件视图，复用时使用，不参与序列化
    public transient Object view;

    public int getType() {
        return type;
    }

    public void setType(int type) {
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
}
