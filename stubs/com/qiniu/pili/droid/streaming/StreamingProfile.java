/*
 * Stand-in for the Pili streaming SDK's StreamingProfile (the SDK is not served here): the
 * encoding and publishing settings of a session, set by chained calls. The stand-in session
 * streams nothing, so they are only kept.
 */
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

public class StreamingProfile {

    public static final int VIDEO_QUALITY_MEDIUM2 = 11;
    public static final int AUDIO_QUALITY_MEDIUM2 = 21;

    public enum EncoderRCModes {
        BITRATE_PRIORITY
    }

    public enum ENCODING_ORIENTATION {
        LAND
    }

    private int videoQuality;
    private int audioQuality;
    private int preferredWidth;
    private int preferredHeight;
    private int encodingSizeLevel;
    private EncoderRCModes encoderRCMode;
    private AVProfile avProfile;
    private DnsManager dnsManager;
    private boolean adaptiveBitrateEnable;
    private boolean fpsControllerEnable;
    private StreamStatusConfig streamStatusConfig;
    private ENCODING_ORIENTATION encodingOrientation;
    private SendingBufferProfile sendingBufferProfile;
    private String publishUrl;

    public StreamingProfile setVideoQuality(int quality) {
        this.videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        this.audioQuality = quality;
        return this;
    }

    public StreamingProfile setPreferredVideoEncodingSize(int width, int height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        this.encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        this.encoderRCMode = mode;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        this.avProfile = profile;
        return this;
    }

    public StreamingProfile setDnsManager(DnsManager dnsManager) {
        this.dnsManager = dnsManager;
        return this;
    }

    public StreamingProfile setAdaptiveBitrateEnable(boolean enable) {
        this.adaptiveBitrateEnable = enable;
        return this;
    }

    public StreamingProfile setFpsControllerEnable(boolean enable) {
        this.fpsControllerEnable = enable;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        this.streamStatusConfig = config;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        this.encodingOrientation = orientation;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        this.sendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) {
        this.publishUrl = url;
        return this;
    }

    public static class AudioProfile {

        public final int sampleRate;
        public final int bitrate;

        public AudioProfile(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    public static class VideoProfile {

        public final int fps;
        public final int bitrate;
        public final int maxKeyFrameInterval;

        public VideoProfile(int fps, int bitrate, int maxKeyFrameInterval) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class AVProfile {

        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    /** How often, in seconds, the stream status is reported. */
    public static class StreamStatusConfig {

        public final int intervalSeconds;

        public StreamStatusConfig(int intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }
    }

    /** Sending buffer thresholds: low and high levels, a duration limit in seconds and a timeout in ms. */
    public static class SendingBufferProfile {

        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    /** A report of the stream's rates. */
    public static class StreamStatus {

        public int totalAVBitrate;
        public int audioFps;
        public int videoFps;
    }
}
