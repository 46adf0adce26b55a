package com.base.mclibrary.port;

/**
 * Screen setup hooks; this interface does not fix their call order.
 */
public interface BaseUI {
    void initView();

    void setOthers();

    void setListener();
}
