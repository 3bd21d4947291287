package com.selvinia.cc.ui.notice.bannounceNew;

import java.io.Serializable;

/**
 * A file of a work folder.
 */
public class WorkFileBean implements Serializable {
    private String file_url;
    private String file_title;
    private String file_ext;
    private String file_fsize;

    public String getFile_url() {
        return file_url;
    }

    public String getFile_title() {
        return file_title;
    }

    public String getFile_ext() {
        return file_ext;
    }

    public String getFile_fsize() {
        return file_fsize;
    }
}
