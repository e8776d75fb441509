/*
 * Groups an alarm's address, address detail and three int values as public fields, set by the
 * constructor but writable afterward.
 */
package com.telrodex.iot.model;

public class ListAlarmDetails {
    public String alarm_address;
    public String alarm_address_detail;
    public int alarm_person;
    public int alarm_floor;
    public int alarm_device;

    public ListAlarmDetails(String alarm_address, String alarm_address_detail, int alarm_person, int alarm_floor, int alarm_device) {
        this.alarm_address = alarm_address;
        this.alarm_address_detail = alarm_address_detail;
        this.alarm_person = alarm_person;
        this.alarm_floor = alarm_floor;
        this.alarm_device = alarm_device;
    }
}
