package com.selvinia.cc.bean;

public class BillBankBean extends com.selvinia.cc.bean.sql.BillBankBean {
}
