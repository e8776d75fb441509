/*
 * Carries the reply to a user operation (its operation code, sequence number, result and user
 * record) across Android Binder calls as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the four fields in the same order, and CREATOR is how the platform rebuilds an
 * instance.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户操作应答
 */
public class UserOptResponse implements Parcelable {
    private int dwOptCode;
    private int dwSn;
    private int wRes;
    private UserData userData;

    public UserOptResponse(int dwOptCode, int dwSn, int wRes, UserData userData) {
        this.dwOptCode = dwOptCode;
        this.dwSn = dwSn;
        this.wRes = wRes;
        this.userData = userData;
    }

    /**
     * Reads in the exact order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    protected UserOptResponse(Parcel in) {
        dwOptCode = in.readInt();
        dwSn = in.readInt();
        wRes = in.readInt();
        // Uses UserData's class loader so the nested object resolves on the receiving side; a null
        // userData written by writeParcelable reads back as null.
        userData = in.readParcelable(UserData.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dwOptCode);
        dest.writeInt(dwSn);
        dest.writeInt(wRes);
        dest.writeParcelable(userData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserOptResponse> CREATOR = new Creator<UserOptResponse>() {
        @Override
        public UserOptResponse createFromParcel(Parcel in) {
            return new UserOptResponse(in);
        }

        @Override
        public UserOptResponse[] newArray(int size) {
            return new UserOptResponse[size];
        }
    };

    public int getDwOptCode() {
        return dwOptCode;
    }

    public void setDwOptCode(int dwOptCode) {
        this.dwOptCode = dwOptCode;
    }

    public int getDwSn() {
        return dwSn;
    }

    public void setDwSn(int dwSn) {
        this.dwSn = dwSn;
    }

    public int getwRes() {
        return wRes;
    }

    public void setwRes(int wRes) {
        this.wRes = wRes;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }
}
