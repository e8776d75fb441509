/*
 * Carries a snapshot of media stream statistics as a Parcelable: a long context value, a stream
 * type code and eight int counters, four for receive and four for send. The Parcel constructor
 * reads the long first and then nine ints, which is the same order writeToParcel writes them. The
 * counters are signed 32-bit ints, so a count above 2147483647 has to be narrowed to int before it
 * is stored here, and Java narrowing keeps the low 32 bits and can turn the value negative.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaStreamEntity implements Parcelable {
    /**
     * Held as a 64-bit long and written with writeLong, so it takes eight bytes on the parcel
     * while each counter takes four.
     */
    private long pUsrCtx;  //回调用户的参数
    private int ucType; //媒体流类型
    private int uiRxBytes; //接收的媒体流的原始字节大小
    private int uiRxUsrBytes; //应用打印出来的接收的媒体流字节数目
    private int uiRxCount; //收到流的次数
    private int uiRxUserCount; //回调用户次数
    private int uiTxBytes; //发送的媒体流的原始字节数目
    private int uiTxUsrBytes; // 应用打印出来的发送的媒体流字节数目
    private int uiTxCount; //发送流的次数
    private int uiTxUserCount; //用户发送次数

    /**
     * Arguments follow the field order, receive group then send group, and this matches the parcel
     * order. Keeping that order avoids mixing up these ten similarly typed values by position.
     */
    public MediaStreamEntity(long pUsrCtx, int ucType, int uiRxBytes, int uiRxUsrBytes, int uiRxCount, int uiRxUserCount, int uiTxBytes, int uiTxUsrBytes, int uiTxCount, int uiTxUserCount) {
        this.pUsrCtx = pUsrCtx;
        this.ucType = ucType;
        this.uiRxBytes = uiRxBytes;
        this.uiRxUsrBytes = uiRxUsrBytes;
        this.uiRxCount = uiRxCount;
        this.uiRxUserCount = uiRxUserCount;
        this.uiTxBytes = uiTxBytes;
        this.uiTxUsrBytes = uiTxUsrBytes;
        this.uiTxCount = uiTxCount;
        this.uiTxUserCount = uiTxUserCount;
    }

    /**
     * readLong must stay first. Moving it after any readInt would misalign every field that
     * follows, because the reads are positional and untyped.
     */
    protected MediaStreamEntity(Parcel in) {
        pUsrCtx = in.readLong();
        ucType = in.readInt();
        uiRxBytes = in.readInt();
        uiRxUsrBytes = in.readInt();
        uiRxCount = in.readInt();
        uiRxUserCount = in.readInt();
        uiTxBytes = in.readInt();
        uiTxUsrBytes = in.readInt();
        uiTxCount = in.readInt();
        uiTxUserCount = in.readInt();
    }

    /**
     * The framework looks up this public static CREATOR to rebuild instances; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<MediaStreamEntity> CREATOR = new Creator<MediaStreamEntity>() {
        @Override
        public MediaStreamEntity createFromParcel(Parcel in) {
            return new MediaStreamEntity(in);
        }

        @Override
        public MediaStreamEntity[] newArray(int size) {
            return new MediaStreamEntity[size];
        }
    };

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    public int getUcType() {
        return ucType;
    }

    public void setUcType(int ucType) {
        this.ucType = ucType;
    }

    public int getUiRxBytes() {
        return uiRxBytes;
    }

    public void setUiRxBytes(int uiRxBytes) {
        this.uiRxBytes = uiRxBytes;
    }

    public int getUiRxUsrBytes() {
        return uiRxUsrBytes;
    }

    public void setUiRxUsrBytes(int uiRxUsrBytes) {
        this.uiRxUsrBytes = uiRxUsrBytes;
    }

    public int getUiRxCount() {
        return uiRxCount;
    }

    public void setUiRxCount(int uiRxCount) {
        this.uiRxCount = uiRxCount;
    }

    public int getUiRxUserCount() {
        return uiRxUserCount;
    }

    public void setUiRxUserCount(int uiRxUserCount) {
        this.uiRxUserCount = uiRxUserCount;
    }

    public int getUiTxBytes() {
        return uiTxBytes;
    }

    public void setUiTxBytes(int uiTxBytes) {
        this.uiTxBytes = uiTxBytes;
    }

    public int getUiTxUsrBytes() {
        return uiTxUsrBytes;
    }

    public void setUiTxUsrBytes(int uiTxUsrBytes) {
        this.uiTxUsrBytes = uiTxUsrBytes;
    }

    public int getUiTxCount() {
        return uiTxCount;
    }

    public void setUiTxCount(int uiTxCount) {
        this.uiTxCount = uiTxCount;
    }

    public int getUiTxUserCount() {
        return uiTxUserCount;
    }

    public void setUiTxUserCount(int uiTxUserCount) {
        this.uiTxUserCount = uiTxUserCount;
    }

    /**
     * Returns 0 because the contents are only primitives, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes pUsrCtx, ucType, the four receive values, then the four send values. This mirrors the
     * Parcel constructor one-for-one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pUsrCtx);
        dest.writeInt(ucType);
        dest.writeInt(uiRxBytes);
        dest.writeInt(uiRxUsrBytes);
        dest.writeInt(uiRxCount);
        dest.writeInt(uiRxUserCount);
        dest.writeInt(uiTxBytes);
        dest.writeInt(uiTxUsrBytes);
        dest.writeInt(uiTxCount);
        dest.writeInt(uiTxUserCount);
    }
}
