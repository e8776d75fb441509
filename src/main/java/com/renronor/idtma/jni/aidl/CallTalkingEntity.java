/*
 * Holds the speaker on a call, as a number and a name, together with a user context handle. It is
 * a plain object that does not implement Parcelable, and all three values are set through the
 * constructor or the setters.
 */
package com.renronor.idtma.jni.aidl;

public class CallTalkingEntity {


    private long pUsrCtx;
    private String speakNum;
    private String speakName;



    public CallTalkingEntity(long pUsrCtx, String speakNum, String speakName) {
        this.pUsrCtx = pUsrCtx;
        this.speakNum = speakNum;
        this.speakName = speakName;
    }

    public String getSpeakNum() {
        return speakNum;
    }

    public void setSpeakNum(String speakNum) {
        this.speakNum = speakNum;
    }

    public String getSpeakName() {
        return speakName;
    }

    public void setSpeakName(String speakName) {
        this.speakName = speakName;
    }

    public long getpUsrCtx() {
        return pUsrCtx;
    }

    public void setpUsrCtx(long pUsrCtx) {
        this.pUsrCtx = pUsrCtx;
    }
    
}
