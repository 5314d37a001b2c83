/*
 * Mutable holder for one forum post in a list, with every value kept as a String, including the
 * view and comment counts; nothing is parsed or validated, and flags such as the quality marker
 * are plain strings.
 */
package com.eldera.android.dk.bean;

/**
 * 论坛帖子
 */
public class BBSModel {
    //帖子id
    private String id;
    //标题
    private String title;
    //作者
    private String author;
    //发帖时间
    private String times;
    //作者头像
    private String avatar;
    //浏览数
    private String view;
    //评论数
    private String comment;
    //帖子图片,空则无图
    private String images;
    //是否精华 1是
    private String is_quality;
    //状态,空则不显示
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The count comes back as text, so it must be parsed before any arithmetic or numeric sorting.
     */
    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Compare it as text, for example "1".equals(getIs_quality()), which also returns false for
     * null.
     */
    public String getIs_quality() {
        return is_quality;
    }

    public void setIs_quality(String is_quality) {
        this.is_quality = is_quality;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
