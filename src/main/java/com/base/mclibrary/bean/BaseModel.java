package com.base.mclibrary.bean;

import java.util.List;

/**
 * Common server reply: code 0 means success; list replies carry rows and total, file replies url.
 */
public class BaseModel<T> {
    public int code = -1;
    public String msg;
    public String url;
    public List<T> rows;
    public int total;
}
