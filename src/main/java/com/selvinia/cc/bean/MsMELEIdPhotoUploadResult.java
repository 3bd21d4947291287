/*
 * Upload result whose public fields mirror the keys of the sample in the class comment; code and
 * message are kept as strings.
 */
package com.selvinia.cc.bean;

public class MsMELEIdPhotoUploadResult {
    /**
     * ChannelJnlNo : 62169220180709007315329103710000
     * IdPNo : 5f733501-6a8c-40e5-8f02-2c3ac2d357eb
     * code : 0
     * message : 成功
     */

    public String ChannelJnlNo;
    public String IdPNo;
    public String code;
    public String message;
}
