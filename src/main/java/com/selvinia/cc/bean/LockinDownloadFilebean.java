package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * Reply of the clock-in export: the url of the file made.
 */
public class LockinDownloadFilebean implements Serializable {
    private int status;
    private String message;
    private String file;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getFile() {
        return file;
    }
}
