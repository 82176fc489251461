/*
 * Holds one points withdrawal request: id, applicant, role key, amount as text, review status and
 * creation time.
 */
package com.melrenia.xysmartdr.module.integration.bean;

import lombok.Data;

/**
 * 积分提现申请记录
 */
@Data
public class IntegralWhitdrawalRecordListBean {

    private int id;
    /**
     * 申请人及其角色（AppConstants.groups 的键）
     */
    private String salesman;
    private int group;
    private String score;
    /**
     * 0 待审核 1 已通过 2 已拒绝
     */
    private int status;
    private String create_time;

}
