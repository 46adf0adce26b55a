package com.yl.frame.bean.assembly;

/**
 * A dividing line (type 7): its thickness in design points and colour.
 */
public class LineAssemblyBean extends StyleAssemblyBean {
    private int height;
    private String color;

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
}
