/*
 * Callbacks for bank card binding, payment, recharge, withdrawal and bank bill deletion results,
 * sent by BillManagerSubject.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.BillBankBean;

public interface BillDataObserver extends UserDataObserver {

    void bindBankSuccess();
    void unBankSuccess();
    void orderPay(String orderNo, int payProvider);
    void rechargeSuccess();
    void withDrawalsSuccess();
    void xiaoHuSuccess();

    void bankBillDeletaSuccess(BillBankBean bean);
}
