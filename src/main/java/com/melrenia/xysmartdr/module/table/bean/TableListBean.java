/*
 * One dining table as the server sends it: ordering code, type, usage state, current order and
 * today's reservations, plus a local select flag that only the app sets. Lombok @Data generates
 * accessors; the nested reservation type is also Serializable so the whole bean can be serialized.
 */
package com.melrenia.xysmartdr.module.table.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 桌台
 */
@Data
public class TableListBean implements Serializable {

    private int id;
    private String name;
    /**
     * 桌台点餐码
     */
    private String code;
    /**
     * 点餐二维码地址
     */
    private String url;
    /**
     * 20 打包桌
     */
    private int table_type;
    /**
     * 1 打包
     */
    private int select_pack_status;
    /**
     * 已申请的二维码贴纸张数
     */
    private int table_code_num;
    /**
     * 茶位费
     */
    private String tea_position_fee;
    /**
     * 使用状态：3 就餐中
     */
    private int usage_state;
    /**
     * 当前订单 id，0 没有订单
     */
    private int order_id;
    /**
     * 今天的预约
     */
    private List<ReserveListBean> reserve_list;

    /**
     * 本地：是否选中
     */
    private boolean select;

    @Data
    public static class ReserveListBean implements Serializable {

        /**
         * 时段：1 早上 2 中午 3 晚上
         */
        private int time_type;
    }
}
