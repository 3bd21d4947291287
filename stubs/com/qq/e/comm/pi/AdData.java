/*
 * Plain stand-in for the Tencent ad SDK's AdData (the SDK is not served here): what an ad holds.
 * No ad ever loads here, so nothing implements it.
 */
package com.qq.e.comm.pi;


import java.util.Map;

public interface AdData {

    String getTitle();

    String getDesc();

    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    int getECPM();

    String getECPMLevel();

    int getVideoDuration();

    Map<String, Object> getExtraInfo();

    interface VideoPlayer {

        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
