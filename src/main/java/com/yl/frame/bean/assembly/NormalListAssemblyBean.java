/*
 * Carries a grid's column count, icon size and cells. HxListAssemblyBean and YXListAssemblyBean
 * reuse these same fields for their own layouts, and each cell opens its route through
 * AssemblyItemBean.open.
 */
package com.yl.frame.bean.assembly;

import java.util.List;

/**
 * A grid of icon cells (type 2), columnNum per row.
 */
public class NormalListAssemblyBean extends StyleAssemblyBean {
    private int columnNum;
    private int iconSize;
    private List<AssemblyItemBean> list;

    public int getColumnNum() { return columnNum; }
    public void setColumnNum(int columnNum) { this.columnNum = columnNum; }
    public int getIconSize() { return iconSize; }
    public void setIconSize(int iconSize) { this.iconSize = iconSize; }
    public List<AssemblyItemBean> getList() { return list; }
    public void setList(List<AssemblyItemBean> list) { this.list = list; }
}
