package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.UniformProductBean;
import java.io.Serializable;
import java.util.List;

/**
 * What a uniform order is submitted with: the receiver and the products.
 */
public class UniformCartBean implements Serializable {
    private String name;
    private String mobile;
    private String address;
    private int num;
    private String amount;
    public List<UniformProductBean> products;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
