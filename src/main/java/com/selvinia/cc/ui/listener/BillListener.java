/*
 * Two argument-free callbacks by which payment code reports its outcome to the caller.
 */
package com.selvinia.cc.ui.listener;

public interface BillListener {
    void paySuccess();  //支付成功
    void payFailed(); //支付失败
}
