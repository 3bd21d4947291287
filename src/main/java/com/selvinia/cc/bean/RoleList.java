/*
 * Carries a status code, a total count and a list of RoleInfo records.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class RoleList {
    public int status;
    public int total;
    public List<RoleInfo> list;
}
