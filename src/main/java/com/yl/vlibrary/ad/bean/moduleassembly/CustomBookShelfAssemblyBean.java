/*
 * Serializable configuration for the bookshelf component. It holds padding, background, grid size,
 * spacing, read model, picture paths, image height and text style. Fields with initializers keep
 * those values unless set, so a fresh instance has 3 for grideNum and 2 for line. It also has
 * image height 220, text colour #333333 and text size 24. Every padding and spacing is 0, and the
 * string fields without initializers are null.
 */
package com.yl.vlibrary.ad.bean.moduleassembly;

import java.io.Serializable;

/**
 * 书架组件(类型15)配置。尺寸为设计稿像素，由ScreenUtils换算；图片为assets路径
 */
public class CustomBookShelfAssemblyBean implements Serializable {
    /**
     * The four paddings and two spacings have no initializer and so start at 0.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    /**
     * No default; null unless set.
     */
    private String background;
    /**
     * The default is 3 when nothing is set.
     */
    private int grideNum = 3;
    /**
     * The default is 2 when nothing is set.
     */
    private int line = 2;
    private int topBottomSpace;
    private int leftRightSpace;
    /**
     * No default; null unless set.
     */
    private String readModel;
    private String importPic;
    private String defaultPic;
    /**
     * A design-pixel value, so 220 is not a device pixel count.
     */
    private int imgHeight = 220;
    private String textColor = "#333333";
    /**
     * In design pixels like the other sizes, not in sp.
     */
    private int textSize = 24;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getGrideNum() {
        return grideNum;
    }

    public void setGrideNum(int grideNum) {
        // No range check, so 0 or a negative value is stored as given.
        this.grideNum = grideNum;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        // No range check here either; any int is stored.
        this.line = line;
    }

    public int getTopBottomSpace() {
        return topBottomSpace;
    }

    public void setTopBottomSpace(int topBottomSpace) {
        this.topBottomSpace = topBottomSpace;
    }

    public int getLeftRightSpace() {
        return leftRightSpace;
    }

    public void setLeftRightSpace(int leftRightSpace) {
        this.leftRightSpace = leftRightSpace;
    }

    public String getReadModel() {
        return readModel;
    }

    public void setReadModel(String readModel) {
        this.readModel = readModel;
    }

    public String getImportPic() {
        return importPic;
    }

    public void setImportPic(String importPic) {
        this.importPic = importPic;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        // Stored as given; a value of 0 is not replaced by the default 220.
        this.imgHeight = imgHeight;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }
}
