/*
 * Holds one day's store figures: total income split into online and offline, counts of orders,
 * people and goods, and a single top-selling goods entry. Lombok @Data supplies the accessors.
 */
package com.melrenia.xysmartdr.module.statistics.bean;

import lombok.Data;

@Data
public class StatisticsBean {
    private Double today_income;
    private Double online_today_income;
    private Double offline_today_income;
    private Integer today_order_num;
    private Integer today_people_num;
    private Integer today_goods_num;
    private TopGoodsBean top_goods;

    @Data
    public static class TopGoodsBean {
        private Integer goods_id;
        /**
         * The top item's quantity and price totals are kept as strings, unlike the Double and
         * Integer figures above.
         */
        private String total_all_num;
        private String total_price;
        private String goods_name;
    }
}
