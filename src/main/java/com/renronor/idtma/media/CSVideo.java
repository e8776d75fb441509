/*
 * Runs the video side of a call: it places, answers and releases calls through the current proxy
 * and records audio and video busy flags in MediaState. It drives the camera, turns each preview
 * frame into an encoder input buffer and feeds CSVideoEncoder. initCameraData must run first,
 * because it registers the surface callbacks whose surfaceCreated opens the camera and starts
 * preview. Camera settings such as camera id, rotation, zoom and flash live in static CSMediaCtrl
 * fields; each change method writes one of them and then reopens the camera or restarts preview.
 * The static object is the lock through which the local and remote surfaces wake threads waiting
 * to encode or decode.
 */
package com.renronor.idtma.media;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.codec.CSVideoDecoding;
import com.renronor.idtma.codec.CSVideoEncoder;
import com.renronor.idtma.codec.CameraWrapper;
import com.renronor.idtma.jni.aidl.CallOutEntity;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.constants.IMType;

import java.io.File;
import java.util.List;

// 视频核心类
public class CSVideo implements SurfaceHolder.Callback, Camera.PreviewCallback, CameraWrapper.CamOpenOverCallback {

    /**
     * Holds the id of the current call; -1 means no call, and the encoder is only built while it
     * differs from -1.
     */
    private int callId = -1;
    private List<Camera.Size> mSupportedPreviewSizes;
    /**
     * Reused for every preview frame as the converted, encoder-ready copy, sized once in
     * initCameraData.
     */
    private byte[] mEncoderBuffer;
    /**
     * Set in initCameraData; startPreview draws the camera preview on it, so it must be set before
     * preview starts.
     */
    private SurfaceHolder surfaceHolderLocal;
    /**
     * Built lazily in onPreviewFrame or changeEncoder; closeCamera closes it and sets it to null,
     * so every camera reopen forces a fresh encoder.
     */
    private CSVideoEncoder videoEncoder;
    /**
     * Read from the remote holder when initCameraData runs and passed both to the proxy in
     * surfaceCreated and to the decoder in initVideoDecod.
     */
    public Surface mRemoteSurface;
    private Camera mCamera;
    public SurfaceView targetView;


    private String TAG = CSVideo.class.getSimpleName();
    /**
     * Single shared instance, created on the first getInstence call and never replaced.
     */
    private static CSVideo csVideo;
    /**
     * 用于avc编码和解码的同步对象
     */
    public static Object object = new Object();

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    /**
     * Returns the single instance, creating it on first use; the private constructor keeps other
     * code from building a second one.
     */
    public static CSVideo getInstence() {
        if (csVideo == null) {
            csVideo = new CSVideo();
        }
        return csVideo;
    }

    private CSVideo() {
    }

    // 视频呼叫
    public int videoMettingCall(String targetNum, MediaAttribute mediaAttribute, int SrvType, long pUsrCtx) {
        // Meeting calls always use config id 0 and the normal JSON config string, unlike
        // videoCall, which passes the auto-mic flag and user mark.
        int configId = 0;
        String configBuffer = IMType.NORMAL_JSON;
        // 视频会议呼叫
        callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(targetNum, SrvType, mediaAttribute, pUsrCtx, configId, configBuffer);

        // Audio counts as busy if either audio direction is on; video is marked busy in every
        // case, without checking whether it was already busy.
        if (mediaAttribute.getUcAudioRecv() == 1 || mediaAttribute.getUcAudioSend() == 1) {
            MediaState.setAudioState(true);
        }

        MediaState.setVideoState(true);
        return callId;
    }


    // 呼叫方法
    public int videoCall(CallOutEntity callOutEntity) {
        MediaAttribute mediaAttribute = callOutEntity.getMediaAttribute();
        String targetNum = callOutEntity.getCallToNumber();

        String pcUserMark = callOutEntity.getPcUserMark();

        int iAutoMic = callOutEntity.getiAutoMic();
        int srvType = callOutEntity.getSrvType();
        int ucVideoRecv = mediaAttribute.getUcVideoRecv();
        int ucVideoSend = mediaAttribute.getUcVideoSend();

        // Each video direction pair picks its own context value for CallMakeOut. If neither video
        // flag is 1, no call is placed and the previous callId is returned, but the busy flags
        // below are still set.
        if (ucVideoRecv == 1 && ucVideoSend == 1) {
            MediaState.setCurrentState(CSAudio.IN_SINGLE_VIDEO_CALL);
            // A two-way video call is refused if audio or video is already busy; the one-way
            // branches below check only the video flag.
            if (MediaState.getAudioState() || MediaState.getVideoState()) {
                return MediaState.CAUSE_RESOURCE_UNAVAIL;
            }
            callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(targetNum, srvType, mediaAttribute
                    , 8L, iAutoMic, pcUserMark);
        } else if (ucVideoRecv == 1 && ucVideoSend == 0) {
            if (MediaState.getVideoState()) {
                return MediaState.CAUSE_RESOURCE_UNAVAIL;
            }
            callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(targetNum, srvType, mediaAttribute
                    , 10L, iAutoMic, pcUserMark);
        } else if (ucVideoRecv == 0 && ucVideoSend == 1){
            if (MediaState.getVideoState()) {
                return MediaState.CAUSE_RESOURCE_UNAVAIL;
            }
            callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(targetNum, srvType, mediaAttribute
                    , 12L, iAutoMic, pcUserMark);
        }

        if (mediaAttribute.getUcAudioRecv() == 1 || mediaAttribute.getUcAudioSend() == 1) {
            MediaState.setAudioState(true);
        }

        MediaState.setVideoState(true);
        return callId;
    }

    // 拍照
    public void takePhoto(final TakePhotoListener takePhotoListener) {
        try {

            // Without an open camera the listener gets "fail" at once and no capture starts.
            if (null == mCamera) {
                takePhotoListener.getPhoto("fail", null);
                return;
            }

            mCamera.setDisplayOrientation(90);
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // Android stops preview after takePicture, so preview is restarted before the
                    // data goes to the listener; otherwise no more frames would reach the encoder.
                    startPreview();
                    takePhotoListener.getPhoto("success",data);
                }
            });
        } catch (RuntimeException re) {
            // Any runtime failure from the camera calls also reports "fail" with null data.
            takePhotoListener.getPhoto("fail", null);
            re.getMessage();
        }

    }

    public interface TakePhotoListener {
        void getPhoto(String state, byte[] data);
    }

    /**
     * Answers an incoming call and stores its id, so later preview frames encode for this call.
     */
    public void callAnswer(int pCallId, MediaAttribute mediaAttribute) {
        this.callId = pCallId;
        int ucVideoSend = mediaAttribute.getUcVideoSend();
        int ucVideoRecv = mediaAttribute.getUcVideoRecv();
        if ((mediaAttribute.getUcAudioSend() == 1 || mediaAttribute.getUcAudioRecv() == 1) && !MediaState.getAudioState()) {
            //被叫音频线程启动打开
            MediaState.setAudioState(true);
        }
        // This branch must stay before the receive-only branch: receive-only video with
        // receive-only audio takes context 11, other receive-only video takes 10. If both video
        // flags are 0, CallAnswer is not called.
        if (ucVideoSend == 0 && ucVideoRecv == 1 && mediaAttribute.getUcAudioSend() == 0 && mediaAttribute.getUcAudioRecv() == 1) {
            IDSApiProxyMgr.getCurProxy().CallAnswer(pCallId, mediaAttribute, 11L);
        } else if (ucVideoSend == 1 && ucVideoRecv == 0) {
            IDSApiProxyMgr.getCurProxy().CallAnswer(pCallId, mediaAttribute, 12L);
        } else if (ucVideoSend == 0 && ucVideoRecv == 1) {
            IDSApiProxyMgr.getCurProxy().CallAnswer(pCallId, mediaAttribute, 10L);
        } else if (ucVideoSend == 1 && ucVideoRecv == 1) {
            MediaState.setCurrentState(CSAudio.IN_SINGLE_VIDEO_CALL);
            IDSApiProxyMgr.getCurProxy().CallAnswer(pCallId, mediaAttribute, 8L);
        }

        if (!MediaState.getVideoState()) {
            MediaState.setVideoState(true);
        }
    }

    // 显示镜头
    public void displayCamera() {
        // Errors from reopening are only printed; startPreview still runs and catches its own
        // failure if no camera opened.
        try {
            initCamera();
        } catch (RuntimeException re) {
            re.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        startPreview();
    }

    // 切换前后置摄像
    public void changeCameraId(int cameraId) {
        // The new id is stored first because initCamera reads it, and may overwrite it with the
        // back camera if only one camera exists.
        CSMediaCtrl.cameraId = cameraId;
        try {
            initCamera();
        } catch (Exception e) {
            IdsLog.d(TAG, "camera init failed");
            IdsLog.e(TAG, "cause : " + e.getCause());
        }
        startPreview();
    }

    // 切换摄像头镜头角度
    public void changeCameraRotate(int rotateInt) {
        // Preview is restarted with the new display angle, then the encoder is closed and rebuilt,
        // since 90 and 270 swap the width and height that the encoder needs.
        CSMediaCtrl.rotateInt = rotateInt;
        startPreview();
        if (videoEncoder != null) {
            videoEncoder.close();
        }
        changeEncoder();
    }

    //切换闪光灯状态
    public void changeFlashState(boolean isOpenFlash) {
        // initCamera reads this flag to choose torch or off, so the camera must be reopened for
        // the change to take effect.
        CSMediaCtrl.isOpenFlash = isOpenFlash;

        try {
            initCamera();
        } catch (Exception e) {
            IdsLog.d(TAG, "camera init failed");
        }
        startPreview();
    }

    // 焦距
    public void changeFocalLength(int mCameraZoom) {
        // The zoom is applied only when initCamera finds it between 0 and the camera's maximum;
        // videoHangUp resets it to 0.
        CSMediaCtrl.mCameraZoom = mCameraZoom;
        try {
            initCamera();
        } catch (Exception e) {
            IdsLog.d(TAG, "camera init failed");
            IdsLog.e(TAG, "cause : " + e.getCause());
        }
        startPreview();
    }

    // 修改视频编码器分辨率参数
    private void changeEncoder() {
        // With no call there is no target for encoded frames, so no encoder is built.
        if (callId != -1) {
            // 顺时针90
            if (CSMediaCtrl.rotateInt == 90) {
                // A quarter turn swaps the sides: for example, a 640x480 preview gives a 480x640
                // encoder, which matches the output size onPreviewFrame asks IDT_YUVConvert for.
                videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH,
                        CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
                // 顺时针180
            } else if (CSMediaCtrl.rotateInt == 180) {
                videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT,
                        CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
                // 顺时针270
            } else if (CSMediaCtrl.rotateInt == 270) {

                videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH,
                        CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
                // 顺时针0
            } else if (CSMediaCtrl.rotateInt == 0) {
                videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT,
                        CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
            }
        }
    }


    /**
     * onPreviewFrame reads this flag on every frame; while it is false, frames are handed back to
     * the camera without being encoded.
     */
    public void encoderControl(boolean state) {
        CSMediaCtrl.encoderControl = state;
    }


    // 视频挂断
    public void videoHangUp(int callId, int hangupCode, long pUsrCtx, MediaAttribute mediaAttribute) {
        // The release goes to the proxy first; then local audio and video state are cleared, the
        // decoder is stopped, and the camera and encoder are freed.
        IDSApiProxyMgr.getCurProxy().CallRel(callId, pUsrCtx, hangupCode);
        if (mediaAttribute.getUcAudioRecv() == 1 || mediaAttribute.getUcAudioSend() == 1) {
            CSAudioSend.getInstance().stopThread();
            MediaState.setCurrentState(CSAudio.IN_FREE);
            MediaState.setAudioState(false);
        }
        if (MediaState.getVideoState()) {
            MediaState.setVideoState(false);
        }
        CSAudioSend.getInstance().stopThread();
        CSVideoDecoding.getInstance().stopDecoding();
        closeCamera();
        CSMediaCtrl.mCameraZoom = 0;
        // Resetting callId stops onPreviewFrame and changeEncoder from building a new encoder for
        // the ended call.
        this.callId = -1;
    }

    // 视频挂断
    public void videoHangUp(int callId, int hangupCode, long pUsrCtx, String cameraPhotoUrl, MediaAttribute mediaAttribute) {
        IDSApiProxyMgr.getCurProxy().CallRel(callId, pUsrCtx, hangupCode);
        if (mediaAttribute.getUcAudioRecv() == 1 || mediaAttribute.getUcAudioSend() == 1) {
            CSAudioSend.getInstance().stopThread();
            MediaState.setAudioState(false);
            MediaState.setCurrentState(CSAudio.IN_FREE);
        }
        if (MediaState.getVideoState()) {
            MediaState.setVideoState(false);
        }
        // Unlike the other overload, this one stops the audio send thread only when an audio
        // direction was on.
        CSVideoDecoding.getInstance().stopDecoding();
        closeCamera();
        CSMediaCtrl.mCameraZoom = 0;
        this.callId = -1;

        // After release, the parent folder of the photo path is created if missing, so later photo
        // saves have a folder.
        File tempFile = new File(cameraPhotoUrl);//将要保存图片的路径
        File newPath = new File(tempFile.getParent());
        if (!newPath.exists()) {
            newPath.mkdirs();
        }
    }

    public void initCameraData(SurfaceView surfaceLocal, SurfaceView targetView) {
        this.targetView = targetView;
        // A 4:2:0 frame holds 1.5 bytes per pixel: for example, 640x480 gives 640*480*3/2 = 460800
        // bytes.
        mEncoderBuffer = new byte[CSMediaCtrl.SEND_PREVIEW_WIDTH * CSMediaCtrl.SEND_PREVIEW_HEIGHT * 3 / 2];
        if (null != surfaceLocal) {
            // 本地画面
            surfaceHolderLocal = surfaceLocal.getHolder();
            // Registering this object means its surfaceCreated opens the camera and starts preview
            // once the local surface exists.
            surfaceHolderLocal.addCallback(this);
        }

        if (null != targetView) {
            // 对方画面
            SurfaceHolder surfaceHolderRemote = targetView.getHolder();
            mRemoteSurface = surfaceHolderRemote.getSurface();
            surfaceHolderRemote.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Wakes every thread waiting on the shared lock once the remote surface is
                    // valid, so decoding can draw to it.
                    synchronized (object) {
                        if (mRemoteSurface != null && mRemoteSurface.isValid()) {
                            //notify解码线程surface已经可用,立即开始解码
                            object.notifyAll();
                        }
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        }
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Only one waiting thread is woken here, unlike the notifyAll for the remote surface.
        synchronized (object) {
            //notify编码只关surface已经可用,立即开始解码
            object.notify();
        }

        // Hands the remote surface to the proxy before the camera opens.
        IDSApiProxyMgr.getCurProxy().SetSurface(mRemoteSurface);

        try {
            // closeCamera, run inside initCamera, removes this callback from the local holder, so
            // later local surface events reach this object only after initCameraData runs again.
            initCamera();
        } catch (Exception e) {
            IdsLog.e(TAG, "camera init failed");
            IdsLog.e(TAG, "cause : " + e.getCause());
        }

        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onPreviewFrame(byte[] yuv, Camera camera) {

        // The angle depends on the camera facing: back camera or camera index 2 gives 90, any
        // other gives 270. Only the 90 branch uses it; the other branches pass their own rotation.
        int convertRotation = 0;
        if (CSMediaCtrl.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
            convertRotation = 90;
        else if (CSMediaCtrl.cameraId == 2)
            convertRotation = 90;
        else
            convertRotation = 270;

        // Each branch builds the encoder if missing or if its codec is null, converts the frame
        // into mEncoderBuffer, then encodes that buffer at the size the branch converts to.
        if (CSMediaCtrl.encoderControl) {
            if (CSMediaCtrl.rotateInt == 90) {
                if (videoEncoder == null || videoEncoder.mMediaCodec == null) {
                    if(callId != -1)
                        videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH,
                            CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
                }
                // 将采集到的yuv数据转码
                if (videoEncoder != null) {
                    // Converts the camera's YV12 frame into the encoder's color format, with
                    // height and width swapped in the output.
                    IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(convertRotation, ImageFormat.YV12, CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, yuv, videoEncoder.mColorFormat,
                            CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH, mEncoderBuffer);
                    videoEncoder.encodeFrame(mEncoderBuffer, CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH, 180);
                }

            } else if (CSMediaCtrl.rotateInt == 180) {

                if (videoEncoder == null || videoEncoder.mMediaCodec == null) {
                    if(callId != -1)
                        videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT,
                            CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
                }
                if (videoEncoder != null) {
                    // The half turn keeps the original size, so the output is width by height.
                    IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(180, ImageFormat.YV12, CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, yuv, videoEncoder.mColorFormat,
                            CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, mEncoderBuffer);
                    videoEncoder.encodeFrame(mEncoderBuffer, CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, 0);
                }

            } else if (CSMediaCtrl.rotateInt == 270) {
                if (videoEncoder == null || videoEncoder.mMediaCodec == null) {
                    if(callId != -1)
                        videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH,
                            CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
                }
                // 将采集到的yuv数据转码
                if (videoEncoder != null) {
                    // Same swapped output size as the 90 branch, with a fixed 270 turn regardless
                    // of camera facing.
                    IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(270, ImageFormat.YV12, CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, yuv, videoEncoder.mColorFormat,
                            CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH, mEncoderBuffer);
                    videoEncoder.encodeFrame(mEncoderBuffer, CSMediaCtrl.SEND_PREVIEW_HEIGHT, CSMediaCtrl.SEND_PREVIEW_WIDTH, 180);
                }
            } else if (CSMediaCtrl.rotateInt == 0) {
                if (videoEncoder == null || videoEncoder.mMediaCodec == null) {
                    if(callId != -1)
                        videoEncoder = new CSVideoEncoder(CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT,
                            CSMediaCtrl.mFrameRate, CSMediaCtrl.mBitrate, callId, object);
                }

                // 将采集到的yuv数据转码
                if (videoEncoder != null) {
                    IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(0, ImageFormat.YV12, CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, yuv, videoEncoder.mColorFormat,
                            CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, mEncoderBuffer);
                    videoEncoder.encodeFrame(mEncoderBuffer, CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT, 0);
                }
            }


        } else {
            //不需要编码时直接归还缓冲区
            camera.addCallbackBuffer(yuv);
            // With setPreviewCallbackWithBuffer the camera only delivers frames into buffers it
            // has been given, so each buffer must be handed back or preview frames stop once the
            // five buffers are used.
            return;
        }
        IdsLog.d(TAG, "rawData" + (yuv == null ? 0 : yuv.length)
                + "SEND_PREVIEW_WIDTH" + CSMediaCtrl.SEND_PREVIEW_WIDTH
                + "SEND_PREVIEW_HEIGHT" + CSMediaCtrl.SEND_PREVIEW_HEIGHT);
        // A rotation other than 0, 90, 180 or 270 encodes nothing, but the buffer is still
        // returned here.
        camera.addCallbackBuffer(yuv);
    }


    @Override
    public void cameraHasOpened() {

    }


    /**
     * 初始化摄像头
     */
    private synchronized void initCamera() throws Exception {
        // The old camera and encoder are closed first, so every settings change also closes the
        // encoder and waits the 100 ms in closeCamera.
        closeCamera();
        int cameraNum = Camera.getNumberOfCameras();

        // The test only holds when there is exactly one camera, in which case any requested id,
        // including 2, is replaced by the back camera.
        if ((CSMediaCtrl.cameraId != 2 || cameraNum <= 2) && cameraNum == 1) {
            CSMediaCtrl.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        try {
            // If opening fails for an id other than 2, mCamera stays null and the next
            // getParameters call throws, so the failure reaches the caller.
            mCamera = Camera.open(CSMediaCtrl.cameraId);
        } catch (Exception e) {
            if (CSMediaCtrl.cameraId == 2) {
                closeCamera();
                CSMediaCtrl.cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                mCamera = Camera.open(CSMediaCtrl.cameraId);
            }
        }
        // Reads the info of the id in use, which may now be the back camera after the fallback.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CSMediaCtrl.cameraId, info);
        Camera.Parameters parameters = null;

        mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        for (int i = 0; i < mSupportedPreviewSizes.size(); i++) {
            IdsLog.d(TAG, mSupportedPreviewSizes.get(i).width + "*" + mSupportedPreviewSizes.get(i).height);
        }

        parameters = mCamera.getParameters();
        int maxZoom = parameters.getMaxZoom();
        //如果摄像头支持拉焦，并且拉焦值在范围内，则执行拉焦
        if (parameters.isZoomSupported() && CSMediaCtrl.mCameraZoom >= 0 && CSMediaCtrl.mCameraZoom <= maxZoom) {
            parameters.setZoom(CSMediaCtrl.mCameraZoom);
        } else if (CSMediaCtrl.mCameraZoom == maxZoom) {
            parameters.setZoom(CSMediaCtrl.mCameraZoom);
        }

        //设置图片大小
        List<Camera.Size> list = parameters.getSupportedPictureSizes();
        //默认选择一个不高不低的分辨率
        int pictHeight = list.get(list.size() / 3).height;
        int pictWidth = list.get(list.size() / 3).width;
        for (Camera.Size size : list) {
            if (size.height == CSMediaCtrl.TAKE_PHONE_HEIGHT && size.width == CSMediaCtrl.TAKE_PHONE_WIDTH) {
                pictHeight = CSMediaCtrl.TAKE_PHONE_HEIGHT;
                pictWidth = CSMediaCtrl.TAKE_PHONE_WIDTH;
            }
        }
        parameters.setPictureSize(pictWidth, pictHeight);
        // The preview size is set without checking the supported list, so it must be a size the
        // device supports or setParameters may fail.
        parameters.setPreviewSize(CSMediaCtrl.SEND_PREVIEW_WIDTH, CSMediaCtrl.SEND_PREVIEW_HEIGHT);

        List<String> whiteBalanceModes = parameters.getSupportedWhiteBalance();
        if (whiteBalanceModes.contains("auto")) {
            parameters.setWhiteBalance("auto");
        }
        List<String> supportedFlashModes = parameters.getSupportedFlashModes(); // 逐个判断闪光灯
        // The flash is set to off only when it is not wanted and off is supported, and to torch
        // only when it is wanted and torch is supported; otherwise the current mode is kept.
        if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            //如果需要关闭闪光灯，就设置为关闭模式
            if (!CSMediaCtrl.isOpenFlash) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
        }

        if (supportedFlashModes != null && supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
           //如果需要打开闪光灯，就设置为常亮模式
            if (CSMediaCtrl.isOpenFlash) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
        }

        List<String> sceneModes = parameters.getSupportedSceneModes();


        List<String> supportedFocusModes = parameters.getSupportedFocusModes(); // 逐个判断聚焦
        if ((supportedFocusModes != null)
                && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
        // YV12 is requested because onPreviewFrame always tells IDT_YUVConvert that its input is
        // YV12.
        if (supportedPreviewFormats != null && supportedPreviewFormats.contains(ImageFormat.YV12)) {
            parameters.setPreviewFormat(ImageFormat.YV12);
        }

        List<Integer> listFrameRates = parameters.getSupportedPreviewFrameRates();
        // The frame rate is only set if it appears in the supported list, so an unsupported rate
        // leaves the camera default.
        if (listFrameRates != null && listFrameRates.contains(CSMediaCtrl.mFrameRate)) {
            parameters.setPreviewFrameRate(CSMediaCtrl.mFrameRate);
        }

        parameters.setRecordingHint(true);
        mCamera.setParameters(parameters);
        IdsLog.d(TAG, "初始化相机完毕");
        try {
            // One autofocus pass is started; on success it is cancelled so the continuous video
            // focus mode set above takes over.
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                    }
                }
            });
        } catch (RuntimeException re) {
            String msg = re.getMessage();
            IdsLog.d(TAG, "surfaceChanged出错的原因为:" + msg);
        } catch (Exception e) {
            String msg = e.getMessage();
            IdsLog.d(TAG, "surfaceChanged出错的原因为:" + msg);
        }

    }

    // 预览视频
    private void startPreview() {
        try {
            // If no camera is open, this call throws and the catch below only logs the rotation,
            // so preview silently does not start.
            mCamera.setPreviewDisplay(surfaceHolderLocal);
            // Each callback buffer holds one 4:2:0 frame at 1.5 bytes per pixel; five are queued
            // so the camera can keep filling buffers while earlier frames are still being encoded.
            double frameSize = ((CSMediaCtrl.SEND_PREVIEW_WIDTH * CSMediaCtrl.SEND_PREVIEW_HEIGHT) * 1.5);

            mCamera.addCallbackBuffer(new byte[(int) frameSize]);
            mCamera.addCallbackBuffer(new byte[(int) frameSize]);
            mCamera.addCallbackBuffer(new byte[(int) frameSize]);
            mCamera.addCallbackBuffer(new byte[(int) frameSize]);
            mCamera.addCallbackBuffer(new byte[(int) frameSize]);

            mCamera.setPreviewCallbackWithBuffer(this);
            // This angle only turns the on-screen preview; the frames sent to the encoder are
            // turned by IDT_YUVConvert instead.
            mCamera.setDisplayOrientation(CSMediaCtrl.rotateInt);
            mCamera.startPreview();
            IdsLog.d(TAG, "预览视频完毕");
        } catch (Exception e) {
            IdsLog.d(TAG, "startPreview出错的原因为:" + CSMediaCtrl.rotateInt);
        }
    }

    // 释放编码器和摄像头
    public void closeCamera() {
        if (mCamera != null) {
            // The encoder is closed before the camera so no frame is encoded after the camera is
            // released.
            if (videoEncoder != null) {

                videoEncoder.close();
                videoEncoder = null;
            }

            if (surfaceHolderLocal != null) {
                surfaceHolderLocal.setKeepScreenOn(false);
                surfaceHolderLocal.removeCallback(this);
            }
            // Preview callbacks are detached before stopPreview and release, so onPreviewFrame
            // gets no frames from the released camera.
            mCamera.addCallbackBuffer(null);
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();

            mCamera = null;

        }

        // 硬件释放要时间
        SystemClock.sleep(100);

        //发出释放摄像头完全的广播
        Intent intent = new Intent("com.renronor.idtma.closeCameraEnd");
        // The sleep and this broadcast happen on every call, even when no camera was open, so
        // listeners can treat it as the signal that the camera is free.
        IdtLib.context.sendBroadcast(intent);
        IdsLog.d("zhangsan", "发出释放摄像头完全的广播");
    }

    public void stopDecoding() {
        CSVideoDecoding.getInstance().stopDecoding();
    }

    public void initVideoDecod() {
        // Starts decoding onto the remote surface and view saved by initCameraData, so that must
        // have been called first.
        CSVideoDecoding.getInstance().initData(getInstence().mRemoteSurface, 30, getInstence().targetView);
    }


}
