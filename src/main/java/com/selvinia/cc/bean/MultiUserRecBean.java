package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.Contactinfo;
import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the accounts of the same person.
 */
public class MultiUserRecBean implements Serializable {
    private int status;
    private List<Contactinfo> users;

    public int getStatus() {
        return status;
    }

    public List<Contactinfo> getUsers() {
        return users;
    }
}
