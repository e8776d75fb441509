/*
 * Holds plain fields for the custom mark of an incoming call: a recall flag, a call time string, a
 * business number, a meeting caller and pfCallIn. It does not implement Parcelable.
 */
package com.renronor.idtma.jni.aidl;

public class CallInUserMarkEntity {


    private int ReCall;//1:表示主动重接。
    private String callTime;//呼叫时间
    private String bizNum;
    private String meetingCaller;
    private String pfCallIn;

    public int getReCall() {
        return ReCall;
    }

    public void setReCall(int reCall) {
        ReCall = reCall;
    }

    public String getCallTime() {
        return callTime;
    }

    /**
     * Stores the argument named startTime into callTime.
     */
    public void setCallTime(String startTime) {
        this.callTime = startTime;
    }

    public String getBizNum() {
        return bizNum;
    }

    public void setBizNum(String bizNum) {
        this.bizNum = bizNum;
    }

    public String getMeetingCaller() {
        return meetingCaller;
    }

    public void setMeetingCaller(String meetingCaller) {
        this.meetingCaller = meetingCaller;
    }

    public String getPfCallIn() {
        return pfCallIn;
    }

    public void setPfCallIn(String pfCallIn) {
        this.pfCallIn = pfCallIn;
    }

    /**
     * Sets only pfCallIn and meetingCaller, so ReCall stays 0 and the other strings stay null.
     */
    public CallInUserMarkEntity(String pfCallIn, String meetingCaller) {

        this.pfCallIn = pfCallIn;
        this.meetingCaller = meetingCaller;
    }

    public CallInUserMarkEntity() {
    }

}
