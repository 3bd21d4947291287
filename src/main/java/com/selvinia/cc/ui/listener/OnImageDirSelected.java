/*
 * Folder choice callback that passes the list position and the chosen ImageFloder together.
 */
package com.selvinia.cc.ui.listener;

import com.selvinia.cc.bean.ImageFloder;

public interface OnImageDirSelected {
    /**
     * 选择图片文件夹
     */
    void selected(int position, ImageFloder floder);
}
