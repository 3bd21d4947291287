/*
 * Carries a status, a num count and a list of ShareBean entries.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class ShareListBean {
    public int status;
    public int num;
    public List<ShareBean> share;

}
