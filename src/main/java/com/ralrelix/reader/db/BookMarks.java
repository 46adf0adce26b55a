/*
 * LitePal entity for one bookmark; MarkActivity loads bookmarks by bookpath.
 */
package com.ralrelix.reader.db;

import org.litepal.crud.DataSupport;

/**
 * 书签：书的路径 + 页起始位置(begin) + 页面文字 + 添加时间
 */
public class BookMarks extends DataSupport {
    private long id;
    /**
     * Kept as text and shown unchanged as the second line of a MarkActivity row.
     */
    private String time;
    /**
     * Offset of the marked page; MarkActivity passes it to PageFactory.changeChapter.
     */
    private long begin;
    private String text;
    private String bookpath;

    public long getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }
}
