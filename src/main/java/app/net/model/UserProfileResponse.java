/*
 * ApiResult subtype holding profile strings (nickname plus avatar and cover URLs) and several int
 * counters. UserProfileWidget reads the three strings only when isSuccess holds.
 */
package app.net.model;

import app.core.ApiResult;

public class UserProfileResponse extends ApiResult<Object> {

    private String nickname;
    private String avatar;
    private String cover;
    private int pageCount;
    /**
     * A separate int that defaults to 0; UserProfileWidget judges a response by isSuccess, not by
     * this field.
     */
    private int errorCode;
    /**
     * The int counters default to 0 when the response never sets them.
     */
    private int totalDiggCount;
    private int totalFollowingCount;

    public void setTotalDiggCount(int count) {
        this.totalDiggCount = count;
    }

    public void setTotalFollowingCount(int count) {
        this.totalFollowingCount = count;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public void setAvatar(String url) {
        this.avatar = url;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setPageCount(int count) {
        this.pageCount = count;
    }

    public void setCover(String url) {
        this.cover = url;
    }

    public String getCover() {
        return cover;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getPageCount() {
        return pageCount;
    }

}
