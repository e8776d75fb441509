/*
 * Describes the answer to a call: a user context handle, a type code, a number and a name, plus
 * two optional strings that only the six-argument constructor sets. Instances travel as
 * Parcelables. The Parcel constructor reached through CREATOR reads back the layout that
 * writeToParcel produces, which is long pUsrCtx, int type, string num, string name.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CallAnswerEntity implements Parcelable {
    private long pUsrCtx;
    private String num;
    private String name;
    private int type;

    //自定义角色，自定义呼叫关联
    private String pcUserMark;
    private String pcUserCallRef;

    /**
     * Leaves pcUserMark and pcUserCallRef null.
     */
    public CallAnswerEntity(long pUsrCtx, int type, String num, String name) {
        this.pUsrCtx = pUsrCtx;
        this.type = type;
        this.num = num;
        this.name = name;
    }

    public CallAnswerEntity(long pUsrCtx, int type, String num, String name,
                            String pcUserMark, String pcUserCallRef) {
        this.pUsrCtx = pUsrCtx;
        this.type = type;
        this.num = num;
        this.name = name;

        this.pcUserMark = pcUserMark;
        this.pcUserCallRef = pcUserCallRef;
    }

    /**
     * The order must match writeToParcel field for field. readString returns null where a null
     * string was written.
     */
    protected CallAnswerEntity(Parcel in) {
        pUsrCtx = in.readLong();
        type = in.readInt();
        num = in.readString();
        name = in.readString();
    }

    public String getPcUserMark() {
        return pcUserMark;
    }

    public void setPcUserMark(String pcUserMark) {
        this.pcUserMark = pcUserMark;
    }

    public String getPcUserCallRef() {
        return pcUserCallRef;
    }

    public void setPcUserCallRef(String pcUserCallRef) {
        this.pcUserCallRef = pcUserCallRef;
    }

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pUsrCtx);
        dest.writeInt(type);
        dest.writeString(num);
        dest.writeString(name);
    }

    public static final Creator<CallAnswerEntity> CREATOR = new Creator<CallAnswerEntity>() {
        @Override
        public CallAnswerEntity createFromParcel(Parcel in) {
            return new CallAnswerEntity(in);
        }

        @Override
        public CallAnswerEntity[] newArray(int size) {
            return new CallAnswerEntity[size];
        }
    };
}
