package com.selvinia.cc.bean;

public class Clientuser extends com.selvinia.cc.bean.sql.Clientuser {
}
