/*
 * Serializable model of a logged-in account: top-level user fields, a nested shop configuration
 * with customer-service info, and a two-level permission or menu tree. Lombok @Data generates the
 * accessors, equals, hashCode and toString for every class here. getConfig is written by hand, so
 * Lombok does not generate it, and it adds a toast when the configuration is missing. The printE,
 * getContent and getNameFromTrace methods form a logging chain that prefixes each message with one
 * stack frame's location.
 */
package com.melrenia.xysmartdr.helper;

import com.melrenia.xysmartdr.basic.MainApplication;
import com.melrenia.xysmartdr.utils.LogUtil;
import com.melrenia.xysmartdr.utils.ToastUtil;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class UserBean implements Serializable {

    private int id;
    private String nickname;
    private String username;
    private String avatar;
    private int delivery_service_status;
    private int shopkeeper_model;
    private int account_type;
    private int group;
    private int is_main;
    private int reserve_status;
    private int member_status;
    private String token;
    private String pack_code;
    private ConfigBean config;
    private List<JurisdictionBean> jurisdiction;

    @Data
    public static class ConfigBean implements Serializable {

        private String fast_code;
        private String fast_code_url;
        private int status;
        /**
         * Boxed Long, so an absent value stays null, while the int fields here default to 0.
         */
        private Long expiration_time;
        private int delivery_service_status;
        private int shopkeeper_model;
        private int is_select_hall;
        private int cash_collection_status;
        private int reserve_status;
        private int member_status;
        private int lineup_status;
        private int user_reserve_status;
        private int region_status;
        private String user_reserve_code;
        private int can_code;
        private int rand;
        private String register_code;
        private String technical_support;
        private String audit_status;
        private String shop_avatar;
        private String shop_name;
        private String pack_code;
        private String pack_code_url;
        private int is_main;
        private int bluetooth_relation_status;
        private int bluetooth_relation_id;
        private String nickname;
        private String version_number;
        private String app_source;
        private String username;
        private String invitation_code;
        private int group;
        private String req_username;
        private String req_path;
        private String req_path_table_code;
        private CustomerserviceBean customerservice;
        private int table_code_apply_status;
        private int elm_import_status;
        private int elm_status;
        private String elm_authorize_url;

        @Data
        public static class CustomerserviceBean implements Serializable {

            private InfoBean info;
            private int customerservice_num;
            private int no_read_num;

            @Data
            public static class InfoBean implements Serializable {

                private int id;
                private String nickname;
                private String avatar;
            }
        }
    }

    @Data
    public static class JurisdictionBean implements Serializable {

        /**
         * An explicit no-arg constructor is needed because declaring the four-argument one removes
         * Java's implicit default constructor.
         */
        public JurisdictionBean() {
        }

        /**
         * The image argument is stored in iconRes, and id, pid, icon and childlist keep their
         * defaults, so the item has no string icon or children unless they are set later.
         */
        public JurisdictionBean(String name, String title, int image, String groups) {
            this.name = name;
            this.title = title;
            this.groups = groups;
            this.iconRes = image;
        }

        private int id;
        private int pid;
        private String name;
        private String title;
        private String groups;
        private String icon;
        private int iconRes;
        private String spacer;
        private int UnReadMsgCount;
        private List<ChildlistBean> childlist;

        @Data
        public static class ChildlistBean implements Serializable {

            public ChildlistBean() {
            }

            /**
             * Mirrors the parent constructor, with image going to iconRes and the other fields
             * left at their defaults.
             */
            public ChildlistBean(String name, String title, int image, String groups) {
                this.name = name;
                this.title = title;
                this.groups = groups;
                this.iconRes = image;
            }

            private int id;
            private int pid;
            private String groups;
            private String name;
            private String title;
            private String icon;
            private int iconRes;
            private String spacer;
            private List<?> childlist;
        }
    }

    //按调用栈的每一层各打印一次
    public void printE(String TAG,String content, Object...args){
        // The stack length is re-read on each pass, but getContent captures its own trace one
        // frame deeper, so index i stays within that longer array.
        for (int i = 0; i <Thread.currentThread().getStackTrace().length; i++) {
            LogUtil.e(TAG,getContent(content,i,args));
        }
    }
    /**
     * Builds "method(File:line)" for one frame, for example "onClick(MainActivity.java:42)", and
     * returns an empty string when the array is null or too short for index.
     */
    protected String getNameFromTrace(StackTraceElement [] ste, int index) {
        StringBuilder stringBuilder = new StringBuilder();

        if (ste == null || ste.length <= index) {
            return stringBuilder.toString();
        }

        StackTraceElement elt = ste[index];

        stringBuilder.append(elt.getMethodName());
        stringBuilder.append("(");
        stringBuilder.append(elt.getFileName());
        stringBuilder.append(":");
        stringBuilder.append(elt.getLineNumber());
        stringBuilder.append(")");

        return stringBuilder.toString();
    }
    private String getContent(String content, int stackIndex, Object...args) {
        //在try里面格式化content, 失败时返回原内容
        try {
            // The trace is captured inside getContent, so frame i is counted from this method's
            // own stack, not from printE's.
            content = this.getNameFromTrace(Thread.currentThread().getStackTrace(), stackIndex) + String.format(content, args);
        } catch (Throwable e) {
            // A bad format string or mismatched args throws here, and the raw content is logged
            // without any frame prefix.
            return content;
        }

        return content;
    }
    /**
     * Both branches return the same field, so callers still receive null after the toast and must
     * check for it.
     */
    public ConfigBean getConfig() {
        if (config==null){
            ToastUtil.INSTANCE.showToast(MainApplication.getAppContext(),"配置为空");
            return config;
        }else {
            return config;
        }
    }
}
