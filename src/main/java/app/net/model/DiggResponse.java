package app.net.model;

import app.core.ApiResult;

public class DiggResponse extends ApiResult<Object> {

    private int diggCount;
    private String actionExist;

    public void setDiggCount(int code) {
        this.diggCount = code;
    }

    public int getDiggCount() {
        return diggCount;
    }

    /** The bury count is discarded. */
    public void setBuryCount(int flags) {

    }

    public void setActionExist(String msg) {
        this.actionExist = msg;
    }

    /** "1" when the item was already liked (digg) or not liked (undigg). */
    public String getActionExist() {
        return actionExist;
    }

}
