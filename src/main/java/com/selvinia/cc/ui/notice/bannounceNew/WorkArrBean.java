/*
 * Plain data holder for one work attachment, with its URL, size, title and file extension each
 * kept as a String behind a getter and setter with no checks, so every field stays null until it
 * is set.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

public class WorkArrBean {
    private String work_url;
    private String work_size;

    private String file_title;

    public String getFile_ext() {
        return file_ext;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }

    private String file_ext;
    public String getWork_url() {
        return work_url;
    }

    public void setWork_url(String work_url) {
        this.work_url = work_url;
    }

    public String getWork_size() {
        return work_size;
    }

    public void setWork_size(String work_size) {
        this.work_size = work_size;
    }

    public String getFile_title() {
        return file_title;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }
}
