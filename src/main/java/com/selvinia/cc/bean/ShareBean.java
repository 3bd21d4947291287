/*
 * Serializable share record with string texts, a long sendtime and int sid and ccid.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

public class ShareBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String _id;
    public String title;
    public String content;
    public String name;
    public long sendtime;
    public int sid;
    public int ccid;
}
