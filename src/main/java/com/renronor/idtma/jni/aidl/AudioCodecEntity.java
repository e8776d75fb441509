/*
 * Holds a user context handle and two codec values, one for received and one for sent audio, and
 * carries them across a Binder boundary as a Parcelable. writeToParcel and the Parcel constructor
 * reached through CREATOR must agree on the field order: one long, then ucRecv, then ucSend.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioCodecEntity implements Parcelable {
    private long pUsrCtx;
    private int ucRecv;
    private int ucSend;

    public AudioCodecEntity(long pUsrCtx, int ucRecv, int ucSend) {

        this.pUsrCtx = pUsrCtx;
        this.ucRecv = ucRecv;
        this.ucSend = ucSend;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Both codec values are plain ints,
     * so swapping the two reads would quietly exchange ucRecv and ucSend.
     */
    protected AudioCodecEntity(Parcel in) {
        pUsrCtx = in.readLong();
        ucRecv = in.readInt();
        ucSend = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pUsrCtx);
        dest.writeInt(ucRecv);
        dest.writeInt(ucSend);
    }

    @Override
    public int describeContents() {
        // Zero because none of the written fields is a file descriptor.
        return 0;
    }

    public static final Creator<AudioCodecEntity> CREATOR = new Creator<AudioCodecEntity>() {
        @Override
        public AudioCodecEntity createFromParcel(Parcel in) {
            return new AudioCodecEntity(in);
        }

        @Override
        public AudioCodecEntity[] newArray(int size) {
            return new AudioCodecEntity[size];
        }
    };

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
}
