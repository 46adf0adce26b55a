package com.yl.frame.bean;

import java.util.List;

/**
 * A list reply of the video server: code 0 means success, rows holds one page, total all rows.
 */
public class BaseModel<T> {
    public int code;
    public String msg;
    public List<T> rows;
    public int total;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }
}
