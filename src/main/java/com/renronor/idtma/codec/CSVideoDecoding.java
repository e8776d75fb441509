/*
 * Decodes H.264 frames for the far-end picture with one shared MediaCodec that renders straight
 * onto a Surface. Callers call initData with the target Surface before writing frames.
 * writeVideoData then queues one frame and drains every output buffer already ready, and
 * stopDecoding releases the codec. All three instance methods are synchronized, so a frame write
 * never overlaps a restart or a stop. The static decoderRunning flag is true only after an
 * initData that succeeded and before the next stop.
 */
package com.renronor.idtma.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceView;

import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.util.IdsLog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * H.264 解码器：把收到的视频帧解码并显示在对方画面的 Surface 上
 */
public class CSVideoDecoding {
    private static final String TAG = "CSVideoDecoding";
    private static final long TIMEOUT_US = 10000;

    /**
     * 解码器已启动、可接收视频帧时为 true
     */
    public static boolean decoderRunning = false;

    /**
     * Created lazily by getInstance; the class-level lock keeps two threads from each making one.
     */
    private static CSVideoDecoding instance;
    private MediaCodec mMediaCodec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private int fps = 30;
    private long frameIndex = 0;

    public static synchronized CSVideoDecoding getInstance() {
        if (instance == null) {
            instance = new CSVideoDecoding();
        }
        return instance;
    }

    public synchronized void initData(Surface surface, int fps, SurfaceView targetView) {
        // Releases any earlier codec first, so a second initData swaps decoders instead of keeping
        // two open; it also clears decoderRunning until the new start succeeds.
        stopDecoding();
        this.fps = fps;
        frameIndex = 0;
        try {
            mMediaCodec = MediaCodec.createDecoderByType(CSMediaCtrl.MIME_TYPE);
            MediaFormat format = MediaFormat.createVideoFormat(CSMediaCtrl.MIME_TYPE,
                    CSMediaCtrl.VIDEO_CALL_WIDTH, CSMediaCtrl.VIDEO_CALL_HEIGHT);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            mMediaCodec.configure(format, surface, null, 0);
            mMediaCodec.start();
            decoderRunning = true;
        } catch (IOException | RuntimeException e) {
            IdsLog.e(TAG, "解码器创建失败 " + e.getMessage());
            if (mMediaCodec != null) {
                mMediaCodec.release();
            }
            mMediaCodec = null;
        }
    }

    public synchronized void writeVideoData(byte[] buf, int len, int width, int height, int iFrame) {
        if (mMediaCodec == null) {
            return;
        }
        int inIndex = mMediaCodec.dequeueInputBuffer(TIMEOUT_US);
        if (inIndex >= 0) {
            ByteBuffer in = mMediaCodec.getInputBuffer(inIndex);
            in.clear();
            int n = Math.min(len, in.remaining());
            in.put(buf, 0, n);
            // Timestamps come from a frame counter, not from arrival time: at fps 30 the fourth
            // frame (index 3) gets 3 * 1000000 / 30 = 100000 microseconds.
            mMediaCodec.queueInputBuffer(inIndex, 0, n, frameIndex++ * 1000000L / fps, 0);
        }
        int outIndex;
        // A zero timeout takes only outputs that are ready now; the negative status codes
        // MediaCodec returns end the loop, and frames not yet decoded are drained on a later
        // write.
        while ((outIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0)) >= 0) {
            // true: render the frame onto the surface given to configure
            mMediaCodec.releaseOutputBuffer(outIndex, true);
        }
    }

    public synchronized void stopDecoding() {
        decoderRunning = false;
        if (mMediaCodec == null) {
            return;
        }
        try {
            // stop can throw if the codec is in the wrong state; the catch lets release still run,
            // so the codec is freed either way.
            mMediaCodec.stop();
        } catch (IllegalStateException e) {
            IdsLog.e(TAG, "解码器停止失败 " + e.getMessage());
        }
        mMediaCodec.release();
        mMediaCodec = null;
    }
}
