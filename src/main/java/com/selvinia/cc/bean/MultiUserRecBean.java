package com.selvinia.cc.bean;

public class MultiUserRecBean {
}
