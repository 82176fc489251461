/*
 * Plain data holder for one buy record: four private fields, each with a getter and setter, and no
 * logic or checks. The collected amount is kept as a String, while id, createtime and
 * give_integral are ints.
 */
package com.melrenia.xysmartdr.module.vip.bean;

public class BuyRecordListBean {

    private int createtime;
    private int give_integral;
    private int id;
    private String actual_collection_amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActual_collection_amount() {
        return actual_collection_amount;
    }

    public void setActual_collection_amount(String actual_collection_amount) {
        this.actual_collection_amount = actual_collection_amount;
    }


    public int getGive_integral() {
        return give_integral;
    }

    public void setGive_integral(int give_integral) {
        this.give_integral = give_integral;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }
}
