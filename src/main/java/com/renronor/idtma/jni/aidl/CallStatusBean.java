/*
 * Tracks the state of one call in a plain object: its target number, service type and
 * MediaAttribute when the call is placed, and its call id and cause once they are reported.
 * srvType and callContext start at -1, and they keep that value until a constructor or setter
 * fills them.
 */
package com.renronor.idtma.jni.aidl;

public class CallStatusBean {
    private int srvType = -1;
    private String callToNumber;
    private MediaAttribute mediaAttribute;
    private long callContext = -1;//呼叫标识
    private int callId;//通话标识
    private int cause;

    /**
     * Leaves srvType at -1 and leaves callToNumber and mediaAttribute null.
     */
    public CallStatusBean(long callContext, int callId, int cause) {
        this.callContext = callContext;
        this.callId = callId;
        this.cause = cause;
    }

    /**
     * Leaves callId and cause at zero.
     */
    public CallStatusBean(String callToNumber, int srvType, MediaAttribute mediaAttribute, long callContext) {
        this.callToNumber = callToNumber;
        this.srvType = srvType;
        this.mediaAttribute = mediaAttribute;
        this.callContext = callContext;
    }

    /**
     * Keeps srvType and callContext at -1 and all other fields at their defaults.
     */
    public CallStatusBean() {
    }

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getCause() {
        return cause;
    }

    public void setCause(int cause) {
        this.cause = cause;
    }

    public String getCallToNumber() {
        return callToNumber;
    }

    public void setCallToNumber(String callToNumber) {
        this.callToNumber = callToNumber;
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

    public long getCallContext() {
        return callContext;
    }

    public void setCallContext(long callContext) {
        this.callContext = callContext;
    }
}
