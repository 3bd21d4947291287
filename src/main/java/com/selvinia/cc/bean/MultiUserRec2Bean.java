/*
 * Extends StatusBean with a list of Contactinfo2 users; the setter stores the given list itself
 * without copying.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class MultiUserRec2Bean extends StatusBean {
    // 添加的参数
    private List<Contactinfo2> users;

    public List<Contactinfo2> getUsers() {
        return users;
    }

    public void setUsers(List<Contactinfo2> user) {
        this.users = user;
    }
}
