/*
 * CodeBean result adding a bank_id plus lists of CusUserBean and SchoolBusiness entries.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class SchoolSupportBankListBean extends CodeBean {
    public String bank_id;
    public List<CusUserBean> cus;
    public List<SchoolBusiness> list;
}
