/*
 * Carries a user context handle, an integer info value and a file name across processes as a
 * Parcelable. Writing and reading follow one order, long pUsrCtx, int dwInfo, string fileName, so
 * the Parcel constructor reached through CREATOR rebuilds the same values.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CallRecvInfoEntity implements Parcelable {


    private long pUsrCtx;
    private int dwInfo;
    private String fileName;

    public CallRecvInfoEntity(long pUsrCtx, int dwInfo, String fileName) {
        this.pUsrCtx = pUsrCtx;
        this.dwInfo = dwInfo;
        this.fileName = fileName;
    }

    /**
     * Must read in the order writeToParcel uses. A null fileName written by writeString reads back
     * as null.
     */
    protected CallRecvInfoEntity(Parcel in) {
        pUsrCtx = in.readLong();
        dwInfo = in.readInt();
        fileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pUsrCtx);
        dest.writeInt(dwInfo);
        dest.writeString(fileName);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptor is included.
        return 0;
    }

    public static final Creator<CallRecvInfoEntity> CREATOR = new Creator<CallRecvInfoEntity>() {
        @Override
        public CallRecvInfoEntity createFromParcel(Parcel in) {
            return new CallRecvInfoEntity(in);
        }

        @Override
        public CallRecvInfoEntity[] newArray(int size) {
            // Returns an array whose slots are all null.
            return new CallRecvInfoEntity[size];
        }
    };

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    public int getDwInfo() {
        return dwInfo;
    }

    public void setDwInfo(int dwInfo) {
        this.dwInfo = dwInfo;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
