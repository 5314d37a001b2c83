/*
 * Mutable holder for one category menu entry: an int type, a name, an image, a count and an
 * optional product.
 */
package com.eldera.android.dk.bean;

/**
 * 分类菜单项(首页/我的): typeid, typename, typeicon, num; num为1时带一个产品
 */
public class TypeModel {
    private int type;
    private String name;
    private String image;
    private int num;
    /**
     * Set independently of num; nothing in this class ties the two together, so it may be null.
     */
    private ProductModel model;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ProductModel getModel() {
        return model;
    }

    public void setModel(ProductModel model) {
        this.model = model;
    }
}
