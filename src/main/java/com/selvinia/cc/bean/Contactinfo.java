package com.selvinia.cc.bean;

import org.litepal.annotation.Column;

/**
 * The older package's name for the same contact row. Its callers keep the typed score as an int
 * and the intro as the server's text, so those two fields stand here in place of the row's.
 */
public class Contactinfo extends com.selvinia.cc.bean.sql.Contactinfo {

    @Column(ignore = true)
    public int c_score;
    @Column(ignore = true)
    public String intro;
}
