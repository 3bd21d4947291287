package com.selvinia.cc.bean;

public class Chat extends com.selvinia.cc.bean.sql.Chat {
}
