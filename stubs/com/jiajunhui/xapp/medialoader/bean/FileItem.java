// Stand-in for MediaLoader (com.jiajunhui.xapp.medialoader): not the real library.
package com.jiajunhui.xapp.medialoader.bean;

/** One file row of the media store. */
public class FileItem {
    private int id;
    private String displayName;
    private String path;
    private long size;
    private long modified;
    private String mime;

    public FileItem(int id, String displayName, String path, long size, long modified, String mime) {
        this.id = id;
        this.displayName = displayName;
        this.path = path;
        this.size = size;
        this.modified = modified;
        this.mime = mime;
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

    /** Last change, in seconds since 1970 (the media store's date_modified). */
    public long getModified() {
        return modified;
    }

    public String getMime() {
        return mime;
    }
}
