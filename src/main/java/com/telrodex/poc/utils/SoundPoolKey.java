package com.telrodex.poc.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundPoolKey implements IKeyTone {
	private SoundPool mSoundPool;
	private int mSoundId;

	public SoundPoolKey(Context context,int resId) {
		// With maxStreams 1, a new play stops a sound that is still playing.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 5);
		mSoundId = mSoundPool.load(context, resId, 1);
	}

	public void play() {
		// load is asynchronous, so playing before loading finishes gives no sound. Plays once, at
		// very low volume, on the voice-call stream.
		mSoundPool.play(mSoundId, 0.002f, 0.002f, 0, 0, 1f);
	}

	@Override
	public void release() {
		mSoundPool.release();
	}
}
