/*
 * Menu entry data: an int enble value plus icon, url, desc and name strings.
 */
package com.selvinia.cc.bean;

public class ShareMenu {
    public int enble;
    public String icon;
    public String url;
    public String desc;
    public String name;

}
