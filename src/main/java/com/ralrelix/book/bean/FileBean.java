/*
 * Serializable item for the file lists. It has a core (id, name, path, size, modified time,
 * duration) set only in the constructor, a mutable imported flag, and public fields for a feed ad,
 * its time and a group tag.
 */
package com.ralrelix.book.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.io.Serializable;

/**
 * 文件选择列表的一项。modified 的单位由来源决定(媒体库为秒，本地目录为毫秒)
 */
public class FileBean implements Serializable {
    private int id;
    private String displayName;
    private String path;
    private long size;
    private long modified;
    private long duration;
    private boolean isImport;

    //列表中的信息流广告
    public transient TTFeedAd gmNativeAd;
    public long adTime;
    //分组标题(按目录)
    public String tag;

    public FileBean(int id, String displayName, String path, long size, long modified, long duration, boolean isImport) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.duration = duration;
        this.isImport = isImport;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getModified() {
        return modified;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isImport() {
        return isImport;
    }

    public void setImport(boolean anImport) {
        isImport = anImport;
    }
}
