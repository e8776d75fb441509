/*
 * Holds a title and an address set once by the constructor; the class exposes no accessors for
 * them.
 */
package com.telrodex.iot.model;

public class NewsInfo implements Cloneable {
    private String tittle;
    private String address;

    public NewsInfo(String tittle, String address) {
        this.tittle = tittle;
        this.address = address;
    }
}
