package com.umeng.socialize.media;

/**
 * Stand-in for Umeng U-Share's web link: the link with its title, description and thumbnail,
 * for ShareAction to hand over.
 */
public class UMWeb {
    private final String url;
    private String title, description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "url=" + url + " title=" + title + " description=" + description + " thumb=" + thumb;
    }
}
