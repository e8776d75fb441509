/*
 * A mutable pair of login status values with plain getters and setters; both ints are 0 until set.
 */
package com.renronor.idtma.jni.aidl;

/**
 * 登录状态：result 1 为已登录，state 为原因值。
 */
public class LoginResult {
    private int result;
    private int state;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
