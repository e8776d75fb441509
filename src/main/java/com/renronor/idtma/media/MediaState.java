/*
 * Holds process-wide call status as static fields: whether audio and video are active and which
 * CSAudio IN_* mode is current. CSAudio reads and writes them.
 */
package com.renronor.idtma.media;

/**
 * 定义音频呼叫使用的类型
 */

public class MediaState {
    /**
     * Negative results returned instead of a call id; CSAudio.singleAudioCall returns -3 while
     * audio is busy.
     */
    public static final int CAUSE_RESOURCE_UNAVAIL= -3;
    public static final int CAUSE_RESOURCE_HALF= -4;
    public static final int CAUSE_RESOURCE_VIDEO_CALL= -5;

   private static boolean audioState = false;
    private static boolean videoState = false;
    /**
     * Starts at 0, which is CSAudio.IN_FREE.
     */
    private static int currentState = 0;

    public static int getCurrentState() {
        return currentState;
    }

    public static void setCurrentState(int currentState) {
        MediaState.currentState = currentState;
    }

    public static boolean getAudioState() {
        return audioState;
    }

    public static void setAudioState(boolean audioState) {
        MediaState.audioState = audioState;
    }

    public static boolean getVideoState() {
        return videoState;
    }

    public static void setVideoState(boolean videoState) {
        MediaState.videoState = videoState;
    }


}
