package com.selvinia.cc.bean;

public class BankCardBean extends com.selvinia.cc.bean.sql.BankCardBean {
}
