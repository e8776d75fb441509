/*
 * Pairs a long context value with an int indication code; the only constructor needs both, though
 * the setters can change either one later.
 */
package com.renronor.idtma.jni.aidl;

public class TakeRightEntity {
    private long pUsrCtx;
    private int uiInd;

    public TakeRightEntity(long pUsrCtx, int uiInd) {
        this.pUsrCtx = pUsrCtx;
        this.uiInd = uiInd;
    }

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }

    public int getUiInd() {
        return uiInd;
    }

    public void setUiInd(int uiInd) {
        this.uiInd = uiInd;
    }
}
