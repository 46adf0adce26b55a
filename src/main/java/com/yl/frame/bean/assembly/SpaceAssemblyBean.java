package com.yl.frame.bean.assembly;

/**
 * Blank space (type 6) of the given height in design points.
 */
public class SpaceAssemblyBean extends StyleAssemblyBean {
    private int height;

    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
