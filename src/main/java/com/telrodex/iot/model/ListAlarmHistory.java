package com.telrodex.iot.model;

import android.util.Log;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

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
     * The rows of the latest reply: each reply of getAlarmHistory replaces those of earlier calls.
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
     * OkGo's execute returns before the response arrives, so the rows are handed to onReply once
     * they are there (null on a failed request).
     */
    public static void getAlarmHistory(Consumer<ArrayList<detail>> onReply) {
        JSONObject json = new JSONObject();
        json.put("strType", "alarm_fault");
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json.toString());
        OkGo.<String>post(Constants.Url.DEVICE_QUERY_HISTORY)
                .upRequestBody(body)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String beanJson = response.body();
                        Log.i("TAG", "onSuccess: " + response.body());
                        // An empty body skips parsing and adds no rows, but onReply is still called
                        // below.
                        histories.clear();
                        if (!beanJson.isEmpty()) {
                            JsonParser parser = new JsonParser();
                            JsonObject jsonObject = (JsonObject) parser.parse(beanJson);
                            // Gson's toString keeps the quotes on a string element, so a total
                            // sent as "5" is stored with quotes while a numeric 5 is stored as 5.
                            ListAlarmHistory.setTotal(jsonObject.get("total").toString());
                            JsonArray data = jsonObject.get("data").getAsJsonArray();
                            // install_building and process_time may be JSON null: kept as text, as
                            // WholeRecordActivity does
                            for (int i = 0; i < data.size(); i++)
                                histories.add(new detail(
                                        data.get(i).getAsJsonObject().get("strTypeName").getAsString(),
                                        data.get(i).getAsJsonObject().get("install_building").toString(),
                                        data.get(i).getAsJsonObject().get("imei").getAsString(),
                                        data.get(i).getAsJsonObject().get("time").getAsString(),
                                        data.get(i).getAsJsonObject().get("alarm_type_name").getAsString(),
                                        data.get(i).getAsJsonObject().get("status").getAsString(),
                                        data.get(i).getAsJsonObject().get("process_time").toString()
                                ));
                        }
                        onReply.accept(histories);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // An error leaves histories unchanged and tells onReply with null.
                        onReply.accept(null);
                        super.onError(response);
                    }
                });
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
