/*
 * Plain holder for one guide page that carries only an id.
 */
package com.ralrelix.book.bean;

/**
 * 引导页的一页
 */
public class BannerBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
