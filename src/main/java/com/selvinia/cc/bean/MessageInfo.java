package com.selvinia.cc.bean;

public class MessageInfo extends com.selvinia.cc.bean.sql.MessageInfo {
}
