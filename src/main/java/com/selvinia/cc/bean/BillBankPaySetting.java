package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * The payee setting of a bill item.
 */
public class BillBankPaySetting implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
