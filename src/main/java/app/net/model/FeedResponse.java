/*
 * Feed page result built on the raw ApiResult type. getData is redirected to getItemList, so
 * callers get the payload as a List of DrawItem that is never null. Paging state (offset, cursor,
 * hasNext and total) and the raw JSONArray of items sit alongside that list.
 */
package app.net.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import app.core.ApiResult;
import app.live.model.DrawItem;

public class FeedResponse extends ApiResult {

    private int offset;
    private String cursor;
    /**
     * Starts true, so paging continues unless a parser explicitly sets it to false.
     */
    private boolean hasNext = true;
    private JSONArray items;
    private int total;

    @Override
    public Object getData() {
        return getItemList();
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getCursor() {
        return cursor;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public JSONArray getItems() {
        return items;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    @SuppressWarnings(value = "unchecked")
    public List<DrawItem> getItemList() {
        List<DrawItem> list = (List<DrawItem>) super.getData();
        if (list == null) {
            // The empty fallback is not stored, so each call on a null payload returns a fresh
            // list, and items added to it are lost.
            list = new ArrayList<>();
        }
        return list;
    }
}
