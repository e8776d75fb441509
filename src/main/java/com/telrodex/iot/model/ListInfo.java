/*
 * Pairs a title and an info String in public fields set by the constructor.
 */
package com.telrodex.iot.model;

public class ListInfo {
    public String tittle;
    public String info;

    public ListInfo(String tittle, String info) {
        this.tittle = tittle;
        this.info = info;
    }
}
