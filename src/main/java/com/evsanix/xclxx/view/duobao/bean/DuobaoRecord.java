package com.evsanix.xclxx.view.duobao.bean;

import java.util.List;

/**
 * One page of past draws (draw/past): data {data[] {title, nickname, avatar, draw_code, num, numa,
 * mod_num, first_num, ten[] {nickname, created_at}}}. type is the row's expanded state (1 open),
 * kept by the screen.
 */
public class DuobaoRecord extends DuobaoData<DuobaoRecord.DataBeanX> {
    public static class DataBeanX extends DuobaoData<List<DataBeanX.DataBean>> {
        public static class DataBean {
            private String title;
            private String nickname;
            private String avatar;
            private int draw_code;
            private long num;
            private long numa;
            private long mod_num;
            private long first_num;
            private List<TenBean> ten;
            private int type;

            public String getTitle() {
                return title;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getDraw_code() {
                return draw_code;
            }

            public long getNum() {
                return num;
            }

            public long getNuma() {
                return numa;
            }

            public long getMod_num() {
                return mod_num;
            }

            public long getFirst_num() {
                return first_num;
            }

            public List<TenBean> getTen() {
                return ten;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public static class TenBean {
                private String nickname;
                private String created_at;

                public String getNickname() {
                    return nickname;
                }

                public String getCreated_at() {
                    return created_at;
                }
            }
        }
    }
}
