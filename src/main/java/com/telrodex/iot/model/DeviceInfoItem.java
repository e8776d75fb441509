/*
 * Data holder that Gson fills from the device-info JSON in DeviceInfo: sixteen String fields with
 * getters, setters and a toString that DeviceInfo logs.
 */
package com.telrodex.iot.model;

/**
 * Gson matches JSON keys to these field names case-sensitively, so a key spelled "IMEI" would not
 * reach imei. Keys with no matching field are ignored, and absent keys leave their fields null.
 */
public class DeviceInfoItem {
    /**
     * Fields have package-private access, so classes in com.telrodex.iot.model can read them
     * without the getters.
     */
    String installPoint;
    String address;
    String contractPerson;
    String imei;
    String deviceStatus;
    String lastAlarm;
    String lastEvent;
    String deviceType;
    String deviceModel;
    String sensorStatus;
    /**
     * Kept as String: Gson stores a JSON number sent for signalStrength or cellVoltage as its
     * text, so 3.7 becomes "3.7", and nothing here parses it back to a number.
     */
    String signalStrength;
    String cellVoltage;
    String defence;
    String equipmentModel;
    String imsi;
    String iccid;

    /**
     * Getters return the stored reference as is, which is null when the response had no such key.
     */
    public String getInstallPoint() {
        return installPoint;
    }

    /**
     * Setters overwrite without checks. Gson sets the fields directly and does not call them.
     */
    public void setInstallPoint(String installPoint) {
        this.installPoint = installPoint;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContractPerson() {
        return contractPerson;
    }

    public void setContractPerson(String contractPerson) {
        this.contractPerson = contractPerson;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getLastAlarm() {
        return lastAlarm;
    }

    public void setLastAlarm(String lastAlarm) {
        this.lastAlarm = lastAlarm;
    }

    public String getLastEvent() {
        return lastEvent;
    }

    public void setLastEvent(String lastEvent) {
        this.lastEvent = lastEvent;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getSensorStatus() {
        return sensorStatus;
    }

    public void setSensorStatus(String sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }

    public String getCellVoltage() {
        return cellVoltage;
    }

    public void setCellVoltage(String cellVoltage) {
        this.cellVoltage = cellVoltage;
    }

    public String getDefence() {
        return defence;
    }

    public void setDefence(String defence) {
        this.defence = defence;
    }

    public String getEquipmentModel() {
        return equipmentModel;
    }

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * Prints the imei field under the label IMEI; that label affects only this text, not the JSON
     * mapping.
     */
    @Override
    public String toString() {
        return "DeviceInfoItem{" +
                "installPoint='" + installPoint + '\'' +
                ", address='" + address + '\'' +
                ", contractPerson='" + contractPerson + '\'' +
                ", IMEI='" + imei + '\'' +
                ", deviceStatus='" + deviceStatus + '\'' +
                ", lastAlarm='" + lastAlarm + '\'' +
                ", lastEvent='" + lastEvent + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", sensorStatus='" + sensorStatus + '\'' +
                ", signalStrength='" + signalStrength + '\'' +
                ", cellVoltage='" + cellVoltage + '\'' +
                ", defence='" + defence + '\'' +
                ", equipmentModel='" + equipmentModel + '\'' +
                ", imsi='" + imsi + '\'' +
                ", iccid='" + iccid + '\'' +
                '}';
    }
}
