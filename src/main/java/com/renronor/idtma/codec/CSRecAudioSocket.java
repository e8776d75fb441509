/*
 * Receives UDP audio datagrams on local port 8100 and passes each payload to
 * CSAudioPlay.inputFrame for playback. createRecDataSocket binds the socket and starts a
 * max-priority recSound thread. stopRecThread clears mQuitFlag, closes the socket to break the
 * blocking receive, and waits until the thread sets mIsQuit. The two volatile flags are the
 * handshake between the caller and the receive thread.
 */
package com.renronor.idtma.codec;

import android.content.Context;
import android.os.SystemClock;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.ftp.CompatIni;
import com.renronor.idtma.util.IdsLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * accept socket data
 */

public class CSRecAudioSocket {

    //接收音频端口
    private static int REC_PORT = 8100;
    private static CSRecAudioSocket recAudioData;
    /**
     * 控制保存音频的数据
     */
    private String mSaveAudio;
    private byte[] audioData = null;
    private DatagramSocket mSocket;
    private DatagramPacket daPacket = null;
    private Context context;
    public volatile boolean mQuitFlag = true;
    public volatile boolean mIsQuit = false;
    private Thread mRecThread = null;

    /**
     * Singleton mode to obtain the CSRecAudioSocket object
     */

    private CSRecAudioSocket(Context context) {
        this.context = context;
    }

    public static CSRecAudioSocket getInstance(Context ctx) {
        if (recAudioData == null) {
            recAudioData = new CSRecAudioSocket(ctx);
        }
        return recAudioData;
    }

    /**
     * Create a socket to receive audio data
     */
    public void createRecDataSocket() {
        try {
            mSaveAudio = CompatIni.readIni("SYSTEM", "SAVEAUDIO");
            // Binding fails if the port is in use. The exception is only logged, and no thread is
            // started.
            mSocket = new DatagramSocket(REC_PORT);
            // Datagrams longer than 1500 bytes are cut to this length on receive.
            audioData = new byte[1500];
            daPacket = new DatagramPacket(audioData, audioData.length);
            // A 64 KiB kernel buffer holds bursts of packets while the thread is busy playing one.
            mSocket.setReceiveBufferSize(65536);


            mRecThread = new Thread(new recSound());
            mRecThread.setPriority(Thread.MAX_PRIORITY);
            mRecThread.start();
            mQuitFlag = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void stopRecThread() {
        mQuitFlag = false;
        if (mSocket != null) {

            // Closing makes the blocked receive throw, so the thread can see the cleared flag and
            // leave its loop.
            mSocket.close();


            // Polls every 1 ms until the receive thread reports it has exited, so the socket and
            // buffer are not cleared under it.
            while (!mIsQuit) {
                SystemClock.sleep(1);
            }
            mSocket = null;
            audioData = null;
        }

        // Dropping the singleton makes the next getInstance build a new receiver.
        recAudioData = null;
    }

    /**
     * Receive the audio data packet and send it to the call for processing
     */

    class recSound implements Runnable {

        @Override
        public void run() {
            // Reset at start, so stopRecThread waits for this run to end rather than seeing a
            // stale true.
            mIsQuit = false;
            while (mQuitFlag) { //循环接收数据

                try {

                    //Received data packet
                    mSocket.receive(daPacket);
                    // getData returns the whole 1500-byte buffer, so this length marks the valid
                    // part of the current datagram.
                    int len = daPacket.getLength();
                    byte[] packet = daPacket.getData();
                    // getInstance runs for each packet, which also re-reads the player's SAVEFRAME
                    // flag every time.
                    CSAudioPlay.getInstance().inputFrame(packet, 0, len);

                } catch (Exception ex) {
                    // Errors, including the one raised when the socket is closed, are logged, and
                    // the loop then checks the flag again.
                    IdsLog.d(TAG, "播放声音出错" + ex.getCause() + ex.getMessage());
                    ex.printStackTrace();
                }
            }
            mIsQuit = true;
            IdsLog.i(TAG, "........线程退出RecAudioData run()......");
        }

    }

    private final String TAG = IdtLib.TAG + "_" + CSRecAudioSocket.class.getName();
}
