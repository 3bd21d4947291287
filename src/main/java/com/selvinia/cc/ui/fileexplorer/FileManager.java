package com.selvinia.cc.ui.fileexplorer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the paths of the files chosen for the screen being filled in; one shared instance.
 */
public class FileManager {

    private static FileManager instance;

    private final List<String> files = new ArrayList<String>();

    private FileManager() {
    }

    public static FileManager getInstance() {
        if (instance == null) {
            instance = new FileManager();
        }
        return instance;
    }

    /**
     * Drops the file from the chosen ones.
     */
    public void deleteFile(String path) {
        files.remove(path);
    }

    public void clear() {
        files.clear();
    }
}
