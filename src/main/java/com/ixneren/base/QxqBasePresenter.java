/*
 * Generic presenter base with no state or behaviour; V only names the view type for subclasses.
 */
package com.ixneren.base;

/**
 * presenter基类,V为对应的view接口
 */
public class QxqBasePresenter<V> {

    public QxqBasePresenter() {
    }
}
