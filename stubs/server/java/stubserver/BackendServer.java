// Stand-in for the app's HTTP backend (the /api/... service that Constants.Url names): a plain
// HTTP server on the JDK's com.sun.net.httpserver, keeping its data in memory, seeded from
// seed.json next to this class. Run: java stubserver.BackendServer [port]; tests call start(0).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class BackendServer {

    /** Keys every device answer carries (null when the device has no value). */
    private static final String[] DEVICE_KEYS = {"imei", "region_manager_id", "status", "iccid", "device_type",
            "sw_version", "install_location", "install_building", "install_floor", "battery_level",
            "battery_voltage", "signal_strength", "network_type", "principal", "camera", "gas_sensor",
            "smoke_sensor", "door_sensor", "infrared_sensor", "armed", "created_time", "extra", "longitude",
            "latitude", "is_interphone", "is_login_interphone", "interphone_id", "interphone_group_id",
            "interphone_pwd", "interphone_ip", "interphone_port", "one_key_police_phone", "function_phone1",
            "function_phone2", "is_on_line", "province", "city", "district", "street"};
    private static final String[] LOCATION_KEYS = {"install_location", "province", "city", "district", "street",
            "install_floor", "install_building"};
    private static final String[] BUILDING_KEYS = {"building", "address", "province", "city", "district",
            "districe", "street", "streetNumber", "location"};
    private static final String[] TYPE_KEYS = {"device_name", "description", "device_code"};
    private static final String[] POC_KEYS = {"user_id", "config_name", "mc_address", "gps_address", "ns_address"};
    private static final String[] STATUS_NAMES = {"正常", "报警", "故障"};
    private static final String[] SENSOR_NAMES = {"未安装", "正常", "异常"};
    private static final String[][] NETWORK_NAMES = {{"1", "4G"}, {"2", "NB-IoT"}, {"3", "WiFi"}};

    private static final List<BackendServer> STARTED = new ArrayList<>();

    private HttpServer http;
    private int port;
    private JsonObject seed;
    private List<JsonObject> users, deviceTypes, buildings, devices, alarms, pocConfigs;

    /** A refused request: HTTP status (or resultCode) and message. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private interface Action {
        JsonObject run(JsonObject body, HttpExchange exchange);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port
                + " (run the app with -Diot.server=http://127.0.0.1:" + port + ")");
    }

    /** Starts a server with fresh seed data on the port (0 = a free one) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        BackendServer server = new BackendServer();
        server.load();
        server.listen(port);
        STARTED.add(server);
        return server.port;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    /**
     * Takes every started server off its port (down: requests then fail as on a lost network) or puts it back
     * on the same port with the data it had.
     */
    public static synchronized void down(boolean down) throws IOException {
        for (BackendServer server : STARTED) {
            if (down) {
                server.http.stop(0);
            } else {
                server.listen(server.port);
            }
        }
    }

    /** Puts every started server's data back to the seed. */
    public static synchronized void reset() {
        for (BackendServer server : STARTED) {
            server.load();
        }
    }

    private synchronized void load() {
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        users = table("users");
        deviceTypes = table("deviceTypes");
        buildings = table("buildings");
        devices = table("devices");
        alarms = table("alarms");
        pocConfigs = table("pocConfigs");
        for (JsonObject device : devices) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("deviceDefaults").entrySet()) {
                if (!device.has(e.getKey())) {
                    device.add(e.getKey(), e.getValue().deepCopy());
                }
            }
        }
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            rows.add(e.getAsJsonObject().deepCopy());
        }
        return rows;
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        // Answers of /api/auth/** and /api/terminal/building/** carry their outcome in resultCode
        // (HTTP 200); the other /api/terminal/** answers carry it in the HTTP status.
        boolean inBody = path.startsWith("/api/auth/") || path.startsWith("/api/terminal/building/");
        int status = 200;
        JsonObject answer;
        try {
            Action action = route(method, path);
            answer = action.run(body(exchange), exchange);
        } catch (Refusal r) {
            answer = result(r.code, r.getMessage());
            status = inBody ? 200 : r.code;
        } catch (RuntimeException e) {
            answer = result(500, String.valueOf(e));
            status = 500;
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Action route(String method, String path) {
        if (method.equals("GET") && path.equals("/api/terminal/all/info")) {
            return this::deviceInfo;
        }
        if (!method.equals("POST")) {
            throw new Refusal(405, "不支持的请求方法");
        }
        switch (path) {
            case "/api/auth/accredit": return this::login;
            case "/api/terminal/all/info": return this::deviceList;
            case "/api/terminal/update/terminal": return this::updateTerminal;
            case "/api/terminal/all/summary": return this::summary;
            case "/api/auth/device/sel/deviceType": return this::selectTypes;
            case "/api/auth/device/add/deviceType": return this::addType;
            case "/api/auth/device/update/deviceType": return this::updateType;
            case "/api/auth/device/del/deviceType": return this::deleteTypes;
            case "/api/terminal/building/select/buildingInfo": return this::selectBuildings;
            case "/api/terminal/building/add/buildingInfo": return this::addBuilding;
            case "/api/terminal/building/update/buildingInfo": return this::updateBuilding;
            case "/api/terminal/building/del/buildingInfo": return this::deleteBuildings;
            case "/api/terminal/history/selectAlarmHistoryList": return this::selectAlarms;
            case "/api/terminal/update/alarmFaultHistory": return this::handleAlarms;
            case "/api/auth/interPhoneConfig/sel/interPhoneConfig": return this::selectPoc;
            case "/api/auth/interPhoneConfig/add/interPhoneConfig": return this::addPoc;
            case "/api/auth/interPhoneConfig/update/interPhoneConfig": return this::updatePoc;
            case "/api/auth/interPhoneConfig/del/interPhoneConfig": return this::deletePoc;
            default: throw new Refusal(404, "未知接口 " + path);
        }
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "请求体不是JSON对象");
        }
    }

    // ---------------------------------------------------------------- login

    private JsonObject login(JsonObject q, HttpExchange exchange) {
        String account = required(q, "account");
        String password = required(q, "password");
        JsonObject user = find(users, u -> account.equals(str(u, "account")) && password.equals(str(u, "password")));
        if (user == null) {
            throw new Refusal(401, "账号或密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("userId", str(user, "id"));
        data.addProperty("userName", str(user, "name"));
        data.addProperty("phone", str(user, "phone"));
        return result(200, "登录成功", data);
    }

    // ---------------------------------------------------------------- devices

    private JsonObject deviceList(JsonObject q, HttpExchange exchange) {
        String userId = str(q, "userid");
        if (userId != null) {
            user(userId);
        }
        String type = str(q, "device_type");
        List<String> imeis = strings(q, "imeiArr");
        List<JsonObject> found = filter(devices, d -> (userId == null || userId.equals(str(d, "user_id")))
                && (type == null || type.isEmpty() || type.equals(str(d, "device_type")))
                && (imeis == null || imeis.contains(str(d, "imei"))));
        if (imeis != null && found.isEmpty()) {
            throw new Refusal(404, "设备不存在");
        }
        JsonArray data = new JsonArray();
        for (JsonObject d : page(found, q)) {
            data.add(deviceItem(d));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.add("data", data);
        return answer;
    }

    private JsonObject deviceItem(JsonObject d) {
        JsonObject item = new JsonObject();
        for (String key : DEVICE_KEYS) {
            item.add(key, d.has(key) ? d.get(key).deepCopy() : JsonNull.INSTANCE);
        }
        JsonObject type = find(deviceTypes, t -> str(t, "device_id").equals(str(d, "device_type")));
        item.addProperty("deviceTypeName", type == null ? null : str(type, "device_name"));
        item.addProperty("statusName", name(STATUS_NAMES, d, "status"));
        item.addProperty("is_on_line_name", "1".equals(str(d, "is_on_line")) ? "在线" : "离线");
        item.addProperty("regionManagerName", userName(str(d, "region_manager_id")));
        item.addProperty("principalName", userName(str(d, "principal")));
        String networkName = null;
        for (String[] n : NETWORK_NAMES) {
            if (n[0].equals(str(d, "network_type"))) {
                networkName = n[1];
            }
        }
        item.addProperty("networkTypeName", networkName);
        item.addProperty("cameraName", "1".equals(str(d, "camera")) ? "有" : "无");
        item.addProperty("gasSensorName", name(SENSOR_NAMES, d, "gas_sensor"));
        item.addProperty("smokeSensorName", name(SENSOR_NAMES, d, "smoke_sensor"));
        item.addProperty("doorSensorName", name(SENSOR_NAMES, d, "door_sensor"));
        item.addProperty("infraredSensorName", name(SENSOR_NAMES, d, "infrared_sensor"));
        item.addProperty("armedName", "1".equals(str(d, "armed")) ? "布防" : "撤防");
        item.addProperty("is_interphone_name", "1".equals(str(d, "is_interphone")) ? "是" : "否");
        item.addProperty("is_login_interphone_name", "1".equals(str(d, "is_login_interphone")) ? "已登录" : "未登录");
        return item;
    }

    /** GET with header imei: the flat summary of one device (data/DeviceInfo). */
    private JsonObject deviceInfo(JsonObject q, HttpExchange exchange) {
        String imei = exchange.getRequestHeaders().getFirst("imei");
        if (imei == null || imei.isEmpty()) {
            throw new Refusal(400, "缺少imei");
        }
        JsonObject d = device(imei);
        JsonObject item = deviceItem(d);
        JsonObject info = new JsonObject();
        info.addProperty("installPoint", join(" ", str(d, "install_building"),
                str(d, "install_floor") == null ? null : str(d, "install_floor") + "层"));
        info.addProperty("address", join("", str(d, "province"), str(d, "city"), str(d, "district"), str(d, "street")));
        info.addProperty("contractPerson", str(item, "principalName"));
        info.addProperty("imei", imei);
        info.addProperty("deviceStatus", str(item, "statusName"));
        List<JsonObject> records = filter(alarms, a -> imei.equals(str(a, "imei")));
        records.sort(Comparator.comparing((JsonObject a) -> str(a, "time")).reversed());
        JsonObject lastAlarm = find(records, a -> "1".equals(str(a, "strType")));
        info.addProperty("lastAlarm", lastAlarm == null ? null : str(lastAlarm, "time"));
        info.addProperty("lastEvent", records.isEmpty() ? null : alarmTypeName(records.get(0)));
        info.addProperty("deviceType", str(item, "deviceTypeName"));
        info.addProperty("deviceModel", str(d, "model"));
        info.addProperty("sensorStatus", join(",", sensor("门磁", item, d, "door_sensor"),
                sensor("烟感", item, d, "smoke_sensor"), sensor("燃气", item, d, "gas_sensor"),
                sensor("红外", item, d, "infrared_sensor")));
        info.addProperty("signalStrength", str(d, "signal_strength"));
        info.addProperty("cellVoltage", str(d, "battery_voltage"));
        info.addProperty("defence", str(item, "armedName"));
        info.addProperty("equipmentModel", str(d, "sw_version"));
        info.addProperty("imsi", str(d, "imsi"));
        info.addProperty("iccid", str(d, "iccid"));
        return info;
    }

    private static String sensor(String label, JsonObject item, JsonObject d, String key) {
        return "0".equals(str(d, key)) || str(d, key) == null ? null : label + ":" + str(item, nameKey(key));
    }

    private static String nameKey(String key) {
        String[] parts = key.split("_");
        return parts[0] + Character.toUpperCase(parts[1].charAt(0)) + parts[1].substring(1) + "Name";
    }

    private JsonObject updateTerminal(JsonObject q, HttpExchange exchange) {
        List<JsonObject> targets = new ArrayList<>();
        for (String imei : requiredList(q, "imeiArr")) {
            targets.add(device(imei));
        }
        for (JsonObject d : targets) {
            copy(q, d, LOCATION_KEYS);
        }
        return counted("修改成功", targets.size());
    }

    private JsonObject summary(JsonObject q, HttpExchange exchange) {
        String userId = required(q, "user_id");
        user(userId);
        List<JsonObject> mine = filter(devices, d -> userId.equals(str(d, "user_id")));
        JsonObject answer = new JsonObject();
        answer.addProperty("all_count", mine.size());
        answer.addProperty("install_location_count", filter(mine, d -> !empty(str(d, "install_location"))).size());
        answer.addProperty("building_count", filter(buildings, b -> userId.equals(str(b, "userId"))).size());
        return answer;
    }

    // ---------------------------------------------------------------- device types

    private JsonObject selectTypes(JsonObject q, HttpExchange exchange) {
        return rows(filter(deviceTypes, t -> "0".equals(str(t, "is_delete"))), q);
    }

    private JsonObject addType(JsonObject q, HttpExchange exchange) {
        required(q, "device_name");
        JsonObject type = new JsonObject();
        type.addProperty("device_id", nextId(deviceTypes, "device_id", ""));
        copy(q, type, TYPE_KEYS);
        type.addProperty("is_delete", 0);
        deviceTypes.add(type);
        return result(200, "添加成功", type);
    }

    private JsonObject updateType(JsonObject q, HttpExchange exchange) {
        JsonObject type = deviceType(required(q, "device_id"));
        copy(q, type, TYPE_KEYS);
        return result(200, "修改成功", type);
    }

    private JsonObject deleteTypes(JsonObject q, HttpExchange exchange) {
        List<JsonObject> targets = new ArrayList<>();
        for (String id : requiredList(q, "idArr")) {
            targets.add(deviceType(id));
        }
        for (JsonObject type : targets) {
            type.addProperty("is_delete", 1);
        }
        return counted("删除成功", targets.size());
    }

    // ---------------------------------------------------------------- buildings

    private JsonObject selectBuildings(JsonObject q, HttpExchange exchange) {
        String userId = str(q, "userId");
        String name = str(q, "buildingName");
        return rows(filter(buildings, b -> (userId == null || userId.equals(str(b, "userId")))
                && (empty(name) || str(b, "building").contains(name))), q);
    }

    private JsonObject addBuilding(JsonObject q, HttpExchange exchange) {
        required(q, "building");
        JsonObject building = new JsonObject();
        building.addProperty("uid", nextId(buildings, "uid", "B"));
        building.addProperty("userId", str(q, "userId"));
        for (String key : BUILDING_KEYS) {
            building.addProperty(key, "");
        }
        copyText(q, building);
        building.addProperty("createTime", now());
        buildings.add(building);
        return result(200, "添加成功", building);
    }

    private JsonObject updateBuilding(JsonObject q, HttpExchange exchange) {
        JsonObject building = building(required(q, "uid"));
        String oldName = str(building, "building");
        copyText(q, building);
        for (JsonObject d : filter(devices, d -> oldName.equals(str(d, "install_building")))) {
            d.addProperty("install_building", str(building, "building"));
        }
        return result(200, "修改成功", building);
    }

    /** Building fields are text columns: a null sent for one is kept as "". */
    private static void copyText(JsonObject q, JsonObject building) {
        copy(q, building, BUILDING_KEYS);
        for (String key : BUILDING_KEYS) {
            if (building.get(key).isJsonNull()) {
                building.addProperty(key, "");
            }
        }
    }

    private JsonObject deleteBuildings(JsonObject q, HttpExchange exchange) {
        List<JsonObject> targets = new ArrayList<>();
        for (String uid : requiredList(q, "uidArr")) {
            targets.add(building(uid));
        }
        for (JsonObject building : targets) {
            buildings.remove(building);
            for (JsonObject d : filter(devices, d -> str(building, "building").equals(str(d, "install_building")))) {
                for (String key : LOCATION_KEYS) {
                    d.add(key, JsonNull.INSTANCE);
                }
            }
        }
        return counted("删除成功", targets.size());
    }

    // ---------------------------------------------------------------- alarm and fault records

    private JsonObject selectAlarms(JsonObject q, HttpExchange exchange) {
        String imei = str(q, "strImei");
        String type = str(q, "strType");
        String status = str(q, "status");
        String time = str(q, "strTime");
        List<JsonObject> found = filter(alarms, a -> (empty(imei) || imei.equals(str(a, "imei")))
                && (empty(type) || type.equals(str(a, "strType")))
                && (empty(status) || status.equals(str(a, "status")))
                && (empty(time) || str(a, "time").startsWith(time)));
        // open records (status 0) first, then handled ones, each newest first
        found.sort(Comparator.comparing((JsonObject a) -> !"0".equals(str(a, "status")))
                .thenComparing(Comparator.comparing((JsonObject a) -> str(a, "time")).reversed()));
        JsonArray data = new JsonArray();
        for (JsonObject a : page(found, q)) {
            JsonObject item = a.deepCopy();
            JsonObject d = find(devices, x -> str(x, "imei").equals(str(a, "imei")));
            JsonObject device = d == null ? new JsonObject() : deviceItem(d);
            item.addProperty("strTypeName", str(seed.getAsJsonObject("strTypes"), str(a, "strType")));
            item.addProperty("alarm_type_name", alarmTypeName(a));
            item.add("install_building", device.has("install_building") ? device.get("install_building") : JsonNull.INSTANCE);
            item.addProperty("device_type", str(device, "device_type"));
            item.addProperty("device_type_name", str(device, "deviceTypeName"));
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", found.size());
        answer.add("data", data);
        return answer;
    }

    /**
     * Marks the unhandled records named by id (idArr) or by device (imeArri) as handled, keeping the remark sent
     * as cause_id.
     */
    private JsonObject handleAlarms(JsonObject q, HttpExchange exchange) {
        List<String> ids = strings(q, "idArr");
        List<String> imeis = strings(q, "imeArri");
        if ((ids == null || ids.isEmpty()) && (imeis == null || imeis.isEmpty())) {
            throw new Refusal(400, "缺少idArr");
        }
        List<JsonObject> named = filter(alarms, a -> (ids != null && ids.contains(str(a, "id")))
                || (imeis != null && imeis.contains(str(a, "imei"))));
        if (named.isEmpty()) {
            throw new Refusal(404, "记录不存在");
        }
        String userId = str(q, "userid");
        String processor = userId == null ? null : userName(userId) == null ? userId : userName(userId);
        List<JsonObject> open = filter(named, a -> "0".equals(str(a, "status")));
        String time = now();
        for (JsonObject a : open) {
            a.addProperty("status", "1");
            a.addProperty("process_time", time);
            a.addProperty("processor", processor);
            a.addProperty("cause_id", str(q, "cause_id"));
        }
        return counted("处理成功", open.size());
    }

    private String alarmTypeName(JsonObject a) {
        return str(seed.getAsJsonObject("alarmTypes"), str(a, "alarm_type"));
    }

    // ---------------------------------------------------------------- PoC configs

    private JsonObject selectPoc(JsonObject q, HttpExchange exchange) {
        return rows(pocConfigs, q);
    }

    private JsonObject addPoc(JsonObject q, HttpExchange exchange) {
        required(q, "config_name");
        JsonObject config = new JsonObject();
        config.addProperty("id", nextId(pocConfigs, "id", ""));
        for (String key : POC_KEYS) {
            config.add(key, JsonNull.INSTANCE);
        }
        copy(q, config, POC_KEYS);
        pocConfigs.add(config);
        return result(200, "添加成功", config);
    }

    private JsonObject updatePoc(JsonObject q, HttpExchange exchange) {
        JsonObject config = pocConfig(required(q, "id"));
        copy(q, config, POC_KEYS);
        return result(200, "修改成功", config);
    }

    private JsonObject deletePoc(JsonObject q, HttpExchange exchange) {
        List<JsonObject> targets = new ArrayList<>();
        for (String id : requiredList(q, "idArr")) {
            targets.add(pocConfig(id));
        }
        pocConfigs.removeAll(targets);
        return counted("删除成功", targets.size());
    }

    // ---------------------------------------------------------------- look-ups

    private JsonObject user(String id) {
        return existing(users, "id", id, "用户不存在");
    }

    private String userName(String id) {
        JsonObject user = find(users, u -> str(u, "id").equals(id));
        return user == null ? null : str(user, "name");
    }

    private JsonObject device(String imei) {
        return existing(devices, "imei", imei, "设备不存在: " + imei);
    }

    private JsonObject deviceType(String id) {
        JsonObject type = existing(deviceTypes, "device_id", id, "设备类型不存在: " + id);
        if (!"0".equals(str(type, "is_delete"))) {
            throw new Refusal(404, "设备类型不存在: " + id);
        }
        return type;
    }

    private JsonObject building(String uid) {
        return existing(buildings, "uid", uid, "建筑物不存在: " + uid);
    }

    private JsonObject pocConfig(String id) {
        return existing(pocConfigs, "id", id, "对讲配置不存在: " + id);
    }

    private static JsonObject existing(List<JsonObject> rows, String key, String value, String message) {
        JsonObject row = value == null ? null : find(rows, r -> value.equals(str(r, key)));
        if (row == null) {
            throw new Refusal(404, message);
        }
        return row;
    }

    // ---------------------------------------------------------------- helpers

    /** {"resultCode":200,"resultMsg":..,"resultData":{"total":n,"data":[one page]}} */
    private static JsonObject rows(List<JsonObject> found, JsonObject q) {
        JsonArray data = new JsonArray();
        for (JsonObject row : page(found, q)) {
            data.add(row.deepCopy());
        }
        JsonObject resultData = new JsonObject();
        resultData.addProperty("total", found.size());
        resultData.add("data", data);
        return result(200, "查询成功", resultData);
    }

    /** The pageIndex-th (1-based) block of pageSize rows; all rows when no pageSize is given. */
    private static List<JsonObject> page(List<JsonObject> rows, JsonObject q) {
        int size = number(q, "pageSize", rows.size());
        int index = number(q, "pageIndex", 1);
        int from = Math.max(index - 1, 0) * size;
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static JsonObject counted(String message, int count) {
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        return result(200, message, data);
    }

    private static JsonObject result(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMsg", message);
        return answer;
    }

    private static JsonObject result(int code, String message, JsonObject data) {
        JsonObject answer = result(code, message);
        answer.add("resultData", data);
        return answer;
    }

    private static void copy(JsonObject from, JsonObject to, String[] keys) {
        for (String key : keys) {
            if (from.has(key)) {
                JsonElement value = from.get(key);
                to.add(key, value.isJsonNull() || value.isJsonPrimitive() ? value : new JsonPrimitive(value.toString()));
            }
        }
    }

    /** The value as text: null when absent or JSON null, the JSON text for arrays and objects. */
    private static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static String required(JsonObject o, String key) {
        String value = str(o, key);
        if (empty(value)) {
            throw new Refusal(400, "缺少" + key);
        }
        return value;
    }

    private static List<String> strings(JsonObject o, String key) {
        JsonElement value = o.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonArray()) {
            throw new Refusal(400, key + "应为数组");
        }
        List<String> list = new ArrayList<>();
        for (JsonElement e : value.getAsJsonArray()) {
            list.add(e.isJsonNull() ? null : e.getAsString());
        }
        return list;
    }

    private static List<String> requiredList(JsonObject o, String key) {
        List<String> list = strings(o, key);
        if (list == null || list.isEmpty()) {
            throw new Refusal(400, "缺少" + key);
        }
        return list;
    }

    private static int number(JsonObject o, String key, int absent) {
        String value = str(o, key);
        if (empty(value)) {
            return absent;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, key + "应为数字");
        }
    }

    private static String name(String[] names, JsonObject o, String key) {
        int i = number(o, key, -1);
        return i >= 0 && i < names.length ? names[i] : null;
    }

    private static String nextId(List<JsonObject> rows, String key, String prefix) {
        int max = 0;
        for (JsonObject row : rows) {
            String id = str(row, key);
            if (id != null && id.startsWith(prefix) && id.substring(prefix.length()).matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(id.substring(prefix.length())));
            }
        }
        return prefix.isEmpty() ? String.valueOf(max + 1) : String.format("%s%03d", prefix, max + 1);
    }

    private static List<JsonObject> filter(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject find(List<JsonObject> rows, Predicate<JsonObject> test) {
        List<JsonObject> found = filter(rows, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String join(String separator, String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!empty(part)) {
                present.add(part);
            }
        }
        return present.isEmpty() ? null : String.join(separator, present);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
