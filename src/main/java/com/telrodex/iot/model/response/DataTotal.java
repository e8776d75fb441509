package com.telrodex.iot.model.response;

import java.util.List;

/**
 * A paged reply: {"total":N,"data":[...]}. Each data entry stays a JSON object.
 */
public class DataTotal {

    private int total;
    private List<Object> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Object> getData() {
        return data;
    }

    public void setData(List<Object> data) {
        this.data = data;
    }
}
