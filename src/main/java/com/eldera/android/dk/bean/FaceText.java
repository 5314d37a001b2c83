/*
 * Wraps a single public, mutable string that the constructor assigns and callers may overwrite
 * directly.
 */
package com.eldera.android.dk.bean;

public class FaceText {

    public FaceText(String text) {
        this.text = text;
    }

    /**
     * 表情转义的字符串
     */
    public String text;
}
