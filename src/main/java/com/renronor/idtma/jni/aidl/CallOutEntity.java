/*
 * Gathers the parameters for placing an outgoing call: target number and name, service type, a
 * MediaAttribute, a mark string, business number and type, call type, a call context, an auto-mute
 * flag and a start time. The object is built with the no-argument constructor and setters and can
 * then be parceled. writeToParcel and the Parcel constructor reached through CREATOR share one
 * fixed order. The View field lives only on the local object and is not part of that layout.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class CallOutEntity implements Parcelable {
    private String callToNumber;
    private String callToName;
    private int srvType;
    private MediaAttribute mediaAttribute;
    /**
     * Not written to the parcel, so an instance created by CREATOR has view null.
     */
    private View view;
    private String pcUserMark;

    private String bizNum;
    private String bizType;
    private String callType;
    private int callContext;//呼叫上下文
    private int iAutoMic;//自动静音
    private String callTime;//启呼叫时间

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public int getiAutoMic() {
        return iAutoMic;
    }

    public void setiAutoMic(int iAutoMic) {
        this.iAutoMic = iAutoMic;
    }

    public int getCallContext() {
        return callContext;
    }

    public void setCallContext(int callContext) {
        this.callContext = callContext;
    }

    public String getCallToNumber() {
        return callToNumber;
    }

    public void setCallToNumber(String callToNumber) {
        this.callToNumber = callToNumber;
    }

    public String getCallToName() {
        return callToName;
    }

    public void setCallToName(String callToName) {
        this.callToName = callToName;
    }

    public int getSrvType() {
        return srvType;
    }

    public void setSrvType(int srvType) {
        this.srvType = srvType;
    }

    public MediaAttribute getMediaAttribute() {
        return mediaAttribute;
    }

    public void setMediaAttribute(MediaAttribute mediaAttribute) {
        this.mediaAttribute = mediaAttribute;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getPcUserMark() {
        return pcUserMark;
    }

    public void setPcUserMark(String pcUserMark) {
        this.pcUserMark = pcUserMark;
    }

    /**
     * All ints start at zero and all references at null, and callers set what the call needs.
     */
    public CallOutEntity() {
    }

    public String getBizNum() {
        return bizNum;
    }

    public void setBizNum(String bizNum) {
        this.bizNum = bizNum;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callToNumber);
        dest.writeString(callToName);
        dest.writeInt(srvType);
        // writeParcelable records the class name of the object before its data. It also accepts
        // null, which reads back as null.
        dest.writeParcelable(mediaAttribute, flags);
        dest.writeString(pcUserMark);
        dest.writeString(bizNum);
        dest.writeString(bizType);
        dest.writeString(callType);
        dest.writeInt(callContext);
        dest.writeInt(iAutoMic);
        dest.writeString(callTime);
    }

    public static final Creator<CallOutEntity> CREATOR = new Creator<CallOutEntity>() {
        @Override
        public CallOutEntity createFromParcel(Parcel in) {
            return new CallOutEntity(in);
        }

        @Override
        public CallOutEntity[] newArray(int size) {
            return new CallOutEntity[size];
        }
    };

    /**
     * Reads in writeToParcel order: two strings, an int, the MediaAttribute, four strings, two
     * ints, then one string.
     */
    protected CallOutEntity(Parcel in) {
        callToNumber = in.readString();
        callToName = in.readString();
        srvType = in.readInt();
        // Passes the class loader of MediaAttribute so that readParcelable can resolve the class
        // name that writeParcelable recorded.
        mediaAttribute = in.readParcelable(MediaAttribute.class.getClassLoader());
        pcUserMark = in.readString();
        bizNum = in.readString();
        bizType = in.readString();
        callType = in.readString();
        callContext = in.readInt();
        iAutoMic = in.readInt();
        callTime = in.readString();
    }


}
