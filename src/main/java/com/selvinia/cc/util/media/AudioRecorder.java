package com.selvinia.cc.util.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;

import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.LogUtils;

/**
 * Keeps one static recorder shared by every caller. recording marks whether that recorder has been
 * started.
 */
public class AudioRecorder {

    static boolean recording;
    static MediaRecorder recorder;


    @SuppressLint("InlinedApi")
	public static String startRecording(Context context,String path) {
    	String fileName = new FileCache(context).getSendSoundFilePath();

        try {
           // Any earlier recorder is released first, so at most one recorder holds the microphone.
           if(recorder != null){
               recorder.release();
               recorder = null;
           }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(fileName);


            recorder.prepare();

            // If a recording is already flagged, the new recorder is prepared and then torn down
            // instead of started.
            if (!recording) {
                recorder.start();
                recording = true;
            }else{
                stopRecording();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtils.logErrorMessage("ddddd");
            stopRecording();
            // An empty string tells the caller no file was recorded.
            fileName = "";
        }
        return fileName;
    }

    public static void stopRecording() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            // Clearing the flag lets the next startRecording call actually start.
            recording = false;

        }
    }
}
