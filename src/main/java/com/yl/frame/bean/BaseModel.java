package com.yl.frame.bean;

/**
 * The shell's name for the common server reply of com.base.mclibrary (code, msg, rows, total).
 */
public class BaseModel<T> extends com.base.mclibrary.bean.BaseModel<T> {
}
