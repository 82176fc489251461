package com.melrenia.xysmartdr.module.home.bean;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class BankCodeBean implements Serializable {

    /**
     * All fields are wrapper types or Strings, so any field not set stays null.
     */
    private Integer id;
    /**
     * 'add('PSBC','邮政储蓄银行')-en'
     * 'add('BCCB','北京银行')-en'
     * <p>
     * 'add('POST','中国邮政储蓄银行')-en'
     * 'add('ICBC','中国工商银行')-en'
     * 'add('ABC','中国农业银行')-en'
     * 'add('PINGANBANK','平安银行')-en'
     * 'add('BCCB','中国银行')-en'
     * 'add('BOCSH','中国银行')-en'
     * 'add('CCB','中国建设银行')-en'
     * 'add('CMBC','招商银行')-en'
     * 'add('CMBCS','招商银行(上海)')-en'
     * 'add('CIB','兴业银行')-en'
     * 'add('CEB','中国光大银行')-en'
     * 'add('BOB','北京银行')-en'
     * 'add('BOC','中国银行')-en'
     * 'add('CMBCS','招商银行(上海)')-en'
     * 'add('SHBANK','上海银行')-en'
     * 'add('BJRCB','北京农商银行')-en'
     * 'add('NJCB','南京银行')-en'
     * 'add('ECITIC','中信银行')-en'
     * 'add('COMM','交通银行')-en'
     * 'add('SPDB','浦东发展银行')-en'
     * 'add('PSBS','中国邮政储蓄银行(上海)')-en'
     * 'add('PINGANS','平安银行(上海)')-en'
     * 'add('SDB','深圳发展银行')-enenen'
     */
    private String bank;
    private String bankCode;
    private String bankName;
    private String branchName;
    private String unionCode;

}
