package com.selvinia.cc.bean.sql;

public class HomeWorkBean extends com.selvinia.cc.bean.HomeWorkBean {
}
