/*
 * A CodeBean whose data is a bare list of OneCardDoorBean, without the paging wrapper used by
 * OneCardDoorRepResultBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.OneCardDoorBean;

import java.util.List;

public class OneCardDoorTeacherRepResultBean extends CodeBean {

    public List<OneCardDoorBean> data;

}
