package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.AblumBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of photo albums.
 */
public class AblumListBean implements Serializable {
    public int status;
    public int total;
    public List<AblumBean> list;

}
