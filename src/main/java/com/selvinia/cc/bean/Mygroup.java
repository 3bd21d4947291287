package com.selvinia.cc.bean;

/**
 * The older package's name for the same group row.
 */
public class Mygroup extends com.selvinia.cc.bean.sql.Mygroup {
}
