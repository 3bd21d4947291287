package com.selvinia.cc.bean.sql;

public class HonorInfo extends com.selvinia.cc.bean.HonorInfo {
}
