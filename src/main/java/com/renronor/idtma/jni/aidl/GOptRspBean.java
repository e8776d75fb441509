/*
 * Plain holder for three ints, dwOptCode, dwSn and wRes. They are filled either all at once by the
 * three-argument constructor, or one by one through setters after the no-argument constructor,
 * which leaves each at zero.
 */
package com.renronor.idtma.jni.aidl;

public class GOptRspBean {
    private int dwOptCode;
    private int dwSn;
    private int wRes;

    public GOptRspBean() {
    }

    public GOptRspBean(int dwOptCode, int dwSn, int wRes) {
        this.dwOptCode = dwOptCode;
        this.dwSn = dwSn;
        this.wRes = wRes;
    }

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

}
