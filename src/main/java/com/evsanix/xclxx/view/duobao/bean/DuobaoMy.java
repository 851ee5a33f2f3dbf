package com.evsanix.xclxx.view.duobao.bean;

import java.util.List;

/**
 * One page of the user's draws (member/draw): data {data[] {title, st, open_date, lucky,
 * draw_code, my[]}}; st 0 running, 1 waiting for the draw, 2 drawn; lucky 1 when one of the
 * user's codes won.
 */
public class DuobaoMy extends DuobaoData<DuobaoMy.DataBeanX> {
    public static class DataBeanX extends DuobaoData<List<DataBeanX.DataBean>> {
        public static class DataBean {
            private String title;
            private int st;
            private String open_date;
            private int lucky;
            private int draw_code;
            private List<Integer> my;

            public String getTitle() {
                return title;
            }

            public int getSt() {
                return st;
            }

            public String getOpen_date() {
                return open_date;
            }

            public int getLucky() {
                return lucky;
            }

            public int getDraw_code() {
                return draw_code;
            }

            public List<Integer> getMy() {
                return my;
            }
        }
    }
}
