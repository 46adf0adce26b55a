package com.yl.frame.bean.assembly;

/**
 * A movie list (type 16): the video server's tag and main type it asks for, how many it shows
 * and in how many columns.
 */
public class MovieAssemblyBean extends StyleAssemblyBean {
    private int columnNum;
    private String tag;
    private int type;
    private int count;

    public int getColumnNum() { return columnNum; }
    public void setColumnNum(int columnNum) { this.columnNum = columnNum; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
