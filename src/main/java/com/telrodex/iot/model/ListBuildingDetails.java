/*
 * Holds one building record or map pick as plain string fields, made either empty, from the five
 * public fields, or from those plus region fields. Screens read and write it through getters and
 * setters and pass it between them as a Serializable extra. toString prints every field, including
 * those that have no getter.
 */
package com.telrodex.iot.model;

import java.io.Serializable;

/**
 * A building, or a place picked on the map. Passed between screens as a Serializable extra.
 */
public class ListBuildingDetails implements Serializable {

    /**
     * A fixed serialVersionUID lets an extra written by one build be read by another as long as
     * the fields stay compatible; without it, a field change alters the computed id and reading
     * fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * building, street, address, createTime and uid are public, so callers can read them directly
     * even where no getter exists.
     */
    public String building;
    public String street;
    public String address;
    public String createTime;
    public String uid;
    /**
     * The region fields stay null unless set through the ten-argument constructor or a setter.
     */
    private String province;
    private String city;
    private String district;
    private String location;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String streetCode;

    public ListBuildingDetails() {
    }

    /**
     * Fills only the five public fields; every region field, including all four codes, stays null.
     */
    public ListBuildingDetails(String building, String street, String address, String createTime, String uid) {
        this.building = building;
        this.street = street;
        this.address = address;
        this.createTime = createTime;
        this.uid = uid;
    }

    /**
     * Note the argument order: districtCode comes before location. provinceCode, cityCode and
     * streetCode are not taken here and stay null until their setters are called.
     */
    public ListBuildingDetails(String building, String street, String address, String createTime, String uid,
                               String province, String city, String district, String districtCode, String location) {
        this(building, street, address, createTime, uid);
        this.province = province;
        this.city = city;
        this.district = district;
        this.districtCode = districtCode;
        this.location = location;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * provinceCode and cityCode can be written but have no getter; toString is the only place here
     * that reads them.
     */
    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * districtCode has a getter but no setter, so only the ten-argument constructor can set it.
     */
    public String getDistrictCode() {
        return districtCode;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the word null, so a record built with the
        // five-argument constructor shows province='null' and so on.
        return "ListBuildingDetails{" +
                "building='" + building + '\'' +
                ", street='" + street + '\'' +
                ", address='" + address + '\'' +
                ", createTime='" + createTime + '\'' +
                ", uid='" + uid + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", location='" + location + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", districtCode='" + districtCode + '\'' +
                ", streetCode='" + streetCode + '\'' +
                '}';
    }
}
