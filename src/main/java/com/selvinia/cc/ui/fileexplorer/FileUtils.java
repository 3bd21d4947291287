package com.selvinia.cc.ui.fileexplorer;

import java.io.File;

/**
 * File checks of the file pickers.
 */
public class FileUtils {

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Whether external storage is mounted.
     */
    public static boolean isExistsSDCard() {
        return com.selvinia.cc.util.FileUtils.isSdCard();
    }
}
