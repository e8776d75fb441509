/*
 * Plain holder for an event string and an integer TmLen that callback results have in common. Both
 * are set only through setters.
 */
package com.renronor.idtma.jni.aidl;

public class CommCallBack {
    /*公共返回数据*/
    private String Event;
    private int TmLen;


    public String getEvent() {
        return Event;
    }

    public void setEvent(String event) {
        Event = event;
    }

    public int getTmLen() {
        return TmLen;
    }

    public void setTmLen(int tmLen) {
        TmLen = tmLen;
    }
}
