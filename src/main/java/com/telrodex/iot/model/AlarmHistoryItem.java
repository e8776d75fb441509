/*
 * Plain holder for one alarm history record: fifteen String fields, each with a getter and a
 * setter, and a toString that prints them all.
 */
package com.telrodex.iot.model;

/**
 * Setters accept any value, including null, and check nothing, so codes and times stay exactly the
 * text they were given.
 */
public class AlarmHistoryItem {
    /**
     * If this class is filled by Gson, as DeviceInfoItem is in DeviceInfo, JSON keys must match
     * these field names exactly, both the camelCase and the snake_case ones. A missing key leaves
     * its field null.
     */
    private String id;
    private String status;
    private String strType;
    private String strTypeName;
    private String install_building;
    private String imei;
    private String time;
    private String device_type;
    private String device_type_name;
    private String processor;
    private String process_time;
    private String cause_id;
    /**
     * Paired fields such as alarm_type and alarm_type_name are stored independently; setting one
     * does not change the other.
     */
    private String alarm_type;
    private String alarm_type_name;
    private String strDatabase;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrType() {
        return strType;
    }

    public void setStrTypeName(String strTypeName) {
        this.strTypeName = strTypeName;
    }

    public String getStrTypeName() {
        return strTypeName;
    }

    public void setInstall_building(String install_building) {
        this.install_building = install_building;
    }

    public String getInstall_building() {
        return install_building;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type_name(String device_type_name) {
        this.device_type_name = device_type_name;
    }

    public String getDevice_type_name() {
        return device_type_name;
    }

    public void setProcessor(String processor) {
        this.processor = processor;
    }

    public String getProcessor() {
        return processor;
    }

    public void setProcess_time(String process_time) {
        this.process_time = process_time;
    }

    public String getProcess_time() {
        return process_time;
    }

    public void setCause_id(String cause_id) {
        this.cause_id = cause_id;
    }

    public String getCause_id() {
        return cause_id;
    }

    public void setAlarm_type(String alarm_type) {
        this.alarm_type = alarm_type;
    }

    public String getAlarm_type() {
        return alarm_type;
    }

    public void setAlarm_type_name(String alarm_type_name) {
        this.alarm_type_name = alarm_type_name;
    }

    public String getAlarm_type_name() {
        return alarm_type_name;
    }

    public void setStrDatabase(String strDatabase) {
        this.strDatabase = strDatabase;
    }

    public String getStrDatabase() {
        return strDatabase;
    }

    /**
     * Quotes every field, so a record with only id "7" set prints as AlarmHistoryItem{id='7',
     * status='null', ...}. A null field shows as the text null inside quotes, the same as a stored
     * "null" string.
     */
    @Override
    public String toString() {
        return "AlarmHistoryItem{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", strType='" + strType + '\'' +
                ", strTypeName='" + strTypeName + '\'' +
                ", install_building='" + install_building + '\'' +
                ", imei='" + imei + '\'' +
                ", time='" + time + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_type_name='" + device_type_name + '\'' +
                ", processor='" + processor + '\'' +
                ", process_time='" + process_time + '\'' +
                ", cause_id='" + cause_id + '\'' +
                ", alarm_type='" + alarm_type + '\'' +
                ", alarm_type_name='" + alarm_type_name + '\'' +
                ", strDatabase='" + strDatabase + '\'' +
                '}';
    }
}
