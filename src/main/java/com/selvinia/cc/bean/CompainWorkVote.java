package com.selvinia.cc.bean;

/**
 * The older package's name for the same vote row.
 */
public class CompainWorkVote extends com.selvinia.cc.bean.sql.CompainWorkVote {

    public CompainWorkVote(com.selvinia.cc.bean.sql.CompainWork compainWork) {
        super(compainWork);
    }
}
