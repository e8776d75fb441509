/*
 * A user record that can travel as a Parcelable: 27 fields of strings, ints and two longs, filled
 * either by the full constructor or by reading a Parcel. The constructor's parameters, the Parcel
 * constructor and writeToParcel all list the fields in the same order. Keeping that shared order
 * is the rule when adding or removing a field. Only the number and the priority have getters here.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户数据，用户查询应答（IDT_UOptRsp）带回。
 */
public class UserData implements Parcelable {
    /**
     * Strings may be null; Parcel's writeString and readString carry a null through as null.
     */
    private String ucNum;
    private String ucName;
    private String ucPwd;
    private int ucType;
    private int ucAttr;
    private int ucStatus;
    private int ucPriority;
    private int ucConCurrent;
    private String ucIP;
    private int iPort;
    private String ucAddr;
    private String ucContact;
    private String ucDesc;
    /**
     * cTime and vTime are the only long fields and must go through writeLong and readLong; reading
     * either one as an int would shift every field after it.
     */
    private long cTime;
    private long vTime;
    private String workInfo;
    private String ucUserProxy;
    private int iDataRole;
    private int iMenuRole;
    private String ucDeptNum;
    private String ucID;
    private String ucWorkID;
    private String ucWorkUnit;
    private String ucTitle;
    private String ucCarID;
    private String ucTel;
    private String ucOther;

    /**
     * Parameter order matches the field order used by the two Parcel methods, so a new field
     * belongs at the same position in all three places.
     */
    public UserData(String ucNum, String ucName, String ucPwd, int ucType, int ucAttr, int ucStatus,
            int ucPriority, int ucConCurrent, String ucIP, int iPort, String ucAddr, String ucContact,
            String ucDesc, long cTime, long vTime, String workInfo, String ucUserProxy, int iDataRole,
            int iMenuRole, String ucDeptNum, String ucID, String ucWorkID, String ucWorkUnit, String ucTitle,
            String ucCarID, String ucTel, String ucOther) {
        this.ucNum = ucNum;
        this.ucName = ucName;
        this.ucPwd = ucPwd;
        this.ucType = ucType;
        this.ucAttr = ucAttr;
        this.ucStatus = ucStatus;
        this.ucPriority = ucPriority;
        this.ucConCurrent = ucConCurrent;
        this.ucIP = ucIP;
        this.iPort = iPort;
        this.ucAddr = ucAddr;
        this.ucContact = ucContact;
        this.ucDesc = ucDesc;
        this.cTime = cTime;
        this.vTime = vTime;
        this.workInfo = workInfo;
        this.ucUserProxy = ucUserProxy;
        this.iDataRole = iDataRole;
        this.iMenuRole = iMenuRole;
        this.ucDeptNum = ucDeptNum;
        this.ucID = ucID;
        this.ucWorkID = ucWorkID;
        this.ucWorkUnit = ucWorkUnit;
        this.ucTitle = ucTitle;
        this.ucCarID = ucCarID;
        this.ucTel = ucTel;
        this.ucOther = ucOther;
    }

    public String getUcNum() {
        return ucNum;
    }

    public int getUcPriority() {
        return ucPriority;
    }

    /**
     * A Parcel holds no field names, only values in sequence. This must read exactly what
     * writeToParcel wrote, type by type: three strings, five ints, a string, an int, three
     * strings, two longs, two strings, two ints, then eight strings.
     */
    protected UserData(Parcel in) {
        ucNum = in.readString();
        ucName = in.readString();
        ucPwd = in.readString();
        ucType = in.readInt();
        ucAttr = in.readInt();
        ucStatus = in.readInt();
        ucPriority = in.readInt();
        ucConCurrent = in.readInt();
        ucIP = in.readString();
        iPort = in.readInt();
        ucAddr = in.readString();
        ucContact = in.readString();
        ucDesc = in.readString();
        cTime = in.readLong();
        vTime = in.readLong();
        workInfo = in.readString();
        ucUserProxy = in.readString();
        iDataRole = in.readInt();
        iMenuRole = in.readInt();
        ucDeptNum = in.readString();
        ucID = in.readString();
        ucWorkID = in.readString();
        ucWorkUnit = in.readString();
        ucTitle = in.readString();
        ucCarID = in.readString();
        ucTel = in.readString();
        ucOther = in.readString();
    }

    /**
     * Writes the 27 values in the order the Parcel constructor reads them; flags goes unused
     * because no field is itself a Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ucNum);
        dest.writeString(ucName);
        dest.writeString(ucPwd);
        dest.writeInt(ucType);
        dest.writeInt(ucAttr);
        dest.writeInt(ucStatus);
        dest.writeInt(ucPriority);
        dest.writeInt(ucConCurrent);
        dest.writeString(ucIP);
        dest.writeInt(iPort);
        dest.writeString(ucAddr);
        dest.writeString(ucContact);
        dest.writeString(ucDesc);
        dest.writeLong(cTime);
        dest.writeLong(vTime);
        dest.writeString(workInfo);
        dest.writeString(ucUserProxy);
        dest.writeInt(iDataRole);
        dest.writeInt(iMenuRole);
        dest.writeString(ucDeptNum);
        dest.writeString(ucID);
        dest.writeString(ucWorkID);
        dest.writeString(ucWorkUnit);
        dest.writeString(ucTitle);
        dest.writeString(ucCarID);
        dest.writeString(ucTel);
        dest.writeString(ucOther);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable machinery finds this static field by the name CREATOR when it rebuilds
     * a UserData, so the name and the modifiers must stay.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
