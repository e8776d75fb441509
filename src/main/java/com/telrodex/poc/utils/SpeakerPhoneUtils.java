/*
 * Turns the device speakerphone on through AudioManager, and skips the call when it is already on
 * or when the service is unavailable.
 */
package com.telrodex.poc.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 外放（扬声器）
 */
public class SpeakerPhoneUtils {
    private AudioManager mAudioManager;

    public SpeakerPhoneUtils(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 打开扬声器
     */
    public void OpenSpeaker() {
        if (mAudioManager != null && !mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
        }
    }
}
