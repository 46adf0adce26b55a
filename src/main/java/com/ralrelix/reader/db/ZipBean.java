/*
 * LitePal entity for one extracted archive, plus a slot that lets a loaded feed ad travel with the
 * record in a list.
 */
package com.ralrelix.reader.db;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.litepal.crud.DataSupport;

/**
 * 解压记录：压缩包名 + 解压到的目录 + 解压时间(毫秒) + 压缩包大小
 */
public class ZipBean extends DataSupport {
    /**
     * Assigned by LitePal on save; read-only here.
     */
    private long id;
    private String file;
    private String exportPath;
    private long time;
    /**
     * Kept as a String, so any formatting is done before it is set.
     */
    private String size;
    //列表中的信息流广告位(不入库)
    private transient TTFeedAd gmNativeAd;

    public long getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public TTFeedAd getGmNativeAd() {
        return gmNativeAd;
    }

    public void setGmNativeAd(TTFeedAd gmNativeAd) {
        this.gmNativeAd = gmNativeAd;
    }
}
