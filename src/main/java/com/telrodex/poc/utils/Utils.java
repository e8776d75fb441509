/*
 * Helpers around the calling library. They copy the ini file through CompatIni, find a group in
 * PersonCtrl.mGroupData by number, and classify an incoming call by its user mark. Both call
 * checks go through parseUserMark, which turns a JSON mark into a CallInUserMarkEntity whose
 * pfCallIn is compared with BROADCAST or HALF_SINGLE.
 */
package com.telrodex.poc.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renronor.idtma.ftp.CompatIni;
import com.renronor.idtma.jni.aidl.CallInUserMarkEntity;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.person.PersonCtrl;

public class Utils {
    /**
     * 调度台广播呼叫的呼叫类型
     */
    public static final String BROADCAST = "BROADCAST";
    /**
     * 半双工单呼的呼叫类型，见 IMType.HALF_JSON
     */
    public static final String HALF_SINGLE = "HALFSINGLE";

    /**
     * 复制 idt.ini 配置文件
     */
    public static void saveIniFile(Context context) {
        CompatIni.saveIniFile(context);
    }

    /**
     * 是否调度台广播
     */
    public static boolean isDispatchingBroadCast(String userMark) {
        CallInUserMarkEntity entity = parseUserMark(userMark);
        return entity != null && BROADCAST.equals(entity.getPfCallIn());
    }

    /**
     * 是否半双工呼叫
     */
    public static boolean isHalfCall(String userMark) {
        CallInUserMarkEntity entity = parseUserMark(userMark);
        return entity != null && HALF_SINGLE.equals(entity.getPfCallIn());
    }

    /**
     * 在已查询的群组中找到组号对应的群组，没有则为 null
     */
    public static UserGroupData getUserGroupData(String gNum) {
        // This is a linear search returning the first match; a null gNum finds nothing because
        // equals is called on the stored number.
        for (UserGroupData groupData : PersonCtrl.mGroupData) {
            if (groupData.getUcNum() != null && groupData.getUcNum().equals(gNum)) {
                return groupData;
            }
        }
        return null;
    }

    /**
     * 呼叫的扩展参数是 JSON（如 {"pfCallIn": "HALFSINGLE"}），组呼时是 "GROUP" 这样的普通文字
     */
    private static CallInUserMarkEntity parseUserMark(String userMark) {
        // Plain-text marks are rejected before Gson so they never reach the parser; leading spaces
        // before the brace are allowed.
        if (TextUtils.isEmpty(userMark) || !userMark.trim().startsWith("{")) {
            return null;
        }
        try {
            return new Gson().fromJson(userMark, CallInUserMarkEntity.class);
        } catch (Exception e) {
            return null;
        }
    }
}
