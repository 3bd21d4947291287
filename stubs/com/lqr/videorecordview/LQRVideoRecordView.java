/*
 * Plain stand-in for the library's LQRVideoRecordView (the library is not served here): there is
 * no camera, so it opens none and records nothing; the take is 0 seconds long and has no file.
 */
package com.lqr.videorecordview;


import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

public class LQRVideoRecordView extends FrameLayout {

    public interface OnRecordStausChangeListener {

        void onRecordStart();

        void onRecording(int second, int progress);

        void onRecrodFinish();
    }

    public LQRVideoRecordView(Context context) {
        super(context);
    }

    public LQRVideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openCamera() {
    }

    public void record(OnRecordStausChangeListener listener) {
    }

    public void stop() {
    }

    public int getTimeCount() {
        return 0;
    }

    public File getVecordFile() {
        return null;
    }
}
