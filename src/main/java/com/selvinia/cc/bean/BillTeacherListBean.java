package com.selvinia.cc.bean;

import java.util.List;

public class BillTeacherListBean extends CodeBean {
    public int total;
    /**
     * total and the list size are set separately and need not agree.
     */
    public List<BillTeacherBean> list;
}
