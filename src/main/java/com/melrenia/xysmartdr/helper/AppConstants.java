/*
 * Holds app-wide constants: a share link, SharedPreferences key names, the page size, feature
 * permission identifiers and a map of staff group ids to role names. The fields are static and
 * most are not final, so any code can reassign them at runtime.
 */
package com.melrenia.xysmartdr.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 关键常量
 */
public class AppConstants {
    /**
     * 公共参数
     */
    public static String shareDownloadUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.melrenia.xysmartdr";
    /**
     * SharedPreferences参数
     */
    public static String sp_cdnUrl = "cdnUrl";// CDN地址
    /**
     * Each sp_ value is a key under which a setting is stored in SharedPreferences; changing a
     * value makes data saved under the old key unreachable.
     */
    public static String sp_lastLoginAccount = "lastLoginAccount";//上一次登录账号
    public static String sp_isFirstUseApp = "isFirstUseApp";//是否第一次使用App
    public static String sp_lastUpLoadLocationTime = "lastUpLoadLocationTime";// 上一次提交位置的时间
    public static String sp_lastShowAdvTime = "lastShowAdvTime";// 上一次展示广告的时间
    public static String sp_lastCheckVersionTime = "lastCheckVersionTime";// 上次检测版本的时间
    public static String sp_lastShowExpirationTime = "lastShowExpirationTime";// 上一次展示过期提醒的时间
    public static String sp_isSettingGuide = "isSettingGuide";// 有没有进行初始化引导
    public static String sp_download_progress = "download_progress";// 安装包下载进度
    /**
     * AppHelper stores the to-be-classified cloud goods as one JSON map under this key.
     */
    public static String sp_todoClassifyGoods = "todoClassifyGoods";// 待分类云商品
    public static String sp_classifiedGoods = "classifiedGoods";// 已分类商品
    public static String sp_business_license_images = "business_license_images";// 营业执照图片
    public static String sp_facade_images = "facade_images";// 门店照片
    /**
     * Named without the sp_ prefix and written in upper case, unlike the keys above.
     */
    public static String bluetooth_device_address = "BLUETOOTH_DEVICE_ADDRESS";// 蓝牙设备地址
    /**
     * 分页参数
     */
    public static int PAGE_SIZE = 20;// 每页条数

    /**
     * 权限标识
     */
    public static final String STORE_AUTH = "store_auth";
    /**
     * Feature identifiers for permission checks; the strings are compared as written, so SHOP is
     * upper case while the rest are lower case.
     */
    public static final String TAKE_OUT = "take_out";
    public static final String ABOUTUS = "about_us";
    public static final String UPDATE = "check_update";
    public static final String ELIMINATE_DISHES = "eliminate_dishes";
    public static final String QUICK_ORDER = "quick_order";
    public static final String QUEUING = "queuing";
    public static final String FIND = "find";
    public static final String COURSE = "course";
    public static final String CUSTOMER_SERVICE = "customer_service";
    public static final String SUBSCRIBE = "subscribe";
    public static final String SETTING = "set_up";
    public static final String RECHARGE_PACKAGE = "recharge_package";
    public static final String MEMBER_MANAGEMENT = "member_management";
    public static final String ADD_MEMBERS = "add_members";
    public static final String MEMBER_PROMOTION_CODE = "member_promotion_code";
    public static final String MEMBER_LIST = "member_list";
    public static final String ORDER_DISHES = "order_dishes";
    public static final String ORDER_DISHES_CODE = "order_dishes_code";
    public static final String WITHDRAWAL_AUDIT = "withdrawal_audit";
    public static final String TABLE_MANAGER = "table_management";
    public static final String PRINTER = "printer_management";
    public static final String STAFF_MANAGER = "staff_management";
    /**
     * This value is upper case, unlike the other identifiers.
     */
    public static final String SHOP = "SHOP";
    public static final String SECURITY = "security_setting";
    public static final String STATISTICS = "statistics";
    public static final String BUY_TIME = "buy_time";
    public static final String GOODS_MANAGER = "dishes_management";
    public static final String MEMBER_CONFIGURATION = "member_configuration";
    public static final String ORDER = "order";
    public static final String COUPON_MANAGEMENT = "coupon_management";
    public static final String BATTLE_SCREEN = "kitchen_monitor_management";
    public static final String STORE_MANAGER = "shop_management";


    // 组
    public static Map<Integer, String> groups = new HashMap<Integer, String>(){
        {
            // Filled with double-brace initialization, which makes an anonymous HashMap subclass;
            // keys 1 to 6 map group ids to role names, and an id outside that range gets null from
            // get.
            put(1, "店长");
            put(2, "带客运营");
            put(3, "服务员");
            put(4, "传菜员");
            put(5, "财务");
            put(6, "菜单");
        }
    };

}
