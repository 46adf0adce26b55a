package com.yl.frame.bean.assembly;

/**
 * A line of text (type 5), with its size and alignment; a tap opens the item's route.
 */
public class TextAssemblyBean extends StyleAssemblyBean {
    private int fontSize;
    private int gravity;
    private boolean bold;
    private AssemblyItemBean item;

    public int getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    /** 0 left, 1 centre, 2 right. */
    public int getGravity() { return gravity; }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public boolean isBold() { return bold; }
    public void setBold(boolean bold) { this.bold = bold; }
    public AssemblyItemBean getItem() { return item; }
    public void setItem(AssemblyItemBean item) { this.item = item; }
}
