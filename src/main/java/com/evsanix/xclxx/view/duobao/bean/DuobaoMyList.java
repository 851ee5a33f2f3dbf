/*
 * Pairs an int type with a boxed number that may be null; the only constructor sets both, so the
 * field initializer of 0 is always overwritten.
 */
package com.evsanix.xclxx.view.duobao.bean;

public class DuobaoMyList {
    private int type = 0;
    private Integer number;

    public DuobaoMyList(int type, Integer number) {
        this.type = type;
        this.number = number;
    }

    public Integer getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }
}
