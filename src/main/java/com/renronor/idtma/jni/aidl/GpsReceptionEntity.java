/*
 * Holds one received GPS report for a terminal number: a status, longitude and latitude, speed,
 * direction, and the report time split into six integer fields, each set once by the constructor.
 */
package com.renronor.idtma.jni.aidl;

/**
 * 收到的终端 GPS 上报。
 */
public class GpsReceptionEntity {
    private String ucNum;
    private int ucStatus;
    private float longitude;
    private float latitude;
    private float speed;
    private float direction;
    /**
     * Kept as separate ints exactly as given, with no check that together they form a valid time.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public GpsReceptionEntity(String ucNum, int ucStatus, float longitude, float latitude, float speed,
                              float direction, int year, int month, int day, int hour, int minute, int second) {
        this.ucNum = ucNum;
        this.ucStatus = ucStatus;
        this.longitude = longitude;
        this.latitude = latitude;
        this.speed = speed;
        this.direction = direction;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
}
