/*
 * Records one file conversion: the source path, the resulting path and the time as text. Fields
 * are public and also exposed through getters and setters.
 */
package com.ralrelix.book.bean;

public class FormatHistoryBean {
    /**
     * 原始文件地址
     */
    public String originalFilePath;
    /**
     * 目标文件地址
     */
    public String targetFilePath;
    /**
     * 转换时间
     */
    public String time;

    /**
     * The time is stored exactly as passed, and no format is checked.
     */
    public FormatHistoryBean(String originalFilePath, String targetFilePath, String time) {
        this.originalFilePath = originalFilePath;
        this.targetFilePath = targetFilePath;
        this.time = time;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }

    public void setOriginalFilePath(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
