package com.yl.frame.bean.assembly;

import java.util.List;

/**
 * A banner (type 1): its pages, their height in design points, and whether and how often (in
 * seconds) it turns the page by itself.
 */
public class BannerAssemblyBean extends StyleAssemblyBean {
    private int imgHeight;
    private int isAuto;
    private int rollTime;
    private List<AssemblyItemBean> list;

    public int getImgHeight() { return imgHeight; }
    public void setImgHeight(int imgHeight) { this.imgHeight = imgHeight; }
    public int getIsAuto() { return isAuto; }
    public void setIsAuto(int isAuto) { this.isAuto = isAuto; }
    public int getRollTime() { return rollTime; }
    public void setRollTime(int rollTime) { this.rollTime = rollTime; }
    public List<AssemblyItemBean> getList() { return list; }
    public void setList(List<AssemblyItemBean> list) { this.list = list; }
}
