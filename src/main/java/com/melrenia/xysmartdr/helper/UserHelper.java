package com.melrenia.xysmartdr.helper;

import android.text.TextUtils;

import com.melrenia.xysmartdr.utils.GsonUtils;
import com.melrenia.xysmartdr.utils.SPUtil;

/**
 * The logged-in user, kept as JSON in SPUtil (key "userInfo").
 * Logged in means a stored user with a non-empty token.
 */
public class UserHelper {

    private static final String SP_USER = "userInfo";

    public static boolean isLogin() {
        UserBean bean = getUser();
        return bean != null && !TextUtils.isEmpty(bean.getToken());
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public static synchronized UserBean getUser() {
        return GsonUtils.jsonToBean(SPUtil.getString(SP_USER, ""), UserBean.class);
    }

    /**
     * The token the requests carry, or "" when nobody is logged in.
     */
    public static String getToken() {
        UserBean bean = getUser();
        return bean == null || bean.getToken() == null ? "" : bean.getToken();
    }

    /**
     * Stores the user of a successful login, remembers its account for the login form, and marks the app as used.
     */
    public static synchronized void login(UserBean userBean) {
        saveUser(userBean);
        if (userBean != null && !TextUtils.isEmpty(userBean.getUsername())) {
            SPUtil.setString(AppConstants.sp_lastLoginAccount, userBean.getUsername());
        }
        SPUtil.setBoolean(AppConstants.sp_isFirstUseApp, false);
    }

    public static synchronized void saveUser(UserBean userBean) {
        if (userBean == null) {
            SPUtil.remove(SP_USER);
        } else {
            SPUtil.setString(SP_USER, GsonUtils.serializedToJson(userBean));
        }
    }

    /**
     * Replaces the stored user's config with a fresh one from the server (ignored when nobody is logged in or config is null).
     */
    public static synchronized void saveStoreConfig(UserBean.ConfigBean config) {
        UserBean bean = getUser();
        if (bean == null || config == null) {
            return;
        }
        bean.setConfig(config);
        saveUser(bean);
    }

    /**
     * Forgets the user and its token; the last login account stays for the login form.
     */
    public static synchronized void loginOut() {
        saveUser(null);
    }

    public static String getLastLoginAccount() {
        return SPUtil.getString(AppConstants.sp_lastLoginAccount, "");
    }

    /**
     * True until a first successful login.
     */
    public static boolean isFirstUseApp() {
        return SPUtil.getBoolean(AppConstants.sp_isFirstUseApp, true);
    }
}
