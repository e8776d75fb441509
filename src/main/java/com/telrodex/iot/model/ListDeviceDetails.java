/*
 * Groups several plain record types as static nested classes under an outer class that holds an
 * address, a mounting point and a device type. detail, info and poc are public-field holders
 * filled by their constructors, while manage is a Serializable bean with setters and a constructor
 * that takes every value as a String. None of the types refers to another, so each is built and
 * read on its own.
 */
package com.telrodex.iot.model;

import java.io.Serializable;

public class ListDeviceDetails {
    public String device_address;
    public String mounting_point;
    public String device_type;

    public ListDeviceDetails(String device_address, String mounting_point, String device_type) {
        this.device_address = device_address;
        this.mounting_point = mounting_point;
        this.device_type = device_type;
    }

    /**
     * Holds one device's values all as text, flags such as defence and online included, with no
     * parsing or checking.
     */
    public static class detail {
        public String imei;
        public String leader;
        public String status;
        public String type;
        public String signal;
        public String person;
        public String poc;
        public String building;
        public String floor;
        public String defence;
        public String online;
        public String pocNumber;
        public String time;
        public String province;
        public String city;
        public String district;
        public String street;

        /**
         * Every parameter is a String, so passing arguments in the wrong order still compiles;
         * callers must follow the declared sequence exactly, imei first and street last.
         */
        public detail(String imei, String leader, String status, String type, String signal, String person, String poc, String building, String floor, String defence, String online, String pocNumber, String time, String province, String city, String district, String street) {
            this.imei = imei;
            this.leader = leader;
            this.status = status;
            this.type = type;
            this.signal = signal;
            this.person = person;
            this.poc = poc;
            this.building = building;
            this.floor = floor;
            this.defence = defence;
            this.online = online;
            this.pocNumber = pocNumber;
            this.time = time;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
        }
    }

    public static class info {
        public String deviceTypeName;
        public String install_building;
        public String statusName;
        public String is_on_line_name;
        public String imei;
        public String interphone_id;

        /**
         * The five-argument form leaves interphone_id null; use the six-argument form when that
         * value is known.
         */
        public info(String deviceTypeName, String install_building, String statusName, String is_on_line_name, String imei) {
            this.deviceTypeName = deviceTypeName;
            this.install_building = install_building;
            this.statusName = statusName;
            this.is_on_line_name = is_on_line_name;
            this.imei = imei;
        }
        /**
         * Sets the same five fields as the shorter constructor plus interphone_id, so a change to
         * the shared fields must be made in both constructors.
         */
        public info(String deviceTypeName, String install_building, String statusName, String is_on_line_name, String imei, String interphone_id) {
            this.deviceTypeName = deviceTypeName;
            this.install_building = install_building;
            this.statusName = statusName;
            this.is_on_line_name = is_on_line_name;
            this.imei = imei;
            this.interphone_id = interphone_id;
        }
    }

    /**
     * Holds six String values given to the constructor, all public and changeable afterward.
     */
    public static class poc {
        public String mc_address;
        public String gps_address;
        public String ns_address;
        public String config_name;
        public String user_id;
        public String id;

        public poc(String mc_address, String gps_address, String ns_address, String config_name, String user_id, String id) {
            this.mc_address = mc_address;
            this.gps_address = gps_address;
            this.ns_address = ns_address;
            this.config_name = config_name;
            this.user_id = user_id;
            this.id = id;
        }
    }

    /**
     * Being Serializable, an instance can be written with Java serialization; its fields are
     * Strings and one int, which need no extra handling for that.
     */
    public static class manage implements Serializable {
        public String device_name;
        public String description;
        public String device_code;
        public int is_delete;
        public String device_id;


        /**
         * The empty constructor leaves is_delete at 0 and the String fields null, to be filled
         * through the setters.
         */
        public manage() {

        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDevice_code() {
            return device_code;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public int getIs_delete() {
            return is_delete;
        }

        public void setIs_delete(int is_delete) {
            this.is_delete = is_delete;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        /**
         * is_delete arrives as a String and is parsed here: "1" becomes 1, while null, "" or text
         * such as "yes" makes Integer.parseInt throw NumberFormatException and no instance is
         * created.
         */
        public manage(String device_name, String description, String device_code, String is_delete, String device_id) {
            this.device_name = device_name;
            this.description = description;
            this.device_code = device_code;
            this.is_delete = Integer.parseInt(is_delete);
            this.device_id = device_id;
        }

        @Override
        public String toString() {
            // is_delete is printed inside quotes like the String fields, e.g. is_delete='1',
            // although it is an int.
            return "manage{" +
                    "device_name='" + device_name + '\'' +
                    ", description='" + description + '\'' +
                    ", device_code='" + device_code + '\'' +
                    ", is_delete='" + is_delete + '\'' +
                    ", device_id='" + device_id + '\'' +
                    '}';
        }
    }
}
