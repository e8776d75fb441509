/*
 * Carries the details of an incoming call as a Parcelable: local and peer numbers, the peer name,
 * a service type, audio and video codec values for each direction, an extra-info handle and two
 * identifying strings. writeToParcel and the Parcel constructor reached through CREATOR use the
 * same twelve-field order, ending with pfCallIn and pcUserCallRef. The no-argument constructor and
 * the setters let the fields be filled one at a time instead.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class CallInEntity implements Parcelable {

    private int id;
    private String pcMyNum;//本端号码
    private String pcPeerNum;//对端号码
    private String pcPeerName;//对端名称
    private int SrvType;//业务类型
    private int iAudioRecv;//音频接收编码
    private int iAudioSend;//音频发送编码
    private int iVideoRecv;//视频接收编码
    private int iVideoSend;//视频发送编码
    private long pExtInfo;//使用户能将额外的信息传给用户

    private String pfCallIn;//会议编号
    private String pcUserCallRef;//自定义呼叫关联


    /**
     * Leaves every int and pExtInfo at zero and every string null until setters run.
     */
    public CallInEntity() {
    }

    /**
     * Leaves pcUserCallRef null. When parceled, that null is written and then read back as null.
     */
    public CallInEntity(int id, String pcMyNum, String pcPeerNum, String pcPeerName, int srvType, int iAudioRecv, int iAudioSend, int iVideoRecv, int iVideoSend, long pExtInfo, String pfCallIn) {
        this.id = id;
        this.pcMyNum = pcMyNum;
        this.pcPeerNum = pcPeerNum;
        this.pcPeerName = pcPeerName;
        SrvType = srvType;
        this.iAudioRecv = iAudioRecv;
        this.iAudioSend = iAudioSend;
        this.iVideoRecv = iVideoRecv;
        this.iVideoSend = iVideoSend;
        this.pExtInfo = pExtInfo;
        this.pfCallIn = pfCallIn;
    }

    /**
     * Same as the previous constructor, but also sets pcUserCallRef, the twelfth field of the
     * parcel layout.
     */
    public CallInEntity(int id, String pcMyNum, String pcPeerNum, String pcPeerName, int srvType, int iAudioRecv, int iAudioSend, int iVideoRecv, int iVideoSend, long pExtInfo, String pfCallIn, String pcUserCallRef) {
        this.id = id;
        this.pcMyNum = pcMyNum;
        this.pcPeerNum = pcPeerNum;
        this.pcPeerName = pcPeerName;
        SrvType = srvType;
        this.iAudioRecv = iAudioRecv;
        this.iAudioSend = iAudioSend;
        this.iVideoRecv = iVideoRecv;
        this.iVideoSend = iVideoSend;
        this.pExtInfo = pExtInfo;
        this.pfCallIn = pfCallIn;
        this.pcUserCallRef = pcUserCallRef;
    }

    public String getPcUserCallRef() {
        return pcUserCallRef;
    }

    public void setPcUserCallRef(String pcUserCallRef) {
        this.pcUserCallRef = pcUserCallRef;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPcMyNum() {
        return pcMyNum;
    }

    public void setPcMyNum(String pcMyNum) {
        this.pcMyNum = pcMyNum;
    }

    public String getPcPeerNum() {
        return pcPeerNum;
    }

    public void setPcPeerNum(String pcPeerNum) {
        this.pcPeerNum = pcPeerNum;
    }

    public String getPcPeerName() {
        return pcPeerName;
    }

    public void setPcPeerName(String pcPeerName) {
        this.pcPeerName = pcPeerName;
    }

    public int getSrvType() {
        return SrvType;
    }

    public void setSrvType(int srvType) {
        SrvType = srvType;
    }

    public int getiAudioRecv() {
        return iAudioRecv;
    }

    public void setiAudioRecv(int iAudioRecv) {
        this.iAudioRecv = iAudioRecv;
    }

    public int getiAudioSend() {
        return iAudioSend;
    }

    public void setiAudioSend(int iAudioSend) {
        this.iAudioSend = iAudioSend;
    }

    public int getiVideoRecv() {
        return iVideoRecv;
    }

    public void setiVideoRecv(int iVideoRecv) {
        this.iVideoRecv = iVideoRecv;
    }

    public int getiVideoSend() {
        return iVideoSend;
    }

    public void setiVideoSend(int iVideoSend) {
        this.iVideoSend = iVideoSend;
    }

    public long getpExtInfo() {
        return pExtInfo;
    }

    public void setpExtInfo(long pExtInfo) {
        this.pExtInfo = pExtInfo;
    }

    public String getPfCallIn() {
        return pfCallIn;
    }

    public void setPfCallIn(String pfCallIn) {
        this.pfCallIn = pfCallIn;
    }


    @Override
    public int describeContents() {
        // Zero because none of the twelve fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(pcMyNum);
        dest.writeString(pcPeerNum);
        dest.writeString(pcPeerName);
        dest.writeInt(SrvType);
        dest.writeInt(iAudioRecv);
        dest.writeInt(iAudioSend);
        dest.writeInt(iVideoRecv);
        dest.writeInt(iVideoSend);
        dest.writeLong(pExtInfo);
        dest.writeString(pfCallIn);
        dest.writeString(pcUserCallRef);
    }

    public static final Creator<CallInEntity> CREATOR = new Creator<CallInEntity>() {
        @Override
        public CallInEntity createFromParcel(Parcel in) {

            // Delegates to the protected Parcel constructor so that the reading logic lives in one
            // place.
            return new CallInEntity(in);
        }

        @Override
        public CallInEntity[] newArray(int size) {
            // Allocates an array of the given size with every slot null.
            return new CallInEntity[size];
        }
    };

    /**
     * Mirrors writeToParcel step by step. For example, reading pExtInfo with readInt instead of
     * readLong would shift pfCallIn and pcUserCallRef onto the wrong bytes.
     */
    protected CallInEntity(Parcel in) {
        id = in.readInt();
        pcMyNum = in.readString();
        pcPeerNum = in.readString();
        pcPeerName = in.readString();
        SrvType = in.readInt();
        iAudioRecv = in.readInt();
        iAudioSend = in.readInt();
        iVideoRecv = in.readInt();
        iVideoSend = in.readInt();
        pExtInfo = in.readLong();
        pfCallIn = in.readString();
        pcUserCallRef =in.readString();
    }

}
