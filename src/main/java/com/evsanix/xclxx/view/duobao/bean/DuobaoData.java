package com.evsanix.xclxx.view.duobao.bean;

/** What the lucky draw's replies and pages share: one field, data; T is what it holds. */
public class DuobaoData<T> {
    private T data;

    public T getData() {
        return data;
    }
}
