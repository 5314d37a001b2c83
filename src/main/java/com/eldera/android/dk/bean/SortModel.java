/*
 * Plain pair of an id and a name, used as one choice in an option list.
 */
package com.eldera.android.dk.bean;

/**
 * 选项: id + 名称(排序/筛选/举报/资料选项)
 */
public class SortModel {
    private String id;
    private String name;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public SortModel() {
    }

    public SortModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
