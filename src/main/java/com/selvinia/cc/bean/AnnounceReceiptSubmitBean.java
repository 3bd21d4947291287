package com.selvinia.cc.bean;

public class AnnounceReceiptSubmitBean extends com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean {
}
