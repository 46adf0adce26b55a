package com.yl.frame.bean;

/**
 * One bottom tab: its selected and default icons (asset paths), the status bar text colour its
 * page wants and the tab bar colour.
 */
public class TabBean {
    public String iconSelect;
    public String iconDefault;
    public boolean statusBarBlackColor;
    public String bottomColor;

    public TabBean(String iconSelect, String iconDefault, boolean statusBarBlackColor, String bottomColor) {
        this.iconSelect = iconSelect;
        this.iconDefault = iconDefault;
        this.statusBarBlackColor = statusBarBlackColor;
        this.bottomColor = bottomColor;
    }
}
