/*
 * Mutable holder for one comment received on the user's post, with every value, including the
 * time, kept as a String exactly as passed to its setter; no field is checked or converted.
 */
package com.eldera.android.dk.bean;

/**
 * 论坛消息(我的帖子收到的评论)
 */
public class BBSMessageModel {
    //帖子id
    private String id;
    //帖子标题
    private String title;
    //评论内容(含表情转义)
    private String comment;
    //评论时间
    private String times;
    //评论人
    private String author;
    //评论人头像
    private String avatar;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returned unparsed, so the caller must parse the string to sort or reformat times.
     */
    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
