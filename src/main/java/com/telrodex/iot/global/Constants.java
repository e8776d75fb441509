/*
 * Holds shared constants: three integer codes for kinds of sensor data, and the REST endpoint
 * URLs, each built by appending a path to one base address.
 */
package com.telrodex.iot.global;

public class Constants {

    /**
     * Nested only for grouping; callers refer to the codes as Constants.DeviceState.X, and the
     * codes run from 0 to 2.
     */
    public class DeviceState {
        public static final int DATA_DOOR_SENSOR = 0;

        public static final int DATA_SMOG = 1;

        public static final int DATA_GAS = 2;
    }

    public class Url {
        /**
         * Read from the system property iot.server when Url is first initialised, with the default
         * used when the property is unset. BASE is not a compile-time constant, so every URL below
         * is built at that moment, and the property must be set before Url is first used.
         */
        public static final String BASE = System.getProperty("iot.server", "https://203.0.113.20:10010");

        // user
        public static final String USER_REGISTER = Url.BASE + "/api/user/register";
        /**
         * Each endpoint is BASE plus a fixed path: with iot.server set to S, USER_LOGIN becomes S
         * + "/api/auth/accredit".
         */
        public static final String USER_LOGIN = Url.BASE + "/api/auth/accredit";
        public static final String USER_DETAIL = Url.BASE + "/api/user/detail";
        public static final String USER_RESET = Url.BASE + "/api/user/passwd/reset";
        public static final String USER_LOGOUT = Url.BASE + "/api/user/logout";

        // device
        public static final String DEVICE_FAULT_TYPE_NUM = Url.BASE + "/api/terminal/type/getAlarmFaultTypeNum";
        public static final String DEVICE_QUERY_TYPE = Url.BASE + "/api/auth/device/sel/deviceType";
        public static final String DEVICE_ADD_TYPE = Url.BASE + "/api/auth/device/add/deviceType";
        public static final String DEVICE_DELETE_TYPE = Url.BASE + "/api/auth/device/del/deviceType";
        public static final String DEVICE_UPDATE_TYPE = Url.BASE + "/api/auth/device/update/deviceType";
        public static final String DEVICE_QUERY_DICTIONARIES = Url.BASE + "/api/terminal/category/getDictionaries";
        /**
         * DeviceInfo.query sends a GET here with the device IMEI in an "imei" header.
         */
        public static final String DEVICE_QUERY_INFO = Url.BASE + "/api/terminal/all/info";
        public static final String DEVICE_QUERY_DETAIL = Url.BASE + "/api/terminal/api/terminal/detail";
        public static final String DEVICE_QUERY_SUMMARY = Url.BASE + "/api/terminal/all/summary";
        public static final String DEVICE_QUERY_SUMMARY_HEALTH = Url.BASE + "/api/terminal/all/health/summary";
        public static final String DEVICE_QUERY_LOCATION = Url.BASE + "/api/terminal/all/location";
        public static final String DEVICE_QUERY_HISTORY = Url.BASE + "/api/terminal/history/selectAlarmHistoryList";
        public static final String DEVICE_UPDATE_INFO = Url.BASE + "/api/terminal/update/terminal";
        public static final String DEVICE_UPDATE_STATUS = Url.BASE + "/api/terminal/update/alarmFaultHistory";

        //building
        public static final String BUILDING_QUERY_INFO = Url.BASE + "/api/terminal/building/select/buildingInfo";
        /**
         * The building endpoints share the /api/terminal/building prefix and differ only in the
         * add, del, update and select action.
         */
        public static final String BUILDING_MANAGE_ADD = Url.BASE + "/api/terminal/building/add/buildingInfo";
        public static final String BUILDING_MANAGE_DELETE = Url.BASE + "/api/terminal/building/del/buildingInfo";
        public static final String BUILDING_MANAGE_UPDATE = Url.BASE + "/api/terminal/building/update/buildingInfo";

        // poc
        public static final String POC_ADD=Url.BASE+"/api/auth/interPhoneConfig/add/interPhoneConfig";
        /**
         * The POC endpoints sit under /api/auth/interPhoneConfig and differ only in the add, del,
         * update and sel action.
         */
        public static final String POC_DELETE=Url.BASE+"/api/auth/interPhoneConfig/del/interPhoneConfig";
        public static final String POC_UPDATE=Url.BASE+"/api/auth/interPhoneConfig/update/interPhoneConfig";
        public static final String POC_QUERY_INFO=Url.BASE+"/api/auth/interPhoneConfig/sel/interPhoneConfig";

    }

}
