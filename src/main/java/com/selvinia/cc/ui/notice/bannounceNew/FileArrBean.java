package com.selvinia.cc.ui.notice.bannounceNew;

/**
 * One attached file as the server takes it in a file array; Gson writes the fields by name.
 */
public class FileArrBean {
    private String file_url;
    private String file_size;
    private String file_title;
    private String file_ext;

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public void setFile_ext(String file_ext) {
        this.file_ext = file_ext;
    }
}
