/*
 * Serializable style bean for the bottom menu. reInit repairs its values after loading: a height
 * that is zero or negative becomes 100, and a null or negative line height becomes 0. Any type
 * other than 0 or 1 becomes 0, and negative margins and radii become 0. Call reInit before reading
 * the getters, because the getters return raw values and lineHeight may still be null.
 */
package com.yl.vlibrary.ad.bean;

import java.io.Serializable;

/**
 * 底部菜单样式。尺寸为设计稿像素
 * type：0居底，1悬浮
 */
public class YlAppMenu implements Serializable {
    private int menuHeigh;
    /**
     * The only boxed size, so it is null until it is set or reInit turns it into 0.
     */
    private Long lineHeight;
    private String menuColor;
    private String lineColor;
    private int type;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    private int topRadius;
    private int bottomRadius;

    /**
     * 未配置或配置有误的值恢复为默认值
     */
    public void reInit() {
        // A config without menuHeigh gives 0, which becomes 100; a value of -5 also becomes 100.
        if (menuHeigh <= 0) menuHeigh = 100;
        if (lineHeight == null || lineHeight < 0) lineHeight = 0L;
        // A type of 2, for example, falls back to 0, the bottom-anchored style.
        if (type != 0 && type != 1) type = 0;
        // Only negatives are reset, so a large margin passes through unchanged.
        if (marginLeft < 0) marginLeft = 0;
        if (marginRight < 0) marginRight = 0;
        if (marginBottom < 0) marginBottom = 0;
        if (topRadius < 0) topRadius = 0;
        if (bottomRadius < 0) bottomRadius = 0;
    }

    public int getMenuHeigh() {
        return menuHeigh;
    }

    public void setMenuHeigh(int menuHeigh) {
        this.menuHeigh = menuHeigh;
    }

    public Long getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(Long lineHeight) {
        this.lineHeight = lineHeight;
    }

    public String getMenuColor() {
        return menuColor;
    }

    public void setMenuColor(String menuColor) {
        this.menuColor = menuColor;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getTopRadius() {
        return topRadius;
    }

    public void setTopRadius(int topRadius) {
        this.topRadius = topRadius;
    }

    public int getBottomRadius() {
        return bottomRadius;
    }

    public void setBottomRadius(int bottomRadius) {
        this.bottomRadius = bottomRadius;
    }
}
