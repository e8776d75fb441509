/*
 * Holds the current talk group in static fields that other classes read, such as GroupButton
 * reading CURRENT_GROUP_NUM on each press, and wraps single-call setup. callOut builds a
 * CallOutEntity and hands it to CSAudio, while receiveCall only reports an incoming call. Both
 * reset singleCallTalkingCount. updateLauncherGroupName fills a missing group name from the
 * queried group list before showing it as a tip.
 */
package com.telrodex.poc.utils;

import android.text.TextUtils;

import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseApplication;
import com.renronor.idtma.jni.aidl.CallOutEntity;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.util.constants.IMType;

/**
 * 当前对讲组与单呼的入口
 */
public class CallHelper {
    /**
     * 当前群组号码
     */
    public static String CURRENT_GROUP_NUM = "";
    /**
     * 当前群组名称
     */
    public static String CURRENT_GROUP_NAME = "";
    /**
     * 当前群组的讲话状态
     */
    public static String CURRENT_GROUP_CALL_STATE = "";

    private static CallHelper instance;

    /**
     * 单呼开始后收到的讲话人回调次数，前两次不处理
     */
    public int singleCallTalkingCount = 0;

    /**
     * Creates the instance on first use without locking, so a single instance is certain only when
     * callers stay on one thread.
     */
    public static CallHelper getInstance() {
        if (instance == null) {
            instance = new CallHelper();
        }
        return instance;
    }

    /**
     * 显示当前群组名称
     */
    public void updateLauncherGroupName() {
        // The name is looked up only while empty; if the group is not yet in the queried list, it
        // stays empty and the tip shows only the prefix.
        if (TextUtils.isEmpty(CURRENT_GROUP_NAME)) {
            UserGroupData groupData = Utils.getUserGroupData(CURRENT_GROUP_NUM);
            if (groupData != null) {
                CURRENT_GROUP_NAME = groupData.getUcName();
            }
        }
        DDLog.i("当前群组：" + CURRENT_GROUP_NUM + " " + CURRENT_GROUP_NAME + "，用户：" + BaseApplication.userName);
        DialogUtil.getInstance().tip(BaseApplication.mContext.getString(R.string.intercom_group_name) + CURRENT_GROUP_NAME);
    }

    /**
     * 收到单呼，显示呼叫方
     */
    public void receiveCall(int ctx, int callId, String peerNum, String peerName, MediaAttribute ma) {
        DDLog.i("单呼呼入 ctx=" + ctx + ",id=" + callId + ",peer=" + peerNum);
        // Each incoming call restarts the count of talker callbacks.
        singleCallTalkingCount = 0;
        // If the peer name is empty, the peer number is shown instead.
        DialogUtil.getInstance().tip(BaseApplication.mContext.getString(R.string.single_call_in,
                TextUtils.isEmpty(peerName) ? peerNum : peerName));
    }

    /**
     * 发起单呼
     *
     * @return 呼叫 id，小于0时未能呼出
     */
    public int callOut(int srvType, String num, String name, int ctx, MediaAttribute ma) {
        CallOutEntity callOutEntity = new CallOutEntity();
        callOutEntity.setSrvType(srvType);
        callOutEntity.setCallToNumber(num);
        callOutEntity.setCallToName(name);
        callOutEntity.setCallContext(ctx);
        callOutEntity.setMediaAttribute(ma);
        callOutEntity.setPcUserMark(IMType.NORMAL_JSON);
        // Reset before dialling, so talker callbacks for this call are counted from zero.
        singleCallTalkingCount = 0;
        int id = CSAudio.getInstance().singleAudioCall(callOutEntity);
        DDLog.i("单呼 " + num + " id=" + id);
        // A negative id means the call was not placed; the busy toast is shown here, but the id is
        // still returned for the caller to check.
        if (id < 0) {
            ToastUtil.getInstance().show(BaseApplication.mContext.getString(R.string.line_busy));
        }
        return id;
    }
}
