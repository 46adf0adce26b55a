package com.dordadex.tools.bean;

import java.io.Serializable;

/**
 * 笔记，以JSON列表保存在 note_history 里。time 为保存时的秒数，也是删除时的依据。
 */
public class NoteBean implements Serializable {
    public String type;
    public String date;
    public String title;
    public String content;
    public int time;
    public int bgIndex;
    public int backgroundAlpha;

    public NoteBean() {
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getTime() {
        return time;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }
}
