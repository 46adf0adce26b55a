// Stand-in for MediaLoader (com.jiajunhui.xapp.medialoader): not the real library.
package com.jiajunhui.xapp.medialoader.bean;

import java.util.List;

/** The files found by one load, with their total size in bytes. */
public class FileResult {
    private long totalSize;
    private List<FileItem> items;

    public FileResult(long totalSize, List<FileItem> items) {
        this.totalSize = totalSize;
        this.items = items;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<FileItem> getItems() {
        return items;
    }
}
