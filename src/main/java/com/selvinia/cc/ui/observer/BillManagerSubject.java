/*
 * Relays billing results to every registered BillDataObserver. Each public method only forwards an
 * event code and any payload to notifyObserver, which switches on the code and calls the
 * same-named callback; nothing is read or written here. The codes are 31 bind, 32 unbind, 33 order
 * payment, 82 recharge, 83 withdrawal, 94 xiaoHu and 99 bank bill deletion.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.BillBankBean;

public class BillManagerSubject extends UserDataSubject {


    /**
     * Protected, yet getInstance always returns the single Holder instance.
     */
    protected BillManagerSubject() {

    }

    public static BillManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }
    /**
     * 绑定银行卡成功
     */
    public synchronized void bindBankSuccess(){
        // Bind success carries no payload, so obj holds only the code.
        notifyObserver(31);
    }

    /**
     * 解绑银行卡成功
     */
    public synchronized void unBankSuccess(){
        notifyObserver(32);
    }

    /**
     * 缴费成功
     */
    public synchronized void orderPay(String no,int paytype){
        // This is the only event with two payloads: e.g. orderPay("A1", 2) gives obj = [33, "A1",
        // 2], and case 33 reads obj[1] as the order number and obj[2] as the pay type.
        notifyObserver(33,no,paytype);
    }

    public synchronized void rechargeSuccess(){
        notifyObserver(82);
    }
    public synchronized void withDrawalsSuccess(){
        notifyObserver(83);
    }
    public synchronized void xiaoHuSuccess(){
        notifyObserver(94);
    }
    public synchronized void bankBillDeletaSuccess(BillBankBean billBankBean){
        notifyObserver(99,billBankBean);
    }
    @Override
    public void notifyObserver(Object... obj) {

        // obj[0] must be an Integer code; codes without a case are silently dropped.
        switch ((Integer) obj[0]) {
            case 31:

                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BillDataObserver) {
                        ((BillDataObserver) observer).bindBankSuccess();
                    }
                }

                break;
            case 32:

                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BillDataObserver) {
                        ((BillDataObserver) observer).unBankSuccess();
                    }
                }

                break;
            case 33:

                if (userDataObservers == null) {
                    return;
                }
                String no = (String) obj[1];
                // This cast unboxes obj[2], so it must be an Integer, or a ClassCastException
                // stops the dispatch before any observer is called.
                int paytype = (int) obj[2];

                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BillDataObserver) {
                        ((BillDataObserver) observer).orderPay(no,paytype);
                    }
                }

                break;
            case 82:

                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BillDataObserver) {
                        ((BillDataObserver) observer).rechargeSuccess();
                    }
                }

                break;
            case 83:
                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BillDataObserver) {
                        ((BillDataObserver) observer).withDrawalsSuccess();
                    }
                }
                break;
            case 94:
                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BillDataObserver) {
                        ((BillDataObserver) observer).xiaoHuSuccess();
                    }
                }
                break;
            case 99:
                // Here the payload is cast before the null check, so a wrong type fails even when
                // there are no observers.
                BillBankBean bankBean = (BillBankBean) obj[1];
                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver observer : userDataObservers) {
                    if (observer instanceof BillDataObserver) {
                        ((BillDataObserver) observer).bankBillDeletaSuccess(bankBean);
                    }
                }
                break;
        }
    }

    /**
     * Class initialisation of Holder creates the instance once, on the first getInstance call.
     */
    private static class Holder {
        static final BillManagerSubject baseManagerSubject = new BillManagerSubject();
    }
}
