package com.base.mclibrary.bean;

/**
 * One movie entry of the video list reply.
 */
public class MovieBean {
    public String id;
    public String title;
    public String intro;
    public String score;
    public String cover;
}
