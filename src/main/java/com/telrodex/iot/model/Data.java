/*
 * Keeps the signed-in user's id, name and phone in one process-wide instance; init() creates it on
 * the first call and returns that same object afterwards, and login fills it through the setters.
 */
package com.telrodex.iot.model;

/**
 * The signed-in user, shared by the whole app. Filled at login.
 */
public class Data {

    private static Data sInstance;

    private String userId;
    private String userName;
    private String phone;

    /**
     * Private, so init() is the only way to get an instance.
     */
    private Data() {
    }

    /**
     * @return the one session instance
     */
    public static synchronized Data init() {
        // init() is synchronized, so two threads making the first call cannot each create an
        // instance.
        if (sInstance == null) {
            sInstance = new Data();
        }
        return sInstance;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
