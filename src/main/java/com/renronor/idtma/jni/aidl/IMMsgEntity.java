/*
 * Holds one instant-message record made of eight strings and an int type code, and lets it cross
 * Android process boundaries as a Parcelable. writeToParcel flattens the fields and CREATOR
 * rebuilds them through the Parcel constructor, so the two must agree on field order. That order
 * is the eight strings followed by dwType, even though the public constructor takes dwType as its
 * second argument.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class IMMsgEntity implements Parcelable {
    private String pucSn;
    private String pcFrom;
    private String pcTo;
    private String pcTxt;
    private String pcFileName;
    private String pcSourceFileName;
    private String pcTime;
    private String dayTime;
    private int dwType;

    public IMMsgEntity(String pucSn, int dwType, String pcFrom, String pcTo, String pcTxt, String pcFileName, String pcSourceFileName, String pcTime, String dayTime) {
        this.pucSn = pucSn;
        this.pcFrom = pcFrom;
        this.pcTo = pcTo;
        this.pcTxt = pcTxt;
        this.pcFileName = pcFileName;
        this.pcSourceFileName = pcSourceFileName;
        this.pcTime = pcTime;
        this.dayTime = dayTime;
        this.dwType = dwType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go into the
     * same position in both methods, or every later read shifts and, for example, dwType would be
     * read from bytes that were written as a string.
     */
    protected IMMsgEntity(Parcel in) {
        pucSn = in.readString();
        pcFrom = in.readString();
        pcTo = in.readString();
        pcTxt = in.readString();
        pcFileName = in.readString();
        pcSourceFileName = in.readString();
        pcTime = in.readString();
        dayTime = in.readString();
        // dwType comes last on the wire, unlike its second place in the public constructor.
        dwType = in.readInt();
    }

    public int getDwType() {
        return dwType;
    }

    public void setDwType(int dwType) {
        this.dwType = dwType;
    }

    /**
     * Android's Parcelable contract requires this public static field named CREATOR, which the
     * framework uses to unparcel instances and arrays.
     */
    public static final Creator<IMMsgEntity> CREATOR = new Creator<IMMsgEntity>() {
        @Override
        public IMMsgEntity createFromParcel(Parcel in) {
            return new IMMsgEntity(in);
        }

        @Override
        public IMMsgEntity[] newArray(int size) {
            return new IMMsgEntity[size];
        }
    };

    /**
     * Leaves every string null and dwType 0. Parcel.writeString accepts null and readString
     * returns it as null, so an empty instance survives a round trip unchanged.
     */
    public IMMsgEntity() {
    }

    public String getPucSn() {
        return pucSn;
    }

    public void setPucSn(String pucSn) {
        this.pucSn = pucSn;
    }

    public String getPcFrom() {
        return pcFrom;
    }

    public void setPcFrom(String pcFrom) {
        this.pcFrom = pcFrom;
    }

    public String getPcTo() {
        return pcTo;
    }

    public void setPcTo(String pcTo) {
        this.pcTo = pcTo;
    }

    public String getPcTxt() {
        return pcTxt;
    }

    public void setPcTxt(String pcTxt) {
        this.pcTxt = pcTxt;
    }

    public String getPcFileName() {
        return pcFileName;
    }

    public void setPcFileName(String pcFileName) {
        this.pcFileName = pcFileName;
    }

    public String getPcSourceFileName() {
        return pcSourceFileName;
    }

    public void setPcSourceFileName(String pcSourceFileName) {
        this.pcSourceFileName = pcSourceFileName;
    }

    public String getPcTime() {
        return pcTime;
    }

    public void setPcTime(String pcTime) {
        this.pcTime = pcTime;
    }

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and an int, with no file descriptors.
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads: pucSn, pcFrom, pcTo, pcTxt,
     * pcFileName, pcSourceFileName, pcTime, dayTime, then dwType.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pucSn);
        dest.writeString(pcFrom);
        dest.writeString(pcTo);
        dest.writeString(pcTxt);
        dest.writeString(pcFileName);
        dest.writeString(pcSourceFileName);
        dest.writeString(pcTime);
        dest.writeString(dayTime);
        dest.writeInt(dwType);
    }
}
