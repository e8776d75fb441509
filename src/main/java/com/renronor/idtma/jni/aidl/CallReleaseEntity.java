/*
 * Reports a released call as a Parcelable holding an int id, a user context handle and an int
 * cause. writeToParcel and the Parcel constructor reached through CREATOR both use the order int
 * id, long pUsrCtx, int uiCause.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CallReleaseEntity implements Parcelable {
    private int id;
    private long pUsrCtx;
    private int uiCause;

    public CallReleaseEntity(int id, long pUsrCtx, int uiCause) {
        this.id = id;
        this.pUsrCtx = pUsrCtx;
        this.uiCause = uiCause;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    public int getUiCause() {
        return uiCause;
    }

    public void setUiCause(int uiCause) {
        this.uiCause = uiCause;
    }

    /**
     * Reads in the same order as writeToParcel. Reading pUsrCtx before id would combine the id
     * with part of pUsrCtx into a wrong long.
     */
    protected CallReleaseEntity(Parcel in) {
        id = in.readInt();
        pUsrCtx = in.readLong();
        uiCause = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeLong(pUsrCtx);
        dest.writeInt(uiCause);
    }

    @Override
    public int describeContents() {
        // Zero because there are no file descriptors.
        return 0;
    }

    public static final Creator<CallReleaseEntity> CREATOR = new Creator<CallReleaseEntity>() {
        @Override
        public CallReleaseEntity createFromParcel(Parcel in) {
            return new CallReleaseEntity(in);
        }

        @Override
        public CallReleaseEntity[] newArray(int size) {
            return new CallReleaseEntity[size];
        }
    };
}
