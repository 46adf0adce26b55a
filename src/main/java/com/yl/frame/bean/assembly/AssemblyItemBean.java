/*
 * Holds one entry's display fields and its routing fields. Rendering code reads title, desc and
 * img. open passes the rest, together with title, to OpenPageUtils.openDetails in a single call.
 */
package com.yl.frame.bean.assembly;

import android.content.Context;

import com.yl.frame.utils.OpenPageUtils;

/**
 * One entry of a component (a list cell, a banner page, an image or a link): what it shows and
 * the route it opens through OpenPageUtils.
 */
public class AssemblyItemBean {
    private String title;
    private String desc;
    private String img;
    /**
     * Route id given to OpenPageUtils.openDetails; the route catalogue passes a Title2Bean id in
     * this same position.
     */
    private int type;
    private String value;
    private String readModel;
    private String remoteModel;
    private String remoteMenu;
    /**
     * Kept as a String rather than a boolean and passed on unparsed, together with lockMsg.
     */
    private String isLock;
    private String lockMsg;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getReadModel() { return readModel; }
    public void setReadModel(String readModel) { this.readModel = readModel; }
    public String getRemoteModel() { return remoteModel; }
    public void setRemoteModel(String remoteModel) { this.remoteModel = remoteModel; }
    public String getRemoteMenu() { return remoteMenu; }
    public void setRemoteMenu(String remoteMenu) { this.remoteMenu = remoteMenu; }
    public String getIsLock() { return isLock; }
    public void setIsLock(String isLock) { this.isLock = isLock; }
    public String getLockMsg() { return lockMsg; }
    public void setLockMsg(String lockMsg) { this.lockMsg = lockMsg; }

    /** Opens this entry's route. */
    public void open(Context context) {
        // Passes every field except desc and img; a field the reply left unset goes through as
        // null, or as 0 for type.
        OpenPageUtils.openDetails(context, type, value, title, readModel, remoteModel, remoteMenu, isLock, lockMsg);
    }
}
