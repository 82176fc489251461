/*
 * Carries a history statistics response: one summary of income, order count, people count and
 * goods count, plus a per-day list with the same four figures and the day each belongs to. The two
 * nested classes match field for field, except that each list entry also has day. Every getter and
 * setter is a plain accessor with no checks.
 */
package com.melrenia.xysmartdr.module.statistics.bean;

import java.util.List;

public class HistoryStatisticsBean {

    private StatisticsBean statistics;
    private List<ListBean> list;

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public void setStatistics(StatisticsBean statistics) {
        this.statistics = statistics;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class StatisticsBean {

        /**
         * Primitive fields, so an unset value reads as 0 rather than null; unlike BillBean's
         * Double totals, this summary cannot tell a missing figure from a real zero.
         */
        private double today_income;
        private int today_order;
        private int number_of_people_eating;
        private int today_goods_num;

        public double getToday_income() {
            return today_income;
        }

        public void setToday_income(double today_income) {
            this.today_income = today_income;
        }

        public int getToday_order() {
            return today_order;
        }

        public void setToday_order(int today_order) {
            this.today_order = today_order;
        }

        public int getNumber_of_people_eating() {
            return number_of_people_eating;
        }

        public void setNumber_of_people_eating(int number_of_people_eating) {
            this.number_of_people_eating = number_of_people_eating;
        }

        public int getToday_goods_num() {
            return today_goods_num;
        }

        public void setToday_goods_num(int today_goods_num) {
            this.today_goods_num = today_goods_num;
        }
    }

    public static class ListBean {

        /**
         * day is kept as a String exactly as received; nothing here parses or validates it.
         */
        private String day;
        /**
         * The same four figures as StatisticsBean, one set per day, and equally defaulting to 0
         * when unset.
         */
        private double today_income;
        private int today_order;
        private int number_of_people_eating;
        private int today_goods_num;

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public double getToday_income() {
            return today_income;
        }

        public void setToday_income(double today_income) {
            this.today_income = today_income;
        }

        public int getToday_order() {
            return today_order;
        }

        public void setToday_order(int today_order) {
            this.today_order = today_order;
        }

        public int getNumber_of_people_eating() {
            return number_of_people_eating;
        }

        public void setNumber_of_people_eating(int number_of_people_eating) {
            this.number_of_people_eating = number_of_people_eating;
        }

        public int getToday_goods_num() {
            return today_goods_num;
        }

        public void setToday_goods_num(int today_goods_num) {
            this.today_goods_num = today_goods_num;
        }
    }
}
