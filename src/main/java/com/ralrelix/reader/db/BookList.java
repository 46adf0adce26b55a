/*
 * LitePal entity for one shelf entry that also serves as a multi-type list item. itemType tells
 * the list whether to draw a book or an empty slot, and Serializable lets the whole record be put
 * into an Intent or Bundle.
 */
package com.ralrelix.reader.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 书架上的一本书。itemType 0 为书，1 为空位(占位)。
 */
public class BookList extends DataSupport implements Serializable, MultiItemEntity {
    /**
     * Unlike the other entities here, this one has a setter for id.
     */
    private long id;
    private String bookname;
    private String cover;
    //导入时间(毫秒)
    private String filetime;
    private String bookpath;
    //所属书架分组，列名 groupid
    private int groupId;
    //最近阅读时间
    private long time;
    private String size;
    //读到的位置
    private long begin;
    private String msg;
    /**
     * Reading progress is kept as a String, not a number.
     */
    private String progress;
    /**
     * Stays 0 when the no-argument constructor is used, so such records count as books.
     */
    private int itemType;

    public BookList() {
    }

    /**
     * Lets callers build a record with an explicit type, such as a placeholder slot, without
     * filling other fields.
     */
    public BookList(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Read by the multi-type adapter to choose the row layout for this record.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFiletime() {
        return filetime;
    }

    public void setFiletime(String filetime) {
        this.filetime = filetime;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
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

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
