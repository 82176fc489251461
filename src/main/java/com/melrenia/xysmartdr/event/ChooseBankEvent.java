/*
 * Immutable-in-practice holder that carries the chosen BankCodeBean from the screen that picks a
 * bank to whatever listens for this event.
 */
package com.melrenia.xysmartdr.event;

import com.melrenia.xysmartdr.module.home.bean.BankCodeBean;

/**
 * Description : 选择银行
 */
public class ChooseBankEvent {


    private BankCodeBean bankCodeBean;

    public ChooseBankEvent(BankCodeBean bankCodeBean) {
        this.bankCodeBean = bankCodeBean;
    }

    public BankCodeBean getBankCodeBean() {
        return bankCodeBean;
    }

    public void setBankCodeBean(BankCodeBean bankCodeBean) {
        this.bankCodeBean = bankCodeBean;
    }
}
