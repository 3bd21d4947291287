package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A folder of local images. Its name is the last segment of its directory.
 */
public class ImageFloder implements Serializable {
    private String dir;
    private String name;
    private String imagePath;
    private String firstImagePath;
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        int lastIndexOf = dir.lastIndexOf("/");
        this.name = dir.substring(lastIndexOf + 1);
    }

    public String getName() {
        return name;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
