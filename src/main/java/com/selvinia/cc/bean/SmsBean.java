package com.selvinia.cc.bean;

public class SmsBean extends com.selvinia.cc.bean.sql.SmsBean {
}
