/*
 * Bundles a long context value, receive and send values and a code into a Parcelable for passing
 * across Binder. The Parcel constructor and writeToParcel share a fixed order: the long first,
 * then three ints.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoCodecEntity implements Parcelable {
    private long pUsrCtx;
    private int ucRecv;
    private int ucSend;
    /**
     * Has no accessor; it is set only by the four-argument constructor or by reading a parcel, yet
     * it is always written out.
     */
    private int code;

    /**
     * Reads the long first, matching writeToParcel; a mismatch would misalign the three ints.
     */
    protected VideoCodecEntity(Parcel in) {
        pUsrCtx = in.readLong();
        ucRecv = in.readInt();
        ucSend = in.readInt();
        code = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pUsrCtx);
        dest.writeInt(ucRecv);
        dest.writeInt(ucSend);
        dest.writeInt(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    public int getUcRecv() {
        return ucRecv;
    }

    public void setUcRecv(int ucRecv) {
        this.ucRecv = ucRecv;
    }

    public int getUcSend() {
        return ucSend;
    }

    public void setUcSend(int ucSend) {
        this.ucSend = ucSend;
    }

    public static final Creator<VideoCodecEntity> CREATOR = new Creator<VideoCodecEntity>() {
        @Override
        public VideoCodecEntity createFromParcel(Parcel in) {
            return new VideoCodecEntity(in);
        }

        @Override
        public VideoCodecEntity[] newArray(int size) {
            return new VideoCodecEntity[size];
        }
    };

    /**
     * Leaves code at 0, which is also the value that gets parceled.
     */
    public VideoCodecEntity(long pUsrCtx, int ucRecv, int ucSend) {
        this.pUsrCtx = pUsrCtx;
        this.ucRecv = ucRecv;
        this.ucSend = ucSend;
    }

    public VideoCodecEntity(long pUsrCtx, int ucRecv, int ucSend, int code) {
        this.pUsrCtx = pUsrCtx;
        this.ucRecv = ucRecv;
        this.ucSend = ucSend;
        this.code = code;
    }

    /**
     * All fields start at zero.
     */
    public VideoCodecEntity() {

    }
}
