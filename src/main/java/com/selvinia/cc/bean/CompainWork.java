package com.selvinia.cc.bean;

public class CompainWork extends com.selvinia.cc.bean.sql.CompainWork {
}
