package com.selvinia.cc.bean;

public class FileBean extends com.selvinia.cc.bean.sql.FileBean {
}
