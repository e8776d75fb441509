/*
 * Records one group-and-user entry as a Parcelable: an operation code, a group number and name, a
 * user number and name, and a user attribute. The only public constructor takes no arguments, so
 * callers fill the fields through setters before writing the object to a parcel.
 */
package com.renronor.idtma.jni.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class OamGroupData implements Parcelable {

    private int dwOptCode;
    private String pucGNum;
    private String pucGName;
    private String pucUNum;
    private String pucUName;
    private int ucUAttr;

    /**
     * Reads an int, four strings, then an int. This must stay in step with writeToParcel, or the
     * strings and ints land in the wrong fields.
     */
    protected OamGroupData(Parcel in) {
        dwOptCode = in.readInt();
        pucGNum = in.readString();
        pucGName = in.readString();
        pucUNum = in.readString();
        pucUName = in.readString();
        ucUAttr = in.readInt();
    }

    /**
     * The framework locates this public static CREATOR to unparcel instances; newArray returns an
     * array of nulls.
     */
    public static final Creator<OamGroupData> CREATOR = new Creator<OamGroupData>() {
        @Override
        public OamGroupData createFromParcel(Parcel in) {
            return new OamGroupData(in);
        }

        @Override
        public OamGroupData[] newArray(int size) {
            return new OamGroupData[size];
        }
    };

    /**
     * Leaves the strings null and both ints 0. Null strings pass through writeString and
     * readString as null.
     */
    public OamGroupData() {
    }

    public int getDwOptCode() {
        return dwOptCode;
    }

    public void setDwOptCode(int dwOptCode) {
        this.dwOptCode = dwOptCode;
    }

    public String getPucGNum() {
        return pucGNum;
    }

    public void setPucGNum(String pucGNum) {
        this.pucGNum = pucGNum;
    }

    public String getPucGName() {
        return pucGName;
    }

    public void setPucGName(String pucGName) {
        this.pucGName = pucGName;
    }

    public String getPucUNum() {
        return pucUNum;
    }

    public void setPucUNum(String pucUNum) {
        this.pucUNum = pucUNum;
    }

    public String getPucUName() {
        return pucUName;
    }

    public void setPucUName(String pucUName) {
        this.pucUName = pucUName;
    }

    public int getUcUAttr() {
        return ucUAttr;
    }

    public void setUcUAttr(int ucUAttr) {
        this.ucUAttr = ucUAttr;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes dwOptCode, pucGNum, pucGName, pucUNum, pucUName, then ucUAttr, matching the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dwOptCode);
        dest.writeString(pucGNum);
        dest.writeString(pucGName);
        dest.writeString(pucUNum);
        dest.writeString(pucUName);
        dest.writeInt(ucUAttr);
    }
}
