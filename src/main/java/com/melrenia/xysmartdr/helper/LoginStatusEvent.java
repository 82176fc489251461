/*
 * Carries a login-state change, LOGIN or LOGINOUT, as an event whose status is set once in the
 * constructor and has no setter.
 */
package com.melrenia.xysmartdr.helper;

/**
 * 登陆状态的事件
 */
public class LoginStatusEvent {

    private LoginStatus loginStatus;

    public LoginStatusEvent(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public enum LoginStatus {
        LOGIN, LOGINOUT
    }
}
