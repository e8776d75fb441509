package com.telrodex.iot.model.response;

/**
 * A reply of the form {"resultCode":..,"resultMsg":..,"resultData":{..}}; resultData is kept as
 * JSON text.
 */
public class Results {

    private String resultData;

    public String getResultData() {
        return resultData;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }
}
