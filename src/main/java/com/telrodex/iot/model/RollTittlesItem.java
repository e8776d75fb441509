/*
 * Holds three String values, type, sum and fault, each with a getter and a setter.
 */
package com.telrodex.iot.model;

/**
 * @ClassName: RollTittlesItem
 */
public class RollTittlesItem {
    private String type;
    private String sum;
    private String fault;

    public RollTittlesItem(String type, String sum, String fault) {
        this.type = type;
        this.sum = sum;
        this.fault = fault;
    }

    public String getType() {
        return type;
    }

    /**
     * Each setter returns this, so calls chain, as in item.setSum("3").setFault("1"); sum and
     * fault stay text and are never parsed.
     */
    public RollTittlesItem setType(String type) {
        this.type = type;
        return this;
    }

    public String getSum() {
        return sum;
    }

    public RollTittlesItem setSum(String sum) {
        this.sum = sum;
        return this;
    }

    public String getFault() {
        return fault;
    }

    public RollTittlesItem setFault(String fault) {
        this.fault = fault;
        return this;
    }

    /**
     * Prints all three fields in quotes, with an unset field shown as 'null'.
     */
    @Override
    public String toString() {
        return "RollTittlesItem{" +
                "type='" + type + '\'' +
                ", sum='" + sum + '\'' +
                ", fault='" + fault + '\'' +
                '}';
    }
}
