package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * The start-screen advert: its image and the page a tap opens.
 */
public class AdvertisingBean implements Serializable {
    public String advimg;
    public String advclickurl;

}
