/*
 * Stand-in for the Yixia camera library's MediaObject (the library is not served here): one
 * recording, named by its key, kept in its own folder, made of parts.
 */
package com.yixia.camera.model;

import java.io.File;

public class MediaObject {

    private final String key;
    private final String outputDirectory;
    private int maxDuration;

    public MediaObject(String key, String outputDirectory) {
        this.key = key;
        this.outputDirectory = outputDirectory;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /** The encoded video: the key with ".mp4", in the recording's folder. */
    public String getOutputTempVideoPath() {
        return outputDirectory + File.separator + key + ".mp4";
    }

    /** Drops a part of the recording; with deleteFile, its file too. The stand-in recorder writes no parts. */
    public void removePart(MediaPart part, boolean deleteFile) {
    }

    /** One recorded stretch, with its length in milliseconds. */
    public static class MediaPart {

        public int duration;
    }
}
