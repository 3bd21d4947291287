package com.selvinia.cc.bean;

public class AnnounceMediaBean extends com.selvinia.cc.bean.sql.AnnounceMediaBean {
}
