/*
 * LitePal entity for one chapter entry, tied to its book through bookpath.
 */
package com.ralrelix.reader.db;

import org.litepal.crud.DataSupport;

/**
 * 目录(章节)：书的路径 + 章节名 + 章节在文中的起始位置
 */
public class BookCatalogue extends DataSupport {
    /**
     * Set by LitePal when the row is saved; there is no setter.
     */
    private long id;
    private String bookpath;
    private String bookCatalogue;
    /**
     * Offset handed to PageFactory.changeChapter when this chapter is tapped in MarkActivity.
     */
    private long bookCatalogueStartPos;

    public long getId() {
        return id;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public String getBookCatalogue() {
        return bookCatalogue;
    }

    public void setBookCatalogue(String bookCatalogue) {
        this.bookCatalogue = bookCatalogue;
    }

    public long getBookCatalogueStartPos() {
        return bookCatalogueStartPos;
    }

    public void setBookCatalogueStartPos(long bookCatalogueStartPos) {
        this.bookCatalogueStartPos = bookCatalogueStartPos;
    }
}
