/*
 * Data holder for one photo: its real address, standard size, thumbnail address, creation time and
 * file name, all as Strings with a getter and setter for each.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

public class PhotoArrBean {
    private String photo_url;//图片真实地址
    private String photo_size;//标准大小
    private String photo_tag;//小图地址
    private String create_time;//创建时间
    /**
     * Like every other field, this stays null until its setter is called.
     */
    private String filename;

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhoto_size() {
        return photo_size;
    }

    public void setPhoto_size(String photo_size) {
        this.photo_size = photo_size;
    }

    public String getPhoto_tag() {
        return photo_tag;
    }

    public void setPhoto_tag(String photo_tag) {
        this.photo_tag = photo_tag;
    }

    public void setCreate_time(String creat_time) {
        this.create_time = creat_time;
    }

    public String getCreate_time() {
        return create_time;
    }


    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
