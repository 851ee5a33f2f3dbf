/*
 * Carries a set of plain values plus a list of nested ProdsBean items, each reached through a
 * getter and setter that read or store the field directly, with no checks or defaults beyond the
 * field initializers.
 */
package com.evsanix.xclxx.view.duobao.bean;

import java.util.List;

public class DuobaoIndex {

    private int coin;
    private int id;
    /**
     * The setter keeps the list reference it is given and the getter returns that same reference,
     * so later changes to the list show through both; it stays null until setMy is called.
     */
    private List<Integer> my;
    private int num;
    private String open_date;
    private List<ProdsBean> prods;
    private String rule_link;
    private String title;

    public int getCoin() {
        return coin;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getMy() {
        return my;
    }

    public int getNum() {
        return num;
    }

    public String getOpen_date() {
        return open_date;
    }

    public List<ProdsBean> getProds() {
        return prods;
    }

    public String getRule_link() {
        return rule_link;
    }

    public String getTitle() {
        return title;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMy(List<Integer> my) {
        this.my = my;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOpen_date(String open_date) {
        this.open_date = open_date;
    }

    public void setProds(List<ProdsBean> prods) {
        this.prods = prods;
    }

    public void setRule_link(String rule_link) {
        this.rule_link = rule_link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Being a static nested class, it can be built on its own without a DuobaoIndex instance.
     */
    public static class ProdsBean {
        private int id;
        private String imgurl;
        private String name;
        /**
         * Starts at 0 until setType is called; the capitalized field sits behind the getType and
         * setType pair.
         */
        private int Type = 0;

        public int getId() {
            return id;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return Type;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.Type = type;
        }
    }
}
