package com.dordadex.tools.bean;

/**
 * 一条录制记录：文件名、路径、时长（毫秒）和日期文字。
 */
public class AudioRecord {
    private String fileName;
    private String filePath;
    private long duration;
    private String date;

    public AudioRecord(String fileName, String filePath, long duration, String date) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.duration = duration;
        this.date = date;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }
}
