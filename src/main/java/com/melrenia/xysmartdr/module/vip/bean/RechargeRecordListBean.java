/*
 * Plain data holder for one recharge record: six private fields with matching getters and setters,
 * and no logic or validation. payment_amount and relation are Strings, while createtime,
 * give_type, id and integral are ints, and nothing here checks or converts them.
 */
package com.melrenia.xysmartdr.module.vip.bean;

public class RechargeRecordListBean {

    private int createtime;
    /**
     * Read and written as a bare int, with no range placed on its value by this class.
     */
    private int give_type;
    private int id;
    private String payment_amount;
    private int integral;
    private String relation;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public int getGive_type() {
        return give_type;
    }

    public void setGive_type(int give_type) {
        this.give_type = give_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }


    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }
}
