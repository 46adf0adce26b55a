/*
 * Base class of the shown component beans except AdAssemblyBean, so shared styling can be applied
 * to any of them before their own fields are read.
 */
package com.yl.frame.bean.assembly;

/**
 * The style fields every component shares: background and font colour and the padding around
 * it, in points of a 375-wide design.
 */
public class StyleAssemblyBean {
    private String background;
    private String fontColor;
    /**
     * In a 375-point-wide design, a padding of 10 is 10/375 of the width, which is 28.8 pixels on
     * a screen 1080 pixels wide.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public String getBackground() { return background; }
    public void setBackground(String background) { this.background = background; }
    public String getFontColor() { return fontColor; }
    public void setFontColor(String fontColor) { this.fontColor = fontColor; }
    public int getPaddingLeft() { return paddingLeft; }
    public void setPaddingLeft(int paddingLeft) { this.paddingLeft = paddingLeft; }
    public int getPaddingTop() { return paddingTop; }
    public void setPaddingTop(int paddingTop) { this.paddingTop = paddingTop; }
    public int getPaddingRight() { return paddingRight; }
    public void setPaddingRight(int paddingRight) { this.paddingRight = paddingRight; }
    public int getPaddingBottom() { return paddingBottom; }
    public void setPaddingBottom(int paddingBottom) { this.paddingBottom = paddingBottom; }
}
