package com.selvinia.cc.bean.sql;

public class LiveBean extends com.selvinia.cc.bean.LiveBean {
}
