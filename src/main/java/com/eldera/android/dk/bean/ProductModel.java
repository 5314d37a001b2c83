/*
 * Holds one product entry whose fields are mostly strings, read and written through plain getters
 * and setters with no validation or derived values. Three constructors give three starting states:
 * empty, one carrying only a type and a date, or one carrying id, title, icon, URL and intro.
 * Field declarations are scattered among the accessors, but Java sets every field initializer
 * before any constructor body runs, so the modelType and modeldate defaults apply to every
 * instance.
 */
package com.eldera.android.dk.bean;

public class ProductModel {
    /**
     * Defaults to 1 and modeldate to an empty string, so instances built by the no-argument or
     * five-argument constructor report type 1 with an empty date.
     */
    private int modelType = 1;
    private String modeldate = "";
    private int app_id;
    private String app_title;
    private String app_icon;
    private String app_url;
    private String max_sum;
    private String intro;

    public ProductModel() {
    }

    /**
     * Sets only the type and date; every other field stays null or 0, so reading the title or URL
     * from such an instance yields null.
     */
    public ProductModel(int modelType, String modelDate) {
        this.modelType = modelType;
        this.modeldate = modelDate;
    }

    /**
     * Leaves max_sum, min_sum, the dates, the counters and the remaining strings unset; callers
     * must fill them through setters if they need them.
     */
    public ProductModel(int app_id, String app_title, String app_icon, String app_url, String intro) {
        this.app_id = app_id;
        this.app_title = app_title;
        this.app_icon = app_icon;
        this.app_url = app_url;
        this.intro = intro;
    }

    public String getModeldate() {
        return modeldate;
    }

    public void setModeldate(String modeldate) {
        this.modeldate = modeldate;
    }

    public float getXingji() {
        return xingji;
    }

    public void setXingji(float xingji) {
        this.xingji = xingji;
    }

    /**
     * Declared as a float, unlike the int counters, so a fractional value such as 4.5 passes
     * through the setter and getter unchanged.
     */
    private float xingji;

    private String intro2;

    public String getIntro3() {
        return intro3;
    }

    public void setIntro3(String intro3) {
        this.intro3 = intro3;
    }

    private String intro3;

    private String app_banner;
    private String app_opentime;

    public int getPass_num() {
        return pass_num;
    }

    public void setPass_num(int pass_num) {
        this.pass_num = pass_num;
    }

    private int pass_num;

    /**
     * Sums and dates are stored as strings while pass_num and rate_pass are ints, so any
     * arithmetic on sums needs parsing by the caller.
     */
    public String getMin_sum() {
        return min_sum;
    }

    public void setMin_sum(String min_sum) {
        this.min_sum = min_sum;
    }

    private String min_sum;

    public String getRll() {
        return rll;
    }

    public void setRll(String rll) {
        this.rll = rll;
    }

    private String rll;

    private String max_date;

    /**
     * 借款时长
     */
    private String min_date;
    /**
     * 角标文字
     */
    private String app_hottag;

    public String getMin_date() {
        return min_date;
    }

    public void setMin_date(String min_date) {
        this.min_date = min_date;
    }

    public String getMax_date() {
        return max_date;
    }

    public void setMax_date(String max_date) {
        this.max_date = max_date;
    }

    public String getApp_hottag() {
        return app_hottag;
    }

    public void setApp_hottag(String app_hottag) {
        this.app_hottag = app_hottag;
    }

    public String getApp_banner() {
        return app_banner;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

    public String getApp_opentime() {
        return app_opentime;
    }

    public void setApp_opentime(String app_opentime) {
        this.app_opentime = app_opentime;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApp_title() {
        return app_title;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getMax_sum() {
        return max_sum;
    }

    public void setMax_sum(String max_sum) {
        this.max_sum = max_sum;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro2() {
        return intro2;
    }

    public void setIntro2(String intro2) {
        this.intro2 = intro2;
    }

    public int getRate_pass() {
        return rate_pass;
    }

    public void setRate_pass(int rate_pass) {
        this.rate_pass = rate_pass;
    }

    private int rate_pass;

}
