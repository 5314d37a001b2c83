/*
 * Holds one article entry: two integer ids, a title, a URL, a thumbnail string and an author.
 * These are set either all at once through the six-argument constructor or one at a time through
 * setters.
 */
package com.eldera.android.dk.bean;

public class ArticleModel {
    private int cnt_id;
    private int cnt_nid;
    private String cnt_title;
    private String cnt_url;

    /**
     * Reads the same cnt_thumb field as getCnt_thumb, so the imageurl and thumb accessor pairs are
     * interchangeable and a set through either one changes what both getters return.
     */
    public String getCnt_imageurl() {
        return cnt_thumb;
    }

    public void setCnt_imageurl(String cnt_thumb) {
        this.cnt_thumb = cnt_thumb;
    }

    public int getCnt_nid() {
        return cnt_nid;
    }

    public void setCnt_nid(int cnt_nid) {
        this.cnt_nid = cnt_nid;
    }

    public String getCnt_thumb() {
        return cnt_thumb;
    }

    public void setCnt_thumb(String cnt_thumb) {
        this.cnt_thumb = cnt_thumb;
    }

    public String getCnt_author() {
        return cnt_author;
    }

    public void setCnt_author(String cnt_author) {
        this.cnt_author = cnt_author;
    }

    private String cnt_thumb;
    private String cnt_author;

    public ArticleModel(int cnt_id, int cnt_nid, String cnt_title, String cnt_url, String cnt_thumb, String cnt_author) {
        this.cnt_id = cnt_id;
        this.cnt_nid = cnt_nid;
        this.cnt_title = cnt_title;
        this.cnt_url = cnt_url;
        this.cnt_thumb = cnt_thumb;
        this.cnt_author = cnt_author;
    }

    /**
     * Leaves the ints at 0 and the strings null until setters fill them, so getCnt_url returns
     * null until a URL is set.
     */
    public ArticleModel() {

    }

    public int getCnt_id() {
        return cnt_id;
    }

    public void setCnt_id(int cnt_id) {
        this.cnt_id = cnt_id;
    }

    public String getCnt_title() {
        return cnt_title;
    }

    public void setCnt_title(String cnt_title) {
        this.cnt_title = cnt_title;
    }

    public String getCnt_url() {
        return cnt_url;
    }

    public void setCnt_url(String cnt_url) {
        this.cnt_url = cnt_url;
    }

}
