/*
 * Reports a user's status change or call status, keyed by the user number, as a Parcelable for
 * passing across Binder. The constructor and accessors store values unchecked, and each code means
 * only what the comment on its field lists. The Parcel constructor and writeToParcel share one
 * field order, and CREATOR rebuilds instances from it.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatusEntity implements Parcelable {
    /*
    * 状态类型
    * 1 用户状态信息
    *
    * 2 用户呼叫状态
    * */
    private int iType;
    private String ucNum;

    /*
    *  状态消息
    *  1 上线
    *  2 下线
    * */
    private int iStatus;
    /*
    *  1 用户申请停止转发
    *  2 业务类型
    *  3 业务应答类型
    * */
    private int iSrvType;

    /*
    * 呼叫状态信息
    * 0 成功
     1 失败
    * */
    private int iCallStatue;

    /**
     * Accepts any combination of values; nothing checks that iStatus or iCallStatue match the kind
     * given in iType.
     */
    public UserStatusEntity(int iType, String ucNum, int iStatus, int iSrvType, int iCallStatue) {
        this.iType = iType;
        this.ucNum = ucNum;
        this.iStatus = iStatus;
        this.iSrvType = iSrvType;
        this.iCallStatue = iCallStatue;
    }

    /**
     * Order must mirror writeToParcel: type, number, status, service type, call status.
     */
    protected UserStatusEntity(Parcel in) {
        iType = in.readInt();
        // readString returns null when a null ucNum was written.
        ucNum = in.readString();
        iStatus = in.readInt();
        iSrvType = in.readInt();
        iCallStatue = in.readInt();
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getUcNum() {
        return ucNum;
    }

    public void setUcNum(String ucNum) {
        this.ucNum = ucNum;
    }

    public int getiStatus() {
        return iStatus;
    }

    public void setiStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public int getiSrvType() {
        return iSrvType;
    }

    public void setiSrvType(int iSrvType) {
        this.iSrvType = iSrvType;
    }

    public int getiCallStatue() {
        return iCallStatue;
    }

    public void setiCallStatue(int iCallStatue) {
        this.iCallStatue = iCallStatue;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iType);
        dest.writeString(ucNum);
        dest.writeInt(iStatus);
        dest.writeInt(iSrvType);
        dest.writeInt(iCallStatue);
    }
    /**
     * Required by Parcelable; Binder uses it to build single instances and arrays.
     */
    public static final Creator<UserStatusEntity> CREATOR = new Creator<UserStatusEntity>() {
        @Override
        public UserStatusEntity createFromParcel(Parcel in) {
            return new UserStatusEntity(in);
        }

        @Override
        public UserStatusEntity[] newArray(int size) {
            return new UserStatusEntity[size];
        }
    };
}
