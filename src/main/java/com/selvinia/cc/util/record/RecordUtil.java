package com.selvinia.cc.util.record;

import android.content.Context;
import android.media.MediaRecorder;

import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;

public class RecordUtil {

    /**
     * One recorder shared by all callers; isStart tracks whether it was started.
     */
    static MediaRecorder mediaRecorder;
    static boolean isStart = false;
    public  static String record(Context context,String sdPath) {
        String recordPath=new FileCache(context).getSendSoundFilePath();
        try {
            // Any earlier recorder is released first, so only one holds the microphone.
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder =null;
            }
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(recordPath);
            mediaRecorder.prepare();
            // If a recording is already flagged as started, this call stops and releases the new
            // recorder, yet still returns the path.
            if(isStart == false){
                mediaRecorder.start();
                isStart = true;
            }else{
                stopRecord();
            }
            return recordPath;
        } catch (Exception e) {
            e.printStackTrace();
            DebugUtils.error("ddddd");
            stopRecord();
        }
        return "";
    }
    /**
     * Does nothing when no recorder exists.
     */
    public static void stopRecord(){
        if (mediaRecorder!= null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            isStart = false;
        }
    }
}
