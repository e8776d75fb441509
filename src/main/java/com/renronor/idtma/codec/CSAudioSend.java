/*
 * Captures 8000 Hz mono 16-bit microphone audio and sends each read as a UDP datagram to port 8001
 * on the loopback address. createSocket opens the socket and builds an AudioRecord, unless one is
 * already recording or was built less than 300 ms earlier. It can also attach the platform echo
 * canceller, noise suppressor and gain control, then starts a recordSound thread. That thread
 * loops: it reads, optionally applies gain, sends, and passes the raw bytes to the listener.
 * stopThread ends the loop by clearing mQuitFlag, releases the recorder, socket and effects, and
 * drops the singleton. The caller and the loop thread share mAudioRecord, mSocket and mQuitFlag.
 */
package com.renronor.idtma.codec;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.ftp.CompatIni;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.FileUtils;
import com.renronor.idtma.util.IdsLibUtils;
import com.renronor.idtma.util.IdsLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Accept and read call audio and send to ms<br>
 */
public class CSAudioSend {
    /**
     * 发送语音端口
     */
    private static final int SEND_PORT = 8001;
    /**
     * While false, the read loop skips reading and sending but keeps spinning. stopThread sets it
     * back to true.
     */
    public static boolean isSendAudio = true;

    /**
     * static
     **/
    private static CSAudioSend csAudioSend;
    /**
     * Static, so it survives stopThread. It gets the raw bytes of each read and null when capture
     * stops.
     */
    private static AudioListener listener;
    /**
     * Bytes per read: 1024 bytes are 512 samples, 64 ms at 8000 Hz.
     */
    private static int mBuffSize = 1024;
    /**
     * Time of the last recorder creation, used to ignore a second creation request within 300 ms.
     */
    private static long lastCreateTime;
    /**
     * 控制打印音频帧的数据
     */
    private static String mSaveFrame;
    private final String TAG = IdtLib.TAG + "_" + CSAudioSend.class.getName();
    /**
     * member variables
     **/
    private volatile boolean mQuitFlag = true;
    private AudioRecord mAudioRecord;
    private DatagramSocket mSocket = null;
    private InetAddress serverAddress = null;
    /**
     * One buffer is reused for every read, so the listener's array is overwritten by the next
     * read.
     */
    private byte[] mInputBytes;
    private AcousticEchoCanceler acousticEchoCanceler; //回音消除
    private NoiseSuppressor noiseSuppressor;   //噪音抑制
    private AutomaticGainControl automaticGainControl;//自动增益
    private FileOutputStream fos;
    private File aacFile;

    /**
     * Singleton mode to obtain the CSAudioSend object
     */
    private CSAudioSend() {
    }

    public static void setListener(AudioListener listener) {
        CSAudioSend.listener = listener;
    }

    public static CSAudioSend getInstance() {
        mSaveFrame = CompatIni.readIni("DEBUG", "SAVEFRAME");
        if (csAudioSend == null) {
            csAudioSend = new CSAudioSend();
        }
        return csAudioSend;
    }

    /**
     * Create a send socket to send audio
     */
    public int createSocket() {
        try {
            // Port 0 binds any free local port. A new socket is opened on every call, even when
            // the existing recorder is reused below.
            mSocket = new DatagramSocket(0);
            serverAddress = InetAddress.getByName("127.0.0.1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A recorder that is already recording is kept, and its session id is returned without
        // starting another thread.
        if (mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            IdsLog.d(TAG, "这里表示mAudioRecord不创建继续使用");
            return mAudioRecord.getAudioSessionId();
        }

        int recBuffSize = AudioRecord.getMinBufferSize(CSAudioPlay.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        long time = System.currentTimeMillis();
        // Debounce: a recorder built at t=1000 ms and a call at t=1200 ms gives 200 < 300, so the
        // existing session id is returned and nothing new is built.
        if (mAudioRecord != null && time - lastCreateTime < 300) {
            return mAudioRecord.getAudioSessionId();
        }
        lastCreateTime = time;
        // VOICE_COMMUNICATION is used only when isWiredHeadsetOn() is false and Bluetooth is off;
        // otherwise the plain MIC source is used.
        if (!IdsLibUtils.isWiredHeadsetOn() && !(CSMediaCtrl.BluetoothFlag)) {
            mAudioRecord = new AudioRecord(AudioSource.VOICE_COMMUNICATION, CSAudioPlay.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    recBuffSize);
        } else {
            mAudioRecord = new AudioRecord(AudioSource.MIC, CSAudioPlay.SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    recBuffSize);
        }
        IdsLog.d(TAG, "这里表示mAudioRecord创建使用");
        // Platform effects are attached only when CSMediaCtrl.openAec is set.
        if (CSMediaCtrl.openAec) {
            androidAce();
        }

        mInputBytes = new byte[mBuffSize];
        // Set before the thread starts, so its while loop runs instead of exiting at once.
        mQuitFlag = true;
        // Each recorder creation starts its own reading thread.
        new Thread(new recordSound()).start();


        return mAudioRecord.getAudioSessionId();
    }

    /**
     * 打开回音消除，噪音抑制，自动增益
     */
    private void androidAce() {
        // All three effects attach to the recorder's audio session, so they act on this capture
        // only.
        int audioSessionId = mAudioRecord.getAudioSessionId();
        int cancelResult = 0;
        //回音消除
        if(isAECAvailable()) {
            // create may return null even when the effect is reported available, so the result is
            // checked.
            acousticEchoCanceler = AcousticEchoCanceler.create(audioSessionId);
            if (acousticEchoCanceler != null) {
                // setEnabled returns a status code, which is compared with SUCCESS only for
                // logging.
                cancelResult = acousticEchoCanceler.setEnabled(true);
                if (cancelResult == AcousticEchoCanceler.SUCCESS) {
                    IdsLog.d(TAG, "回音消除成功aec-->success" + cancelResult);
                } else {
                    IdsLog.d(TAG, "回音消除失败aec-->fail" + cancelResult);
                }
            } else {
                IdsLog.d(TAG, "回音消除失败aec-->acousticEchoCanceler == null");
            }
        }

        //噪音抑制
        int noiseResult = 0;
        if(isNoiseSuppressor()) {
            noiseSuppressor = NoiseSuppressor.create(audioSessionId);
            if (noiseSuppressor != null) {
                noiseResult = noiseSuppressor.setEnabled(true);
                if (noiseResult == NoiseSuppressor.SUCCESS) {
                    IdsLog.d(TAG, "噪音抑制成功ns-->success" + noiseSuppressor.setEnabled(true));
                } else {
                    IdsLog.d(TAG, "噪音抑制失败ns-->fail" + noiseSuppressor.setEnabled(true));
                }
            } else {
                IdsLog.d(TAG, "噪音抑制失败ns-->noiseSuppressor == null");
            }
        }

        //自动增益
        int automaticResult = 0;
        if(isAutomaticGainControl()) {
            automaticGainControl = AutomaticGainControl.create(audioSessionId);
            if (automaticGainControl != null) {
                automaticResult = automaticGainControl.setEnabled(true);
                if (automaticResult == AutomaticGainControl.SUCCESS) {
                    IdsLog.d(TAG, "自动增益设置成功ns-->success" + automaticGainControl.setEnabled(true));
                } else {
                    IdsLog.d(TAG, "自动增益设置失败ns-->fail" + automaticGainControl.setEnabled(true));
                }
            } else {
                IdsLog.d(TAG, "自动增益设置失败ns-->automaticGainControl==null");
            }
        }
    }
    private static boolean isAECAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    private static boolean isNoiseSuppressor() {
        return NoiseSuppressor.isAvailable();
    }

    private static boolean isAutomaticGainControl() {
        return AutomaticGainControl.isAvailable();
    }


    /**
     * Stop the thread completely
     */

    public void stopThread() {
        // Re-enables sending so that the next capture session does not start muted.
        isSendAudio = true;
        csAudioSend = null;
        if (null != listener) {
            // A null buffer tells the listener that capture has ended.
            listener.audioData(null);
        }
        // With no recorder nothing is released or stopped.
        if (null == mAudioRecord) {
            // With no recorder, the socket and effects are also left as they are.
            return;
        }

        try {
            // Cleared first, so the loop thread stops after its current pass.
            mQuitFlag = false;
            mAudioRecord.release();
            IdsLog.d(TAG, "这里表示mAudioRecord 停止并释放资源");
            mAudioRecord = null;

            // Closing the socket lets any send in progress on the loop thread fail, and the loop
            // then catches the exception.
            if (null != mSocket) {
                mSocket.close();
                mSocket = null;
            }
            if(acousticEchoCanceler != null) {
                acousticEchoCanceler.release();
            }
            if(noiseSuppressor != null) {
                noiseSuppressor.release();
            }
            if(automaticGainControl != null) {
                automaticGainControl.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            IdsLog.i(TAG, "........线程停止运行报错.....");
        }
    }


    /***************************************************************
     * Reading class audio data into byte arrays
     *  * mInputBytes //存放读取的数据，
     */
    private class recordSound implements Runnable {

        @Override
        public void run() {

            // Recording starts on the worker thread, just before the loop begins reading.
            mAudioRecord.startRecording();

            byte[] buffer;
            while (mQuitFlag) {
                try {
                    if (!isSendAudio) {
                        continue;
                    }
                    // Blocks until data arrives; the result is the number of bytes read or a
                    // negative error code, which is skipped below.
                    int iLen = mAudioRecord.read(mInputBytes, 0, mBuffSize);
                    // A fresh output buffer on each pass holds the gained copy, while mInputBytes
                    // keeps the raw read.
                    buffer = new byte[mBuffSize];
                    DatagramPacket daPacket;
                    if (iLen <= 0) {
                        continue;
                    }
                    if (CSMediaCtrl.audioMicGain != 100) {

                        // Gain is applied only to the iLen bytes actually read, and only those
                        // bytes are sent.
                        IDTApi.IDT_AudioGain(mInputBytes, iLen, buffer, iLen, CSMediaCtrl.audioMicGain);
                        daPacket = new DatagramPacket(buffer, iLen, serverAddress, SEND_PORT);
                    } else {
                        // At a gain of 100 the raw bytes are sent with no copy.
                        daPacket = new DatagramPacket(mInputBytes, iLen, serverAddress, SEND_PORT);
                    }

                    IdsLog.d(TAG, "CSMediaCtrl.audioMicGain ==" + CSMediaCtrl.audioMicGain + "iLen==" + iLen);

                    mSocket.send(daPacket);

                    if (null != listener) {
                        // The listener gets the whole raw buffer, not trimmed to iLen and before
                        // gain.
                        listener.audioData(mInputBytes);
                    }
                    if ("1".equals(mSaveFrame)) {
                        FileUtils.saveAudio(mInputBytes, iLen);
                    }
                } catch (Exception ex) {
                    IdsLog.d(TAG, "语音通话发送的数据时出错了");
                    ex.printStackTrace();
                }
            }

        }

    }

    /**
     * Callback for captured audio. It gets each raw read, and null when stopThread runs.
     */
    public interface AudioListener {
        void audioData(byte[] packet);
    }
}
