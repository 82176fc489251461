/*
 * Holds one bill response: totals per payment channel across the whole result, plus the rows that
 * BillListAdapter shows. Lombok's @Data adds the members not written out, such as setFirst_time,
 * setList and setItemType, along with equals, hashCode and toString. It skips any method already
 * written by hand, so the explicit getters and setters here are the ones in use.
 */
package com.melrenia.xysmartdr.module.statistics.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;

@Data
public class BillBean {

    /**
     * Boxed Doubles, so an absent total stays null rather than 0 and prints as null when
     * concatenated into text.
     */
    private Double alipay_amount;
    private Double wechat_amount;
    private Double offline_amount;
    private Double all_amount;
    private String first_time;
    private List<ListBean> list;

    public void setAlipay_amount(Double alipay_amount) {
        this.alipay_amount = alipay_amount;
    }

    public void setWechat_amount(Double wechat_amount) {
        this.wechat_amount = wechat_amount;
    }

    public void setOffline_amount(Double offline_amount) {
        this.offline_amount = offline_amount;
    }

    public void setAll_amount(Double all_amount) {
        this.all_amount = all_amount;
    }

    public Double getAlipay_amount() {
        return alipay_amount;
    }

    public Double getWechat_amount() {
        return wechat_amount;
    }

    public Double getOffline_amount() {
        return offline_amount;
    }

    public Double getAll_amount() {
        return all_amount;
    }

    public String getFirst_time() {
        return first_time;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One list row of either kind: a month header that carries month and the four totals, or a
     * payment that carries amount, pay_code, pay_time and pay_type.
     */
    @Data
    public static class ListBean implements MultiItemEntity {

        /**
         * Picks the adapter layout, 1 for a header row and 0 for a payment row; neither
         * constructor sets it, so a row is a payment unless setItemType changes it.
         */
        private int itemType;
        private String amount;
        private String month;
        private String pay_code;
        private Integer pay_time;
        private String pay_type;

        private Double alipay_amount;
        private Double wechat_amount;
        private Double offline_amount;
        private Double all_amount;

        public ListBean() {
        }

        public void setAlipay_amount(Double alipay_amount) {
            this.alipay_amount = alipay_amount;
        }

        public void setWechat_amount(Double wechat_amount) {
            this.wechat_amount = wechat_amount;
        }

        public void setOffline_amount(Double offline_amount) {
            this.offline_amount = offline_amount;
        }

        public void setAll_amount(Double all_amount) {
            this.all_amount = all_amount;
        }

        public Double getAlipay_amount() {
            return alipay_amount;
        }

        public Double getWechat_amount() {
            return wechat_amount;
        }

        public Double getOffline_amount() {
            return offline_amount;
        }

        public Double getAll_amount() {
            return all_amount;
        }

        public String getAmount() {
            return amount;
        }

        public String getMonth() {
            return month;
        }

        public String getPay_code() {
            return pay_code;
        }

        public Integer getPay_time() {
            return pay_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Sets only pay_code; amount, time and totals stay null, and itemType stays 0, which makes
         * it a payment row.
         */
        public ListBean(String pay_code) {
            this.pay_code = pay_code;
        }
    }
}
