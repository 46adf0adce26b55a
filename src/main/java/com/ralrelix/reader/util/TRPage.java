/*
 * Holds one laid-out page: its start and end character offsets in the whole book, where end also
 * covers any blank text skipped, and the lines drawn.
 */
package com.ralrelix.reader.util;

import java.util.List;

/**
 * 一页：在全书文本中的起止位置(字符)和排好的各行
 */
public class TRPage {
    private long begin;
    private long end;
    private List<String> lines;

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }
}
