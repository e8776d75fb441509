/*
 * Holds one device record as a plain mutable bean: every field is private and is reached only
 * through a matching setter and getter that store or return the value unchanged. Numeric codes
 * such as status, camera, the four sensors, armed and the interphone flags sit beside separate
 * String fields for their display text, and nothing here keeps the two in step. No constructor is
 * declared, so an instance starts from the default one with int fields at 0 and the String and
 * Date fields at null, and is filled by calling setters. Accessor names copy the field names,
 * underscores included.
 */
package com.telrodex.iot.model;

import java.util.Date;

public class DeviceItem {
    /**
     * No format or length check is made on the IMEI; any String, including null or empty, is kept
     * as given.
     */
    private String imei;
    private String region_manager_id;
    private String regionManagerName;
    /**
     * status and statusName are set independently: calling setStatus(2) leaves statusName at
     * whatever was stored before, so a caller that changes one must set the other itself.
     */
    private int status;
    private String statusName;
    private String iccid;
    /**
     * device_type is a String code while deviceTypeName holds its text; unlike status, this code
     * is not an int.
     */
    private String device_type;
    private String deviceTypeName;
    private String sw_version;
    private String install_location;
    private String install_building;
    private String install_floor;
    /**
     * battery_level takes any int value, negative included, with no range check; battery_voltage
     * and signal_strength are Strings and are never parsed here.
     */
    private int battery_level;
    private String battery_voltage;
    private String signal_strength;
    private String network_type;
    private String networkTypeName;
    private String principal;
    private String principalName;
    /**
     * camera and the sensor fields below are int flags, each with its own name field; an unset
     * flag reads 0, which cannot be told apart from an explicit 0.
     */
    private int camera;
    private String cameraName;
    private int gas_sensor;
    private String gasSensorName;
    private int smoke_sensor;
    private String smokeSensorName;
    private int door_sensor;
    private String doorSensorName;
    private int infrared_sensor;
    private String infraredSensorName;
    private int armed;
    private String armedName;
    /**
     * created_time keeps the Date reference passed to the setter, not a copy.
     */
    private Date created_time;
    /**
     * extra is an opaque String that this class never looks into.
     */
    private String extra;
    /**
     * Coordinates stay as text; nothing here parses or range-checks them, so a caller needing
     * numbers must convert them and handle bad input itself.
     */
    private String longitude;
    private String latitude;
    /**
     * The interphone flags are int while is_on_line below is a String, so callers compare the two
     * kinds of flag differently, as numbers versus text.
     */
    private int is_interphone;
    private String is_interphone_name;
    private int is_login_interphone;
    private String is_login_interphone_name;
    private String interphone_id;
    private String interphone_group_id;
    /**
     * interphone_pwd is stored and returned as plain text by its setter and getter, with no change
     * applied.
     */
    private String interphone_pwd;
    private String interphone_ip;
    private String interphone_port;
    /**
     * The three phone fields are free text with no check on number format.
     */
    private String one_key_police_phone;
    private String function_phone1;
    private String function_phone2;
    /**
     * is_on_line is a String, so its unset value is null rather than 0 as for the int flags above.
     */
    private String is_on_line;
    private String is_on_line_name;
    /**
     * The four address parts are independent Strings; none is required and no combined address is
     * built here.
     */
    private String province;
    private String city;
    private String district;
    private String street;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei() {
        return imei;
    }

    /**
     * region_manager_id is kept as a String, and regionManagerName is a separate field that this
     * setter leaves untouched.
     */
    public void setRegion_manager_id(String region_manager_id) {
        this.region_manager_id = region_manager_id;
    }

    public String getRegion_manager_id() {
        return region_manager_id;
    }

    public void setRegionManagerName(String regionManagerName) {
        this.regionManagerName = regionManagerName;
    }

    public String getRegionManagerName() {
        return regionManagerName;
    }

    /**
     * Accepts any int; there is no check that the code is one the rest of the program knows.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getIccid() {
        return iccid;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public void setSw_version(String sw_version) {
        this.sw_version = sw_version;
    }

    public String getSw_version() {
        return sw_version;
    }

    public void setInstall_location(String install_location) {
        this.install_location = install_location;
    }

    public String getInstall_location() {
        return install_location;
    }

    public void setInstall_building(String install_building) {
        this.install_building = install_building;
    }

    public String getInstall_building() {
        return install_building;
    }

    public void setInstall_floor(String install_floor) {
        this.install_floor = install_floor;
    }

    public String getInstall_floor() {
        return install_floor;
    }

    public void setBattery_level(int battery_level) {
        this.battery_level = battery_level;
    }

    /**
     * Returns 0 when setBattery_level was never called, the same value as a reported level of
     * zero.
     */
    public int getBattery_level() {
        return battery_level;
    }

    public void setBattery_voltage(String battery_voltage) {
        this.battery_voltage = battery_voltage;
    }

    public String getBattery_voltage() {
        return battery_voltage;
    }

    public void setSignal_strength(String signal_strength) {
        this.signal_strength = signal_strength;
    }

    public String getSignal_strength() {
        return signal_strength;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    public String getNetworkTypeName() {
        return networkTypeName;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipalName(String principalName) {
        this.principalName = principalName;
    }

    public String getPrincipalName() {
        return principalName;
    }

    public void setCamera(int camera) {
        this.camera = camera;
    }

    public int getCamera() {
        return camera;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setGas_sensor(int gas_sensor) {
        this.gas_sensor = gas_sensor;
    }

    public int getGas_sensor() {
        return gas_sensor;
    }

    public void setGasSensorName(String gasSensorName) {
        this.gasSensorName = gasSensorName;
    }

    public String getGasSensorName() {
        return gasSensorName;
    }

    public void setSmoke_sensor(int smoke_sensor) {
        this.smoke_sensor = smoke_sensor;
    }

    public int getSmoke_sensor() {
        return smoke_sensor;
    }

    public void setSmokeSensorName(String smokeSensorName) {
        this.smokeSensorName = smokeSensorName;
    }

    public String getSmokeSensorName() {
        return smokeSensorName;
    }

    public void setDoor_sensor(int door_sensor) {
        this.door_sensor = door_sensor;
    }

    public int getDoor_sensor() {
        return door_sensor;
    }

    public void setDoorSensorName(String doorSensorName) {
        this.doorSensorName = doorSensorName;
    }

    public String getDoorSensorName() {
        return doorSensorName;
    }

    public void setInfrared_sensor(int infrared_sensor) {
        this.infrared_sensor = infrared_sensor;
    }

    public int getInfrared_sensor() {
        return infrared_sensor;
    }

    public void setInfraredSensorName(String infraredSensorName) {
        this.infraredSensorName = infraredSensorName;
    }

    public String getInfraredSensorName() {
        return infraredSensorName;
    }

    public void setArmed(int armed) {
        this.armed = armed;
    }

    public int getArmed() {
        return armed;
    }

    public void setArmedName(String armedName) {
        this.armedName = armedName;
    }

    public String getArmedName() {
        return armedName;
    }

    /**
     * Stores the caller's Date object itself, so changing that object later with setTime also
     * changes this record.
     */
    public void setCreated_time(Date created_time) {
        this.created_time = created_time;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it alters this record's
     * created_time too; null when never set.
     */
    public Date getCreated_time() {
        return created_time;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setIs_interphone_name(String is_interphone_name) {
        this.is_interphone_name = is_interphone_name;
    }

    public String getIs_interphone_name() {
        return is_interphone_name;
    }

    public void setIs_login_interphone_name(String is_login_interphone_name) {
        this.is_login_interphone_name = is_login_interphone_name;
    }

    public String getIs_login_interphone_name() {
        return is_login_interphone_name;
    }

    /**
     * Stores the int as given; nothing updates is_interphone_name to match.
     */
    public void setIs_interphone(int is_interphone) {
        this.is_interphone = is_interphone;
    }

    public int getIs_interphone() {
        return is_interphone;
    }

    public void setIs_login_interphone(int is_login_interphone) {
        this.is_login_interphone = is_login_interphone;
    }

    public int getIs_login_interphone() {
        return is_login_interphone;
    }

    public void setInterphone_id(String interphone_id) {
        this.interphone_id = interphone_id;
    }

    public String getInterphone_id() {
        return interphone_id;
    }

    public void setInterphone_group_id(String interphone_group_id) {
        this.interphone_group_id = interphone_group_id;
    }

    public String getInterphone_group_id() {
        return interphone_group_id;
    }

    public void setInterphone_pwd(String interphone_pwd) {
        this.interphone_pwd = interphone_pwd;
    }

    public String getInterphone_pwd() {
        return interphone_pwd;
    }

    public void setInterphone_ip(String interphone_ip) {
        this.interphone_ip = interphone_ip;
    }

    public String getInterphone_ip() {
        return interphone_ip;
    }

    public void setInterphone_port(String interphone_port) {
        this.interphone_port = interphone_port;
    }

    public String getInterphone_port() {
        return interphone_port;
    }

    public void setOne_key_police_phone(String one_key_police_phone) {
        this.one_key_police_phone = one_key_police_phone;
    }

    public String getOne_key_police_phone() {
        return one_key_police_phone;
    }

    public void setFunction_phone1(String function_phone1) {
        this.function_phone1 = function_phone1;
    }

    public String getFunction_phone1() {
        return function_phone1;
    }

    public void setFunction_phone2(String function_phone2) {
        this.function_phone2 = function_phone2;
    }

    public String getFunction_phone2() {
        return function_phone2;
    }

    /**
     * Takes any String; since nothing parses it, values such as "1" and "true" stay distinct text.
     */
    public void setIs_on_line(String is_on_line) {
        this.is_on_line = is_on_line;
    }

    public String getIs_on_line() {
        return is_on_line;
    }

    public void setIs_on_line_name(String is_on_line_name) {
        this.is_on_line_name = is_on_line_name;
    }

    public String getIs_on_line_name() {
        return is_on_line_name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDistrict() {
        return district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet() {
        return street;
    }
}
