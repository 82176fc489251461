/*
 * Pairs a role code with its name; @AllArgsConstructor lets callers build it as new
 * UserGroupBean(code, value).
 */
package com.melrenia.xysmartdr.module.waiter.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 员工角色：code 为角色编号，value 为名称
 */
@Data
@AllArgsConstructor
public class UserGroupBean {

    private int code;
    private String value;

}
