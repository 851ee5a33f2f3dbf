package com.evsanix.xclxx.view.duobao.bean;

import java.util.List;

/**
 * The lucky draw's notice lines (draw/notice): data[] {note}.
 */
public class DuobaoNotice extends DuobaoData<List<DuobaoNotice.DataBean>> {
    public static class DataBean {
        private String note;

        public String getNote() {
            return note;
        }
    }
}
