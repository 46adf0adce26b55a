/*
 * Holds one audio file's name, path, size in bytes, duration in milliseconds, a date already
 * stored as text and optional chapter text. It also turns the size and the duration into display
 * strings.
 */
package com.dordadex.code.yousheng;

public class YoushengAudioFileItem {
    private String fileName;
    private String filePath;
    private long fileSize;
    private long duration;
    private String dateAdded;
    private String chapterContent;

    /**
     * chapterContent stays null when this constructor is used.
     */
    public YoushengAudioFileItem(String fileName, String filePath, long fileSize, long duration, String dateAdded) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.duration = duration;
        this.dateAdded = dateAdded;
    }

    public YoushengAudioFileItem(String fileName, String filePath, long fileSize, long duration, String dateAdded, String chapterContent) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.duration = duration;
        this.dateAdded = dateAdded;
        this.chapterContent = chapterContent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    /**
     * Partial seconds are dropped and minutes never roll over into hours: 125000 gives "02:05",
     * 3700000 gives "61:40", and zero or negative values give "00:00".
     */
    public String getDurationFormatted() {
        if (duration <= 0) {
            return "00:00";
        }
        int seconds = (int) (duration / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Uses binary steps: 1023 gives "1023 B", 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
     * Negative sizes fall into the bytes branch. String.format uses the default locale, so the
     * decimal separator can be a comma.
     */
    public String getFileSizeFormatted() {
        if (fileSize < 1024) {
            return fileSize + " B";
        } else if (fileSize < 1024 * 1024) {
            return String.format("%.1f KB", fileSize / 1024.0);
        } else {
            return String.format("%.1f MB", fileSize / (1024.0 * 1024.0));
        }
    }
}
