/*
 * Holds two public string fields, name and str, set by its constructor.
 */
package com.dordadex.tools.bean;

public class MoBanBean {
    public String name;
    public String str;

    public MoBanBean(String name, String str) {
        this.name = name;
        this.str = str;
    }
}
