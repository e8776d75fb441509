/*
 * Plays 8000 Hz mono 16-bit PCM frames through one AudioTrack shared by all callers. getInstance
 * returns the shared object and re-reads the SAVEFRAME debug flag on every call. createAudioTrack
 * builds the track, or reuses one that is still initialized, and starts it. inputFrame draws each
 * frame, applies gain when needed and writes it to the track. stopAudioTrack flushes and pauses
 * the track without releasing it and drops the singleton, so a later createAudioTrack can restart
 * the same static track.
 */
package com.renronor.idtma.codec;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.ftp.CompatIni;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.FileUtils;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.WaveDrawer;

import java.util.ArrayList;

public class CSAudioPlay {
    /**
     * static
     **/
    public static final int FRAME_SIZE = 160;
    /**
     * Capture in CSAudioSend uses this rate too, so both directions run at 8000 Hz.
     */
    public static final int SAMPLE_RATE = 8000;
    private static AudioTrack mTrack = null;
    private static CSAudioPlay csAudioPlay;
    /**
     * When false, inputFrame still draws the waveform but drops the frame and returns 0.
     */
    public static boolean isMeetingPlayAudio = true;
    /**
     * 控制打印音频帧的数据
     */
    private static String mSaveFrame;
    private int mBuffSize;

    private CSAudioPlay() {
    }

    /**
     * single pattern
     *
     * @return single object
     */
    public static CSAudioPlay getInstance() {
        // Read on every call, so a changed SAVEFRAME value applies from the next getInstance.
        mSaveFrame = CompatIni.readIni("DEBUG", "SAVEFRAME");
        if (csAudioPlay == null) {
            csAudioPlay = new CSAudioPlay();
        }
        return csAudioPlay;
    }

    /**
     * 创建音频播放器
     *
     * @return the playing track, or null if it could not be initialized
     */
    public AudioTrack createAudioTrack(int sessionId) {
        // A new track is built only when there is none or the previous one failed to initialize;
        // an initialized track is reused as is.
        if (mTrack == null || mTrack.getState() != AudioTrack.STATE_INITIALIZED) {

            int streamType = AudioManager.STREAM_MUSIC;
            // With Bluetooth active, output goes to the voice-call stream instead of the music
            // stream.
            if (CSMediaCtrl.BluetoothFlag) {
                streamType = AudioManager.STREAM_VOICE_CALL;
            }
            mBuffSize = AudioTrack.getMinBufferSize(SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

            /* start play audio
             * int streamType
			 * int sampleRateInHz
			 * int channelConfig
			 * int audioFormat
			 * int bufferSizeInBytes
			 * int mode
			 */

            // -1 means no session id was supplied
            if (sessionId != -1) {
                mTrack = new AudioTrack(streamType, SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        mBuffSize, AudioTrack.MODE_STREAM,
                        sessionId);
            } else {
                mTrack = new AudioTrack(streamType, SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        mBuffSize, AudioTrack.MODE_STREAM);
            }
        }

        // A failed construction leaves the track uninitialized, so the caller gets null. play()
        // runs on every successful call, including reuse.
        if (mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            mTrack.play();
            return mTrack;
        } else {
            return null;
        }
    }

    /**
     * 停止播放
     */
    public void stopAudioTrack() {
        if (mTrack != null && mTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            // flush discards queued audio before the pause, so a later restart does not play stale
            // frames.
            mTrack.flush();
            mTrack.pause();
        }
        // Only the singleton is dropped; the static track stays and is reused by the next
        // createAudioTrack.
        csAudioPlay = null;
    }

    /***************************
     *
     * @param packet
     */
    public int inputFrame(byte[] packet, int offset, int len) {
        if (!WaveDrawer.initialized) {
            WaveDrawer.getInstance().init();
        }

        if (IdtLib.surfaceView != null) {
            // Each byte is widened on its own, across the whole array regardless of offset and
            // len, so the waveform shows bytes rather than 16-bit samples.
            ArrayList<Short> buffer = new ArrayList<Short>();
            for (byte audioNum : packet) {
                buffer.add((short) audioNum);
            }
            WaveDrawer.getInstance().SimpleDraw(buffer, IdtLib.surfaceView);
        }


        if (!isMeetingPlayAudio) {
            return 0;
        }
        if (mTrack == null) {
            return 0;
        }

        if (packet != null && len > 0 && len <= packet.length) {
            // At least 320 bytes, which is 160 samples, so short frames still get a full-size gain
            // buffer.
            byte[] playdatas = new byte[Math.max(320, len)];
            IdsLog.d(TAG, "audioCallGain 播放音频长度为: " + len);
            // At a gain of 100 the native gain step is skipped and the packet is written
            // unchanged.
            if (CSMediaCtrl.audioCallGain != 100) {
                IDTApi.IDT_AudioGain(packet, len, playdatas, len, CSMediaCtrl.audioCallGain);

                // The saved data is the input packet, before gain.
                if ("1".equals(mSaveFrame)) {
                    FileUtils.saveAudio(packet, len, "rec.pcm");
                }
                // Writes the len gained bytes; the return value is AudioTrack's count of bytes
                // written or its negative error code.
                return mTrack.write(playdatas, 0, len);
            } else {
                if ("1".equals(mSaveFrame)) {
                    FileUtils.saveAudio(packet, len, "rec.pcm");
                }
                return mTrack.write(packet, 0, len);
            }
        }
        return 0;
    }

    public static final String TAG = IdtLib.TAG + "_" + CSAudioPlay.class.getName();
}
