/*
 * Holds work settings as plain strings and one boolean: the call forwarding targets, switches for
 * recording, half-duplex, group building and video uplink, and a blacklist reply. It is neither
 * Parcelable nor Serializable, and its accessors only store and return values.
 */
package com.renronor.idtma.jni.aidl;

/**
 * 工作信息实体
 */
public class WorkInfoEntity {
    /*
    * 无应答时呼叫指定目标
    * */
    private String CFU;


    /*
     * 立即呼叫指定目标
     * */
    private String CFNRc;

    /*
     * 遇忙呼叫指定目标
     * */
    private String CFB;


    /*
     * 延时呼叫指定目标
     * */
    private String CFNRy;

    /**
     *  是否开启录音
     */
    private String LG = "";


    /**
     *  是否开启半双工呼叫
     */
    public String halfSingleCall = "0";

    /**
     * 是否开启视频录像
     */
    public boolean videoRecording = false;

    /**
     * 是否开启群组建组状态
     */
    public String buildGroupState = "0";

    /**
     * 是否开启视频上行 开关
     */
    public String videoUpSwitch = "0";

    /**
     * 针对黑名单的返回值
     */
    public String addValue;

    /**
     * CFU, CFNRc, CFB and CFNRy have no initializer, so their getters return null until set.
     */
    public String getCFU() {
        return CFU;
    }

    public void setCFU(String CFU) {
        this.CFU = CFU;
    }

    public String getCFB() {
        return CFB;
    }

    public void setCFB(String CFB) {
        this.CFB = CFB;
    }


    public String getCFNRy() {
        return CFNRy;
    }

    public void setCFNRy(String CFNRy) {
        this.CFNRy = CFNRy;
    }

    /**
     * LG starts as an empty string, not null.
     */
    public String getLG() {
        return LG;
    }

    public void setLG(String LG) {
        this.LG = LG;
    }

    /**
     * halfSingleCall, videoRecording, buildGroupState, videoUpSwitch and addValue are public, so
     * direct field writes skip these setters; the string switches default to "0".
     */
    public String getHalfSingleCall() {
        return halfSingleCall;
    }

    public void setHalfSingleCall(String halfSingleCall) {
        this.halfSingleCall = halfSingleCall;
    }

    public String getCFNRc() {
        return CFNRc;
    }

    public void setCFNRc(String CFNRc) {
        this.CFNRc = CFNRc;
    }

    public boolean isVideoRecording() {
        return videoRecording;
    }

    public void setVideoRecording(boolean videoRecording) {
        this.videoRecording = videoRecording;
    }

    public String getBuildGroupState() {
        return buildGroupState;
    }

    public void setBuildGropuState(String buildGroupState) {
        this.buildGroupState = buildGroupState;
    }

    public String getVideoUpSwitch() {
        return videoUpSwitch;
    }

    public void setVideoUpSwitch(String videoUpSwitch) {
        this.videoUpSwitch = videoUpSwitch;

    }
    /**
     * Returns null until setAddvalue is called or the field is written directly.
     */
    public String getAddvalue() {
        return addValue;
    }

    public void setAddvalue(String addValue) {
        this.addValue = addValue;
    }


}
