/*
 * A StatusBean wrapping one PanBeanNew in its item field.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PanBeanNew;

public class PanItemBean extends StatusBean {
    public PanBeanNew item;
}
