/*
 * Event object carrying a count as a string, set once and then only read.
 */
package com.eldera.android.dk.eventbean;

/**
 * 新口子数量(最多5位),由最新上线页发给新口子页逐位显示
 */
public class SetNewProductEvent {
    private String num;

    public SetNewProductEvent(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }
}
