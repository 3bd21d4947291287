/*
 * Response type that adds a single LockInBean item to the fields inherited from StatusBean.
 */
package com.selvinia.cc.constants;

import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.StatusBean;

public class LockinResultBean extends StatusBean {
    public LockInBean item;
}
