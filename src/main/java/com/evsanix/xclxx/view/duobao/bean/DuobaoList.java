package com.evsanix.xclxx.view.duobao.bean;

import java.util.List;

/**
 * One page of a draw's entries (draw/log): data {data[] {avatar, nickname, draw_code, time}}.
 */
public class DuobaoList extends DuobaoData<DuobaoList.DataBeanX> {
    public static class DataBeanX extends DuobaoData<List<DataBeanX.DataBean>> {
        public static class DataBean {
            private String avatar;
            private String nickname;
            private int draw_code;
            private String time;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public int getDraw_code() {
                return draw_code;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
