/*
 * LitePal entity for one download record, holding its status code, local path, source url, title,
 * size and progress.
 */
package com.ralrelix.reader.db;

import org.litepal.crud.DataSupport;

/**
 * 下载记录。status: 0 暂停/新建，1 下载中，-1 失败，2 完成
 */
public class DownloadSQLBean extends DataSupport {
    private long id;
    /**
     * The fields are public, so other code can write them directly; title is the only one with a
     * setter.
     */
    public int status;
    public String localpath;
    public String url;
    public String title;
    public long size;
    public int progress;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getLocalpath() {
        return localpath;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public int getProgress() {
        return progress;
    }
}
