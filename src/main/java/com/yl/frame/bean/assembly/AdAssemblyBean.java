package com.yl.frame.bean.assembly;

/**
 * An ad slot (type 14): the feed ad position it asks for.
 */
public class AdAssemblyBean {
    private String adId;

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
}
