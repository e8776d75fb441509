/*
 * Pairs an alarm address with a boolean button state, both public and changeable after
 * construction.
 */
package com.telrodex.iot.model;

public class ListUnitItem {
    public String alarm_address;
    public boolean button_state;

    public ListUnitItem(String alarm_address, boolean button_state) {
        this.alarm_address = alarm_address;
        this.button_state = button_state;
    }
}
