package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.MessageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * Reply carrying the chat messages not yet fetched.
 */
public class MessageRecBean implements Serializable {
    public int status;
    private int num;
    private List<MessageInfo> list;

    public int getNum() {
        return num;
    }

    public List<MessageInfo> getList() {
        return list;
    }
}
