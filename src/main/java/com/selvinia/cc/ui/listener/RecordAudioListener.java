/*
 * Single callback that passes an int max value during audio recording.
 */
package com.selvinia.cc.ui.listener;

public interface RecordAudioListener {
    void audioMax(int max);
}
