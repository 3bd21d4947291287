/*
 * Plain holder for a photo's title, media, url, file size and file path.
 */
package com.selvinia.cc.bean;

public class BphotoBean {

    public String title;
    public String media;
    public String url;
    public long filesize;
    public String filePath;
}
