/*
 * Holds one store's settings as plain mutable state: address and region, contact details, fee and
 * price strings, integer on/off flags for print, billing and delivery features, and coordinates.
 * Each field has a hand-written getter and setter that read or assign it directly, with no checks
 * or conversion, so callers get back exactly what was stored, including null strings and zero
 * numbers. The class declares neither equals nor hashCode, so two instances compare by identity.
 */
package com.melrenia.xysmartdr.module.setting.bean;

import java.io.Serializable;

/**
 * Every field is a String, int or double, so default Java serialization can write an instance
 * without extra handling.
 */
public class StoreInfoBean implements Serializable {

    private String shop_address;//商家地址
    /**
     * The fee is kept as text, so any arithmetic on it needs parsing by the caller, who must also
     * cope with null or non-numeric values.
     */
    private String tea_position_fee;//茶位费
    private int state;//0：商家 1：店长
    private int shopkeeper_model;
    private int customer_bill;//用户支付账单 2启用,0关闭,默认0
    private int delivery_service_status;//外卖代送功能启用开关
    private String dabao_url;//跳转到外卖链接;
    private String waimai_url;
    private String nickname;
    private String mobile;
    private String content;
    private String main_images;
    private String collection_code;//收款码
    private String app_key;
    private String app_secret;
    private int is_select_hall;//2开启,0代表关闭
    private int business_pay_print_status;//商家支付打印 2
    private int customer_pay_print_status;//用户支付打印 2
    private int side_dishes_status;//加菜打印
    private int stir_fry_status;//准备打印
    private String province;
    private String city;
    private String district;
    private int order_broadcast;//播报开关
    /**
     * Like the tea fee, this is stored as a string, and setMinimum_distribution_price takes it as
     * given without checking that it parses.
     */
    private String minimum_distribution_price;
    private int distribution_status;
    /**
     * Primitive doubles default to 0.0, so by value alone an instance whose coordinates were never
     * set cannot be told apart from one set to 0,0.
     */
    private double lng;
    private double lat;

    public String getMinimum_distribution_price() {
        return minimum_distribution_price;
    }

    public void setMinimum_distribution_price(String minimum_distribution_price) {
        this.minimum_distribution_price = minimum_distribution_price;
    }

    public double getLat() {
        return lat;
    }

    /**
     * Latitude and longitude have separate setters, so updating a location takes both calls, and
     * between them the object holds a mixed pair.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getDistribution_status() {
        return distribution_status;
    }

    public void setDistribution_status(int distribution_status) {
        this.distribution_status = distribution_status;
    }


    /**
     * This constructor is declared explicitly with an empty body and is the only one, so every
     * field starts at its Java default until a setter runs: null for strings and 0 or 0.0 for
     * numbers.
     */
    public StoreInfoBean() {

    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getOrder_broadcast() {
        return order_broadcast;
    }

    public void setOrder_broadcast(int order_broadcast) {
        this.order_broadcast = order_broadcast;
    }

    public int getSide_dishes_status() {
        return side_dishes_status;
    }

    public void setSide_dishes_status(int side_dishes_status) {
        this.side_dishes_status = side_dishes_status;
    }

    public int getStir_fry_status() {
        return stir_fry_status;
    }

    public void setStir_fry_status(int stir_fry_status) {
        this.stir_fry_status = stir_fry_status;
    }

    /**
     * The stored flag is returned as is, and the setter accepts any int, so nothing limits it to
     * the values named in the field comments.
     */
    public int getBusiness_pay_print_status() {
        return business_pay_print_status;
    }

    public void setBusiness_pay_print_status(int business_pay_print_status) {
        this.business_pay_print_status = business_pay_print_status;
    }

    public int getCustomer_pay_print_status() {
        return customer_pay_print_status;
    }

    public void setCustomer_pay_print_status(int customer_pay_print_status) {
        this.customer_pay_print_status = customer_pay_print_status;
    }

    public int getIs_select_hall() {
        return is_select_hall;
    }

    public void setIs_select_hall(int is_select_hall) {
        this.is_select_hall = is_select_hall;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }

    public String getCollection_code() {
        return collection_code;
    }

    public void setCollection_code(String collection_code) {
        this.collection_code = collection_code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMain_images() {
        return main_images;
    }

    public void setMain_images(String main_images) {
        this.main_images = main_images;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getTea_position_fee() {
        return tea_position_fee;
    }

    public void setTea_position_fee(String tea_position_fee) {
        this.tea_position_fee = tea_position_fee;
    }

    /**
     * Whatever int was set is returned, so values other than the 0 and 1 listed at the field can
     * come back.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShopkeeper_model() {
        return shopkeeper_model;
    }

    public void setShopkeeper_model(int shopkeeper_model) {
        this.shopkeeper_model = shopkeeper_model;
    }

    public int getCustomer_bill() {
        return customer_bill;
    }

    /**
     * Any int is accepted, and nothing here restricts it to the 2 and 0 named at the field, so
     * validating the value is left to callers.
     */
    public void setCustomer_bill(int customer_bill) {
        this.customer_bill = customer_bill;
    }

    public int getDelivery_service_status() {
        return delivery_service_status;
    }

    public void setDelivery_service_status(int delivery_service_status) {
        this.delivery_service_status = delivery_service_status;
    }

    /**
     * The value is returned unchanged and is null when never set, so a caller using it as a link
     * has to check for null first.
     */
    public String getDabao_url() {
        return dabao_url;
    }

    public void setDabao_url(String dabao_url) {
        this.dabao_url = dabao_url;
    }

    public String getWaimai_url() {
        return waimai_url;
    }

    public void setWaimai_url(String waimai_url) {
        this.waimai_url = waimai_url;
    }
}
