/*
 * Holds a set of configuration values: eight private fields, each read and written through a plain
 * getter/setter pair with no logic. integral, discount and integral_pay_ratio are Strings; the
 * rest are ints.
 */
package com.melrenia.xysmartdr.module.vip.bean;

public class VipConfigBean {

    private String integral;
    private String discount;
    /**
     * Kept as a String. The int integral_pay_ratio_buf is set on its own, and nothing in this
     * class derives one from the other.
     */
    private String integral_pay_ratio;
    /**
     * Status values are stored as the ints they are given, and this class doesn't limit them.
     */
    private int tea_status;
    private int integral_pay_status;
    private int integral_pay_start;
    private int maximum_pay_integral;
    private int integral_pay_ratio_buf;

    public int getIntegral_pay_ratio_buf() {
        return integral_pay_ratio_buf;
    }

    public void setIntegral_pay_ratio_buf(int integral_pay_ratio_buf) {
        this.integral_pay_ratio_buf = integral_pay_ratio_buf;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIntegral_pay_ratio() {
        return integral_pay_ratio;
    }

    public void setIntegral_pay_ratio(String integral_pay_ratio) {
        this.integral_pay_ratio = integral_pay_ratio;
    }

    public int getTea_status() {
        return tea_status;
    }

    public void setTea_status(int tea_status) {
        this.tea_status = tea_status;
    }

    public int getIntegral_pay_status() {
        return integral_pay_status;
    }

    public void setIntegral_pay_status(int integral_pay_status) {
        this.integral_pay_status = integral_pay_status;
    }

    public int getIntegral_pay_start() {
        return integral_pay_start;
    }

    public void setIntegral_pay_start(int integral_pay_start) {
        this.integral_pay_start = integral_pay_start;
    }

    public int getMaximum_pay_integral() {
        return maximum_pay_integral;
    }

    public void setMaximum_pay_integral(int maximum_pay_integral) {
        this.maximum_pay_integral = maximum_pay_integral;
    }
}
