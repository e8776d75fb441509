/*
 * Encodes YUV camera frames to H.264 for one call and sends each encoded frame through the current
 * proxy's CallSendVideoData. The constructor configures and starts the codec, encodeFrame feeds
 * one frame and then drains all output that is ready, and close stops and releases the codec.
 * encodeFrame and close both synchronize on a lock object supplied by the caller, so the caller
 * can share that lock with its own work on this encoder. The codec-config output is kept and put
 * in front of each key frame, so each key frame carries the parameters an H.264 decoder needs to
 * start.
 */
package com.renronor.idtma.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.IdsLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 编码器：把摄像头转换后的 YUV 帧编码，经协议栈发送给对方
 */
public class CSVideoEncoder {
    private static final String TAG = "CSVideoEncoder";
    private static final long TIMEOUT_US = 10000;

    /**
     * Null after a failed creation or after close; encodeFrame and close check it first and then
     * do nothing.
     */
    public MediaCodec mMediaCodec;
    /**
     * 编码器输入的 YUV 格式，IDT_YUVConvert 按此格式转换
     */
    public int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    private final int callId;
    private final int frameRate;
    private final Object lock;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * SPS/PPS，放在每个关键帧之前发送
     */
    private byte[] configData;
    private long frameIndex = 0;

    public CSVideoEncoder(int width, int height, int frameRate, int bitrate, int callId, Object lock) {
        this.callId = callId;
        this.frameRate = frameRate;
        this.lock = lock;
        try {
            mMediaCodec = MediaCodec.createEncoderByType(CSMediaCtrl.MIME_TYPE);
            MediaFormat format = MediaFormat.createVideoFormat(CSMediaCtrl.MIME_TYPE, width, height);
            // The codec is configured with mColorFormat as it stands at this point, so changing
            // the field later does not change what the codec expects.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            // One second between key frames, which also sets how often configData goes out with
            // them.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
        } catch (IOException | RuntimeException e) {
            IdsLog.e(TAG, "编码器创建失败 " + e.getMessage());
            if (mMediaCodec != null) {
                mMediaCodec.release();
            }
            mMediaCodec = null;
        }
    }

    public void encodeFrame(byte[] yuv, int width, int height, int rotation) {
        synchronized (lock) {
            if (mMediaCodec == null) {
                return;
            }
            // The counter advances on every call, even when no input buffer frees up in time; at
            // frameRate 15, index 30 gives 30 * 1000000 / 15 = 2000000 microseconds.
            long pts = frameIndex++ * 1000000L / frameRate;
            int inIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_US);
            if (inIndex >= 0) {
                ByteBuffer in = mMediaCodec.getInputBuffer(inIndex);
                in.clear();
                int len = Math.min(yuv.length, in.remaining());
                in.put(yuv, 0, len);
                mMediaCodec.queueInputBuffer(inIndex, 0, len, pts, 0);
            }
            int outIndex;
            while ((outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
                ByteBuffer out = mMediaCodec.getOutputBuffer(outIndex);
                // The bytes are copied out before releaseOutputBuffer, since the codec reuses that
                // buffer once it is released.
                byte[] data = new byte[bufferInfo.size];
                out.position(bufferInfo.offset);
                out.get(data);
                mMediaCodec.releaseOutputBuffer(outIndex, false);
                // Config output is only stored here, never sent on its own; a key frame that
                // arrives before any config output is sent without a prefix.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    configData = data;
                    continue;
                }
                int iFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0;
                if (iFrame == 1 && configData != null) {
                    // For example 30 config bytes and a 5000-byte key frame become one 5030-byte
                    // buffer with the config bytes first.
                    byte[] frame = new byte[configData.length + data.length];
                    System.arraycopy(configData, 0, frame, 0, configData.length);
                    System.arraycopy(data, 0, frame, configData.length, data.length);
                    data = frame;
                }
                // The last argument turns presentationTimeUs into milliseconds, so 2000000
                // microseconds is sent as 2000.
                IDSApiProxyMgr.getCurProxy().CallSendVideoData(callId, 0, CSMediaCtrl.videoCode, data, data.length,
                        width, height, iFrame, rotation, (int) (bufferInfo.presentationTimeUs / 1000));
            }
        }
    }

    public void close() {
        synchronized (lock) {
            if (mMediaCodec == null) {
                return;
            }
            try {
                mMediaCodec.stop();
            } catch (IllegalStateException e) {
                IdsLog.e(TAG, "编码器停止失败 " + e.getMessage());
            }
            mMediaCodec.release();
            mMediaCodec = null;
        }
    }
}
