package com.telrodex.iot.model.response;

import java.util.List;

/**
 * The list part of a reply: {"data":[...]}. Each entry stays a JSON object.
 */
public class Datas {

    private List<Object> data;

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
