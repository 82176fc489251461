/*
 * Holds one printer entry: its settings flags, linked regions, linked print categories and an
 * attached personnel record. Lombok @Data generates accessors, equals, hashCode and toString over
 * all of these fields.
 */
package com.melrenia.xysmartdr.module.setting.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

/**
 * 打印机列表
 */
@Data
public class PrinterListBean implements Serializable {

    private int id;//打印机id
    private String name;//名称
    private String sn;//用户名
    private String key;//密码
    private String type;//打印机类型
    private int business_order_print_status;//商家订单打印
    private int customer_order_print_status;//用户订单打印
    private int business_pay_print_status;//商家支付打印
    private int customer_pay_print_status;//用户支付打印
    private int side_dishes_status;//加菜打印
    private int lineup_status;//排号打印
    private int stir_fry_status;//准备打印
    private int takeout_print_status;//外卖 Takeout
    private int createtime;//创建时间
    private int updatetime;//更新时间
    /**
     * The generated equals compares these lists element by element, but the nested beans have no
     * equals of their own, so two printers match only when they share the same element instances.
     */
    private List<RegionIdsBean> region_ids;//关联区域列表
    private List<CategoryIdsBean> category_ids;//关联打印项目列表
    private PersonnelBean personnel;

    @Getter
    @Setter
    public static class RegionIdsBean implements Serializable {
        private int id;
        private String name;
    }

    @Getter
    @Setter
    public static class CategoryIdsBean implements Serializable {
        private int id;
        private String name;
    }

    @Getter
    @Setter
    public static class PersonnelBean implements Serializable {
        private int id;
        private String nickname;
        /**
         * This field is boxed, so unlike the other numeric fields it can be null and needs a check
         * before unboxing.
         */
        private  Integer type;
    }
}
