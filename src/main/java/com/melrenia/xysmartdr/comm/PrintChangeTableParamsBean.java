/*
 * Holds five string fields, each with a hand-written getter and setter that pass values through
 * unchanged; every field starts null until set.
 */
package com.melrenia.xysmartdr.comm;

public class PrintChangeTableParamsBean {
    private String title;
    /**
     * title_buf is stored apart from title; neither setter touches the other field.
     */
    private String title_buf;
    private String table_number;
    private String time;
    private String id;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_buf() {
        return title_buf;
    }

    public void setTitle_buf(String title_buf) {
        this.title_buf = title_buf;
    }

    /**
     * Accessor names keep the underscore, so JavaBeans introspection reports the property as
     * table_number.
     */
    public String getTable_number() {
        return table_number;
    }

    public void setTable_number(String table_number) {
        this.table_number = table_number;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
