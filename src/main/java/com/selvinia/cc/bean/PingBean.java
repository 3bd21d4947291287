package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Reply listing the addresses of the long connection servers.
 */
public class PingBean implements Serializable {
    private int status;
    private String[] server;

    public int getStatus() {
        return status;
    }

    public String[] getServer() {
        return server;
    }
}
