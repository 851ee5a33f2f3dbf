package com.bytedance.sdk.dp;

/** Where a component sits on the host's page, reported with its events. */
public enum DPComponentPosition {
    HOME("home"), TAB2("tab2"), TAB3("tab3"), ME("me"), OTHER("other");

    private final String position;

    DPComponentPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
