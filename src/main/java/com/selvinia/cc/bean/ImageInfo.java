/*
 * Public-field image description in which width, height and size are all kept as strings.
 */
package com.selvinia.cc.bean;

public class ImageInfo {
    public String width;

    public String height;

    public String filename;

    public String size;

    public String url;

}
