// Stand-in for AMap's RegeocodeAddress (com.amap.api.services.geocoder): the address found at a
// point, read from the Android Address there, with the places found around it.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

    private final Address address;
    private final List<PoiItem> pois;

    RegeocodeAddress(Address address, List<PoiItem> pois) {
        this.address = address;
        this.pois = pois;
    }

    public String getProvince() {
        return address.getAdminArea();
    }

    public String getCity() {
        return address.getLocality();
    }

    public String getDistrict() {
        return address.getSubLocality();
    }

    /** The administrative area's code: Android's Address carries it as the postal code. */
    public String getAdCode() {
        return address.getPostalCode();
    }

    /** The city's code: Android's Address has none. */
    public String getCityCode() {
        return null;
    }

    public String getBuilding() {
        return address.getPremises();
    }

    public String getFormatAddress() {
        return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(address.getThoroughfare(), address.getSubThoroughfare());
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
