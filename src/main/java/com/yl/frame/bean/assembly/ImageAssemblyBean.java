package com.yl.frame.bean.assembly;

/**
 * An image (type 3): its height and corner radius in design points, and the route a tap opens.
 */
public class ImageAssemblyBean extends StyleAssemblyBean {
    private int imgHeight;
    private int radius;
    private AssemblyItemBean item;

    public int getImgHeight() { return imgHeight; }
    public void setImgHeight(int imgHeight) { this.imgHeight = imgHeight; }
    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; }
    public AssemblyItemBean getItem() { return item; }
    public void setItem(AssemblyItemBean item) { this.item = item; }
}
