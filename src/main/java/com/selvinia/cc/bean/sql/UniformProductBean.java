package com.selvinia.cc.bean.sql;

import java.io.Serializable;

/**
 * One product line of a uniform order.
 */
public class UniformProductBean implements Serializable {
    private String product_id;
    private String name;
    private String size;
    private int model_type;
    private String remark;
    private int num;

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

    public void setSize(String size) {
        this.size = size;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
