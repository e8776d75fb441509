/*
 * Holds one received video frame in plain fields: a context value, a codec code, the frame bytes,
 * a frame type, a timestamp and the picture width and height. It is not Parcelable or
 * Serializable, so it moves only as an in-process object reference.
 */
package com.renronor.idtma.jni.aidl;

public class ReceiveVideoDataEntity {
    private long pUsrCtx; //回调用户的参数
    private int ucCodec; //媒体流编码类型
    /**
     * The constructor and setter store the caller's array itself, and the getter returns that same
     * array. Writes to it by the caller or a reader change the frame every holder sees.
     */
    private byte[] ucBuf;
    private int iFrame; //视频帧类型
    private int uiTs; //此媒体帧的相对时戳，用于播放时的同步性
    private int width;
    private int height;

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    public int getUcCodec() {
        return ucCodec;
    }

    public void setUcCodec(int ucCodec) {
        this.ucCodec = ucCodec;
    }

    public byte[] getUcBuf() {
        return ucBuf;
    }

    public void setUcBuf(byte[] ucBuf) {
        this.ucBuf = ucBuf;
    }

    public int getiFrame() {
        return iFrame;
    }

    public void setiFrame(int iFrame) {
        this.iFrame = iFrame;
    }

    public int getUiTs() {
        return uiTs;
    }

    public void setUiTs(int uiTs) {
        this.uiTs = uiTs;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Arguments follow the field order. width and height are stored as given, with no check
     * against the buffer length.
     */
    public ReceiveVideoDataEntity(long pUsrCtx, int ucCodec, byte[] ucBuf, int iFrame, int uiTs, int width, int height) {
        this.pUsrCtx = pUsrCtx;
        this.ucCodec = ucCodec;
        this.ucBuf = ucBuf;
        this.iFrame = iFrame;
        this.uiTs = uiTs;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves ucBuf null and every number 0 until the setters fill them.
     */
    public ReceiveVideoDataEntity() {
    }
}
