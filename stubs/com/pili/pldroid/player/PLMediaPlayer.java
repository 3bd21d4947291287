/*
 * Plain stand-in for the Pili player SDK's PLMediaPlayer (the SDK is not served here): there is no
 * stream, so preparing never completes and no listener is called; it plays and shows nothing.
 */
package com.pili.pldroid.player;

import android.content.Context;
import android.view.SurfaceHolder;

import java.util.HashMap;

public class PLMediaPlayer {

    private String dataSource;

    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setDataSource(String path) {
        this.dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void prepareAsync() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    /** The stream's metadata: there is no stream, so there is none. */
    public HashMap<String, String> getMetadata() {
        return new HashMap<String, String>();
    }
}
