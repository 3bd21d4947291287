package com.selvinia.cc.bean.sql;

import java.io.Serializable;

/**
 * One product line of a uniform order.
 */
public class UniformProductBean implements Serializable {
    private String product_id;
    private String name;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
