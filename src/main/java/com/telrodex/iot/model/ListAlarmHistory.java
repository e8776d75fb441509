package com.telrodex.iot.model;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import com.telrodex.iot.global.Constants;

/**
 * The alarm history lives in static fields, so every caller shares it for as long as the class
 * stays loaded.
 */
public class ListAlarmHistory {
    public static String total;
    /**
     * Rows are only ever appended here, so each call to getAlarmHistory adds to the rows from
     * earlier calls.
     */
    public static ArrayList<detail> histories = new ArrayList<>();

    public static String getTotal() {
        return total;
    }

    public static void setTotal(String total) {
        ListAlarmHistory.total = total;
    }

    /**
     * hint is an inner, non-static class, so creating one needs an enclosing ListAlarmHistory
     * instance.
     */
    public class hint {
        public String tittle;
        public String address;

        public hint(String tittle, String address) {
            this.tittle = tittle;
            this.address = address;
        }
    }


    /**
     * Posts {"strType":"alarm_fault"} as a JSON body and fills histories inside the callback.
     * OkGo's execute returns before the response arrives, so the return value depends on what
     * ok[0] holds at that moment.
     */
    public static ArrayList<detail> getAlarmHistory() {
        JSONObject json = new JSONObject();
        json.put("strType", "alarm_fault");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toString());
        // set by the callbacks once the asynchronous request has finished
        final boolean[] ok = {false};
        ((PostRequest<String>) OkGo.<String>post(Constants.Url.DEVICE_QUERY_HISTORY)
                .upRequestBody(body))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        Log.i("TAG", "onSuccess: " + response.body());
                        // An empty body skips parsing and adds no rows, but ok[0] is still set
                        // below.
                        if (!beanJson.isEmpty()) {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(beanJson);
                            // Gson's toString keeps the quotes on a string element, so a total
                            // sent as "5" is stored with quotes while a numeric 5 is stored as 5.
                            ListAlarmHistory.setTotal(jsonObject.get("total").toString());
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            for (int i = 0; i < data.size(); i++)
                                histories.add(new detail(
                                        data.get("strTypeName").getAsString(),
                                        data.get("install_building").getAsString(),
                                        data.get("imei").getAsString(),
                                        data.get("time").getAsString(),
                                        data.get("alarm_type_name").getAsString(),
                                        data.get("status").getAsString(),
                                        data.get("process_time").getAsString()
                                ));
                        }
                        ok[0] = true;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // An error also marks the request as finished and leaves histories
                        // unchanged.
                        ok[0] = true;
                        super.onError(response);
                    }
                });
        if (!ok[0]) {
            return histories;
        }
        return null;
    }

    public static class detail {
        public String strTypeName;
        public String install_building;
        public String imei;
        public String time;
        public String alarm_type_name;
        public String status;
        public String process_time;

        public detail(String strTypeName, String install_building, String imei, String time, String alarm_type_name, String status, String process_time) {
            this.strTypeName = strTypeName;
            this.install_building = install_building;
            this.imei = imei;
            this.time = time;
            this.alarm_type_name = alarm_type_name;
            this.status = status;
            this.process_time = process_time;
        }

    }
}
