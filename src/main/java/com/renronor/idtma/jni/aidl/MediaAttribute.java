/*
 * Carries the four media flags of a call and can be passed between processes as a Parcelable. The
 * no-argument constructor leaves all four at 0, which means no media in either direction.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 呼叫媒体属性：音频、视频的发送与接收（1 有，0 无）。字段名由协议栈按名读取。
 */
public class MediaAttribute implements Parcelable {
    private int ucAudioSend;
    private int ucAudioRecv;
    private int ucVideoSend;
    private int ucVideoRecv;

    public MediaAttribute() {
    }

    public MediaAttribute(int ucAudioSend, int ucAudioRecv, int ucVideoSend, int ucVideoRecv) {
        this.ucAudioSend = ucAudioSend;
        this.ucAudioRecv = ucAudioRecv;
        this.ucVideoSend = ucVideoSend;
        this.ucVideoRecv = ucVideoRecv;
    }

    public int getUcAudioSend() {
        return ucAudioSend;
    }

    public void setUcAudioSend(int ucAudioSend) {
        this.ucAudioSend = ucAudioSend;
    }

    public int getUcAudioRecv() {
        return ucAudioRecv;
    }

    public void setUcAudioRecv(int ucAudioRecv) {
        this.ucAudioRecv = ucAudioRecv;
    }

    public int getUcVideoSend() {
        return ucVideoSend;
    }

    public void setUcVideoSend(int ucVideoSend) {
        this.ucVideoSend = ucVideoSend;
    }

    public int getUcVideoRecv() {
        return ucVideoRecv;
    }

    public void setUcVideoRecv(int ucVideoRecv) {
        this.ucVideoRecv = ucVideoRecv;
    }

    /**
     * Reads the four ints in the exact order writeToParcel writes them: audio send, audio receive,
     * video send, video receive. Reordering only one side moves every value into the wrong field.
     */
    protected MediaAttribute(Parcel in) {
        ucAudioSend = in.readInt();
        ucAudioRecv = in.readInt();
        ucVideoSend = in.readInt();
        ucVideoRecv = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ucAudioSend);
        dest.writeInt(ucAudioRecv);
        dest.writeInt(ucVideoSend);
        dest.writeInt(ucVideoRecv);
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable machinery finds this static field by the name CREATOR to rebuild
     * instances, so it must stay public, static and named CREATOR.
     */
    public static final Creator<MediaAttribute> CREATOR = new Creator<MediaAttribute>() {
        @Override
        public MediaAttribute createFromParcel(Parcel in) {
            return new MediaAttribute(in);
        }

        @Override
        public MediaAttribute[] newArray(int size) {
            return new MediaAttribute[size];
        }
    };
}
