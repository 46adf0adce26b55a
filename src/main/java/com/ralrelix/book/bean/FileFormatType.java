/*
 * Holds an integer format type code together with its name as two public fields.
 */
package com.ralrelix.book.bean;

public class FileFormatType {
    public int type;
    public String name;

    public FileFormatType(int type, String name) {

        this.type = type;
        this.name = name;
    }
}
