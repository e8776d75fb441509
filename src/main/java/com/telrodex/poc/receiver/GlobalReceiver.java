/*
 * Handles push-to-talk events that arrive as broadcasts with the action IDT_ACTION. An integer
 * "type" extra picks the event, and a JSON "data" extra is parsed by Gson into the matching entity
 * class. onReceive sends each type either to inline handling or to a private helper. Incoming
 * calls go through receiveCall and enterCall, which answer or hang up depending on MediaState, the
 * stored lock group and group priorities. Speaker changes and call releases update CallHelper's
 * shared status text, tones and dialogs, and send an "action.ptt.state" broadcast with the value
 * 300 or 301. Group edits, lock-group replies and status updates change the shared
 * PersonCtrl.mGroupData list and the preference keys isLocked and LockNum, which
 * updateCurrentGroup reads afterwards.
 */
package com.telrodex.poc.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.services.PocService;
import com.telrodex.poc.constants.UiCauseConstants;
import com.telrodex.poc.utils.CallHelper;
import com.telrodex.poc.utils.DDLog;
import com.telrodex.poc.utils.DialogUtil;
import com.telrodex.poc.utils.SharedPreferencesUtil;
import com.telrodex.poc.utils.SpeakerPhoneUtils;
import com.telrodex.poc.utils.ToastUtil;
import com.telrodex.poc.utils.Utils;
import com.google.gson.Gson;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.AudioCodecEntity;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.MemberExtInfo;
import com.renronor.idtma.jni.aidl.OamGroupData;
import com.renronor.idtma.jni.aidl.TakeRightEntity;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.renronor.idtma.jni.aidl.UserStatusEntity;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The instance fields keep call state only for as long as the same receiver instance handles later
 * events. talkingNumber is static, so it is shared by every instance.
 */
public class GlobalReceiver extends BroadcastReceiver {
    /**
     * Reassigned at the start of every onReceive, because the helpers read it for preferences,
     * UiCauseConstants and system services instead of taking a context parameter.
     */
    private Context mContext;
    /**
     * Read by the speaker and release branches to choose between feedback for the side that
     * pressed PTT (cannot-speak tone, line-busy toast) and feedback for a passive listener.
     */
    private boolean isPressPTT = false;
    // 收到广播全员
    private boolean isDispatchingBroadCastGroup = false;
    /**
     * Set by receiveCall when the caller's peer number is "0" and the device is not in a
     * half-duplex single call. While it is set, the speaker text ends with the Contact_type_all
     * label, and the answered call does not replace the current group. Cleared when the floor goes
     * idle or a group call is released.
     */
    private boolean isDispatchingBroadCastFull = false;
    /**
     * A fresh Timer is created for each idle event on the single-call path. Its one task cancels
     * it and sets this field back to null after it runs.
     */
    private Timer mTimer;
    /**
     * The group number from the last OAM edit, whatever the op code was. updateCurrentGroup reads
     * it to decide whether to fall back to the first group in the list.
     */
    private String delGNum;
    /**
     * Holds the number of the current speaker, or the sentinel string when nobody is speaking. The
     * group speaker branch, the release branch and groupCallTakeRight all write it.
     */
    private static String talkingNumber = "##$$%%??";

    /**
     * Every branch needs the IDT_ACTION action. When the "type" extra is missing it defaults to 0,
     * and no branch handles 0, so such an intent is only logged.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before any branch runs, because the helpers called below rely on mContext instead
        // of this parameter.
        mContext = context;
        int type = intent.getIntExtra("type", 0);
        String action = intent.getAction();
        String data = intent.getStringExtra("data");
        DDLog.d(getClass(), "onReceive() , type == " + type);

        if ((type == 8) && "IDT_ACTION".equals(action)) { // 收到呼叫
            receiveCall(data);
        } else if ((type == 14) && action.equals("IDT_ACTION")) {// 收到广播
            DDLog.d(getClass(), "收到广播，type = 14；groupCallTakeRight()");
            groupCallTakeRight(data, context);
        } else if ((type == 15) && action.equals("IDT_ACTION")) { // 谁在讲话
            CallTalkingEntity callTalkingEntity = new Gson().fromJson(data, CallTalkingEntity.class);
            String speakNum = callTalkingEntity.getSpeakNum();
            String speakName = callTalkingEntity.getSpeakName();
            // pUsrCtx is the context value that was passed when the call was answered. It is used
            // below to tell single-call speaker events from group ones.
            long ctx = callTalkingEntity.getpUsrCtx();

            Intent pttState = new Intent("action.ptt.state");
            pttState.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
            // 7 is the same context value enterCall passes to callAnswer for a voice single call,
            // so this block handles the speaker of a single call. Any other value continues to the
            // group path below.
            if (ctx == 7L) {
                // The counter is post-incremented, so the first two events are skipped. Example:
                // the count is 0, so it returns and becomes 1; then 1 returns and becomes 2; at 2
                // the event is handled and the count becomes 3.
                if (CallHelper.getInstance().singleCallTalkingCount++ < 2) {//接口可能会回调两次，需捕捉是否两次
                    return;
                }
                if (speakNum == null || "".equals(speakNum)) {// 没人讲话了

                    // Hiding the speak dialog and playing the stop tone are delayed by 50 ms so
                    // that quick PTT toggles do not clip the tones. The 300 broadcast below is
                    // sent at once, before the task runs.
                    mTimer = new Timer();
                    //来回切换PTT之间播放音不急
                    TimerTask timerTask = new TimerTask() {
                        public void run() {
                            DDLog.d(getClass(), "主讲：空闲");
                            ToastUtil.getInstance().hideSpeakDialog();
                            BaseApplication.toneStopSpeak();

                            mTimer.cancel();
                            mTimer = null;
                        }
                    };
                    mTimer.schedule(timerTask, 50); // 毫秒

                    // Across every branch of this receiver, 300 is sent when the floor goes idle
                    // and 301 when someone holds it.
                    pttState.putExtra("ptt_state", 300);
                    context.sendBroadcast(pttState);
                    return;
                } else {
                    DDLog.d(getClass(), "主讲：" + speakName);
                    // The listen tone plays only when the speaker's number differs from the
                    // logged-in account, so pressing PTT yourself does not trigger it.
                    if (!TextUtils.equals(BaseApplication.userAccount, speakNum)) {// 不是自己讲话
                        BaseApplication.toneStartListen();
                    }
                    ToastUtil.getInstance().showReplaceableDialog(
                            context.getApplicationContext().getResources().getString(R.string.now_take_user22) + speakName
                    );
                    pttState.putExtra("ptt_state", 301);
                    context.sendBroadcast(pttState);
                    return;
                }
            }

            // The group or broadcast path, reached for every context value other than 7.
            Log.i("PocDebug", "onReceive: speakNum = " + speakNum);
            if (TextUtils.isEmpty(speakNum)) {// 没人讲话了
                // The empty number is replaced with the sentinel so that talkingNumber is never
                // empty or null when groupCallTakeRight compares it.
                speakNum = "##$$%%??";
                CallHelper.CURRENT_GROUP_CALL_STATE = context.getApplicationContext().getResources().getString(R.string.now_take_user);
                ToastUtil.getInstance().hideSpeakDialog();
                BaseApplication.toneStopSpeak();
                DDLog.d(getClass(), "无人讲话了");
                DialogUtil.getInstance().clearDialog();

                // Clearing the flag when the floor goes idle makes the next speaker's text show
                // the group name again instead of the all-member label.
                isDispatchingBroadCastFull = false;
                pttState.putExtra("ptt_state", 300);
                context.sendBroadcast(pttState);
            } else {
                CallHelper.CURRENT_GROUP_CALL_STATE = context.getApplicationContext().getResources().getString(R.string.now_take_user22) + callTalkingEntity.getSpeakName();
            }
            talkingNumber = speakNum;

            // An idle event stops here after its 300 broadcast has gone out above. A speaker with
            // no name gets no text and no 301 broadcast.
            if (speakName == null || "".equals(speakName)) {

                return;
            } else {
                ToastUtil.getInstance().hideSpeakDialog();
                Log.i("PocDebug", "onReceive: isDispatchingBroadCastFull = " + isDispatchingBroadCastFull);
                // 全呼时显示全呼，否则显示当前对讲组名
                if (!isDispatchingBroadCastFull) {
                    if (isPressPTT && BaseApplication.allMemberCallOut) {
                        CallHelper.CURRENT_GROUP_CALL_STATE = context.getApplicationContext().getResources().getString(R.string.now_take_user22) + speakName + "\n" + context.getApplicationContext().getResources().getString(R.string.Contact_type_all);
                    } else {
                        CallHelper.CURRENT_GROUP_CALL_STATE = context.getApplicationContext().getResources().getString(R.string.now_take_user22) + speakName +
                                "\n" + context.getApplicationContext().getResources().getString(R.string.intercom_group_name) + CallHelper.CURRENT_GROUP_NAME;
                    }
                } else {
                    CallHelper.CURRENT_GROUP_CALL_STATE = context.getApplicationContext().getResources().getString(R.string.now_take_user22) + speakName + "\n" + context.getApplicationContext().getResources().getString(R.string.Contact_type_all);
                }
                DDLog.d(getClass(), "讲话人，speakNameString == " + speakName);
                // Only when someone else is speaking are the tip dialog and listen tone shown.
                // Your own speech gets just the status text and the 301 broadcast.
                if (!TextUtils.equals(BaseApplication.userAccount, speakNum)) {
                    DDLog.d(getClass(), "别人正在讲话，BaseApplication.toneStartListen()");
                    DialogUtil.getInstance().tip(CallHelper.CURRENT_GROUP_CALL_STATE);
                    BaseApplication.toneStartListen();
                }

                pttState.putExtra("ptt_state", 301);
                context.sendBroadcast(pttState);
            }
        } else if ((type == 18) && action.equals("IDT_ACTION")) { // 更新gps 经纬度
            Gson gson = new Gson();
            GpsReceptionEntity entity = gson.fromJson(data, GpsReceptionEntity.class);

        } else if ((type == 7) && action.equals("IDT_ACTION")) { //呼叫结束
            CallReleaseEntity callReleaseEntity = new Gson().fromJson(data, CallReleaseEntity.class);
            DDLog.d(getClass(), "callReleaseEntity.getUiCause() == " + callReleaseEntity.getUiCause());
            DDLog.d(getClass(), "callReleaseEntity.getpUsrCtx() == " + callReleaseEntity.getpUsrCtx());
            // 9 is the context value receiveCall passes to callAnswer for group calls, so this
            // block runs only when a group call is released.
            if (callReleaseEntity != null && callReleaseEntity.getpUsrCtx() == 9L) {
                if (isPressPTT) {
                    ToastUtil.getInstance().hideSpeakDialog();
                    ToastUtil.getInstance().show(context.getResources().getString(R.string.line_busy));
                    BaseApplication.toneCannotSpeak();
                }
                Log.i("PocDebug", "onReceive: CALL_RELEASE中isDispatchingBroadCastFull = " + isDispatchingBroadCastFull);
                // If the released call was a broadcast, the broadcast flags and the speaker number
                // are reset so that the next call starts without broadcast labels. The PTT state
                // is forced back to 300.
                if (isDispatchingBroadCastFull||isDispatchingBroadCastGroup) {
                    ToastUtil.getInstance().hideSpeakDialog();
                    talkingNumber = "##$$%%??";
                    isDispatchingBroadCastFull = false;
                    isDispatchingBroadCastGroup = false;
                    // 来回切换ptt灯不变
                    Intent pttState = new Intent("action.ptt.state");
                    pttState.addFlags(Intent.FLAG_RECEIVER_FOREGROUND);
                    pttState.putExtra("ptt_state", 300);
                    context.sendBroadcast(pttState);
                }
                /**
                 *
                 * 组呼结束的时候，
                 * 更新状态位空闲，
                 * 打开麦克风扬声器，
                 * 将此次组呼的号码清空
                 * 去除状态改变弹框
                 */
                DDLog.e(getClass(), "组呼结束");
                MediaState.setCurrentState(CSAudio.IN_FREE);
                MediaState.setAudioState(false);
                CSAudio.getInstance().micSwitch(true);
                CSAudio.getInstance().speakerSwitch(true);
                CSAudio.setGroupCallNum("");
                DialogUtil.getInstance().clearDialog();
            }
            //主动呼叫遇到不能呼叫的原因
            int causeInt = callReleaseEntity.getUiCause();
            // The text comes from UiCauseConstants. Both roles see the same toast, and only the
            // side that pressed PTT also hears the cannot-speak tone.
            if (causeInt != 0 && causeInt != 22) {//挂断原因不为0和22时弹框提示
                String cause = new UiCauseConstants().getCauseText(causeInt, mContext);
                DDLog.e(getClass(), "对讲失败原因 cause == " + cause);
                ToastUtil.getInstance().hideSpeakDialog();
                if (isPressPTT) {
                    //dialog作为主动出提示
                    ToastUtil.getInstance().show(cause);
                    DDLog.d(getClass(), "IDTMsgType.CALL_RELEASE ， 对讲失败提示音");
                    BaseApplication.toneCannotSpeak();
                } else {
                    //toast提示被动方
                    ToastUtil.getInstance().show(cause);
                }
            }
        } else if ((type == 1) && action.equals("IDT_ACTION")) {// 被顶掉 挂掉
            LoginResult loginResult = new Gson().fromJson(data, LoginResult.class);
            // Any result other than 1 only logs the reason, which is taken from the state field.
            // Nothing else reacts to it here.
            if (loginResult.getResult() != 1) {
                DDLog.e(getClass(), "掉线的原因 == " + new UiCauseConstants().getCauseText(loginResult.getState(), mContext));
            }
        } else if ((type == 13) && action.equals("IDT_ACTION")) {// 更新老大灯状态
            AudioCodecEntity audioCodec = new Gson().fromJson(data, AudioCodecEntity.class);
            int ucRecv = audioCodec.getUcRecv();
            int ucSend = audioCodec.getUcSend();
            DDLog.i(getClass(), "ucRecv=" + ucRecv + ",ucSend=" + ucSend);
            Intent pttState = new Intent("action.ptt.state");
            // Only the receive-off, send-on combination sends 301. Every other codec combination
            // sends nothing.
            if (ucRecv == 0 && ucSend == 1) {
                pttState.putExtra("ptt_state", 301);
                context.sendBroadcast(pttState);
            }
        } else if ((type == 2) && action.equals("IDT_ACTION")) { // 查找用户所在群组成员信息
            UserGroupData userGroupData = new Gson().fromJson(data, UserGroupData.class);
            // Only replies tagged with sequence number 600 update the user's own name. All other
            // replies are just logged.
            if (userGroupData.getDwSn() == 600) {
                updateMyName();
            }

            DDLog.d(getClass(), "查找组成员信息反馈 , userGroupData.getDwSn() == " + userGroupData.getDwSn());
        } else if ((type == 16) && action.equals("IDT_ACTION")) {// 查询自己优先级返回，判断优先级和主播功能
            UserOptResponse userOptResponse = new Gson().fromJson(data, UserOptResponse.class);
            UserData userData = userOptResponse.getUserData();
            //查询优先级，并判断是不是自己优先级
            if (userOptResponse.getDwSn() == PocService.QUERY_THE_MEMBER && userData.getUcNum().equals(BaseApplication.userAccount)) {
                int prio = userData.getUcPriority();
                // The priority is stored globally whatever its value. The check below for 1 to 3
                // only logs.
                BaseApplication.userPrio = prio;
                DDLog.d(getClass(), "tracer , memberBean.getPrio() == " + prio);
                if (prio < 4) {// 1,2,3
                    DDLog.d(getClass(), "tracer, 更新主界面条目，显示自建群组和全呼");
                }
            }
        } else if ((type == 9) && action.equals("IDT_ACTION")) {// 更新用户的在线状态
            DDLog.d(getClass(), "更新用户的在线状态");
            UserStatusEntity entity = new Gson().fromJson(data, UserStatusEntity.class);
            updateUserStatus(data);
        } else if ((type == 4) && action.equals("IDT_ACTION")) {// OAM用户对组进行的修改操作
            // The order matters: oamModifyGroupData sets delGNum and edits the group list, and
            // updateCurrentGroup then inspects that list.
            oamModifyGroupData(data);
            updateCurrentGroup();
        } else if ((type == 22) && action.equals("IDT_ACTION")) {// 用户锁组返回
            updateLG(data);
        }

    }

    /**
     * 用户锁组信息回调
     */
    private void updateLG(String data) {
        // Only the entry whose number equals the logged-in account changes the preferences. If
        // several entries match, the last one wins.
        DDLog.d(getClass(), "用户锁组回调");
        MemberExtInfo memberExtInfo = new Gson().fromJson(data, MemberExtInfo.class);
        MemberExtInfo.MSGMMGMEMBEREXTINFOBean msg_mm_gmemberextinfo = memberExtInfo.getMSG_MM_GMEMBEREXTINFO();
        List<MemberExtInfo.MSGMMGMEMBEREXTINFOBean.ExtInfoBean> extInfo = msg_mm_gmemberextinfo.getExtInfo();
        for (MemberExtInfo.MSGMMGMEMBEREXTINFOBean.ExtInfoBean extInfoBean : extInfo) {
            DDLog.e(getClass(), "extInfoBean.getNum() == " + extInfoBean.getNum());
            DDLog.e(getClass(), "extInfoBean.getInfo().getLG() == " + extInfoBean.getInfo().getLG());
            String LGNum = extInfoBean.getInfo().getLG();
            if (TextUtils.equals(extInfoBean.getNum(), BaseApplication.userAccount)) {
                // "#" is the unlocked marker. Any other LG value is stored as the locked group
                // number together with isLocked = 1.
                if (LGNum.equals("#")) {// 解锁
                    SharedPreferencesUtil.putInt(mContext, "isLocked", 0);
                } else {// lock
                    SharedPreferencesUtil.putInt(mContext, "isLocked", 1); // 1 是锁组
                }
                SharedPreferencesUtil.putString(mContext, "LockNum", LGNum);
            }
        }
    }

    /**
     * Runs after an OAM edit. It scans the group list once for the locked group and the current
     * group. If the list is empty, nothing happens.
     */
    private void updateCurrentGroup() {
        DDLog.d(getClass(), "PersonCtrl.mGroupData.size() == " + PersonCtrl.mGroupData.size());
        // The defaults 0 and "#" mean unlocked when nothing has been stored yet.
        int isLocked = SharedPreferencesUtil.getInt(mContext, "isLocked", 0);
        String LGNum = SharedPreferencesUtil.getString(mContext, "LockNum", "#");
        boolean isContainLGNum = false;
        // Starts true and becomes false as soon as the current group number is found in the list.
        boolean isDeleteCurrentGroup = true;// 用来判断是否删除的是当前组

        if (PersonCtrl.mGroupData.size() > 0) {
            for (int i = 0; i < PersonCtrl.mGroupData.size(); i++) {//判断当前组是否被删除
                String num = PersonCtrl.mGroupData.get(i).getUcNum();
                PersonCtrl.mGroupData.get(i).getUcName();
                if (isLocked == 1) {//如果当前为锁组模式，强制处于lg锁定的组
                    if (LGNum.equals(num)) {
                        isContainLGNum = true;
                        DDLog.e(getClass(), "isContainLGNum = true;");
                    }
                }
                if (num.equals(CallHelper.CURRENT_GROUP_NUM)) {
                    isDeleteCurrentGroup = false;
                }
            }
            DDLog.d(getClass(), "delGNum == " + delGNum);

            DDLog.d(getClass(), "Compat.readIni == " + Compat.readIni("ORG", "NUM"));
            // Falls back to the first group only when an OAM edit recorded a group number that is
            // not readIni("ORG","NUM") + "-0" and the current group is gone. Example: with an ORG
            // NUM of 100, an edit to "100-0" never causes the switch.
            if ((delGNum != null && !TextUtils.equals(delGNum, Compat.readIni("ORG", "NUM") + "-0")) && isDeleteCurrentGroup) {
                changeGroupZero();
            }
            DDLog.e(getClass(), "isContainLGNum == " + isContainLGNum);
            // A device locked to a group that is no longer in the list asks the server to unlock
            // it.
            if ((isLocked == 1) && (!isContainLGNum)) {
                unLockGroup();
            }
        }

    }

    /**
     * @describe 更改组到0
     */
    public void changeGroupZero() {
        // Needs a non-empty group list. updateCurrentGroup calls this only when the size is above
        // 0.
        CallHelper.CURRENT_GROUP_NUM = PersonCtrl.mGroupData.get(0).getUcNum();// 更新当前组的临时变量
        CallHelper.CURRENT_GROUP_NAME = PersonCtrl.mGroupData.get(0).getUcName();
        CallHelper.getInstance().updateLauncherGroupName();
        DDLog.i("CURRENT_GROUP_NUM-2=" + CallHelper.CURRENT_GROUP_NUM);
    }

    /**
     * lg，锁组
     */
    public void lockGroup(String groupNum) {
        // Builds the JSON {"LG":"<groupNum>"}. updateLG later reads this value back from the
        // server's reply.
        String info = "{ \"LG\":\"" + groupNum + "\"}";
        // unLockGroup sends the same 1600L value and account, and differs only by sending "#". The
        // re-query that follows is answered through the type 16 branch of onReceive.
        IDSApiProxyMgr.getCurProxy().IIDT_SetGMemberExtInfo(1600L, BaseApplication.userAccount, groupNum, info);
        // 重新查询用户信息
        IDTApi.IDT_UQuery(PocService.QUERY_THE_MEMBER, BaseApplication.userAccount);
    }

    /**
     * 去除组锁定
     */
    public void unLockGroup() {
        // "#" is the same marker that updateLG and updateCurrentGroup treat as unlocked.
        IDSApiProxyMgr.getCurProxy().IIDT_SetGMemberExtInfo(1600L, BaseApplication.userAccount, "#", "{ \"LG\":\"#\"}");
        // 重新查询用户信息
        IDTApi.IDT_UQuery(PocService.QUERY_THE_MEMBER, BaseApplication.userAccount);
    }

    /**
     * 处理 OAM 对组的修改操作
     */
    private void oamModifyGroupData(String data) {
        // groupDatas is the same list object as PersonCtrl.mGroupData, so removals and renames
        // change the shared list in place. The reassignments write back the same reference.
        OamGroupData oamGroupData = new Gson().fromJson(data, OamGroupData.class);
        String pucGNum = oamGroupData.getPucGNum(); // 获取修改的组id
        String pucGName = oamGroupData.getPucGName();
        String pucUNum = oamGroupData.getPucUNum(); // 获取修改的组成员id
        String pucUName = oamGroupData.getPucUName();
        String userAccount = BaseApplication.userAccount;//获取自己的id
        List<UserGroupData> groupDatas = PersonCtrl.mGroupData;
        // Recorded for every op code, including codes that change nothing, so that
        // updateCurrentGroup can check it afterwards.
        delGNum = pucGNum;

        // Op code 2 only logs. The group list is left unchanged.
        if (oamGroupData.getDwOptCode() == 2) {
            DDLog.d(getClass(), "oamGroupData.getDwOptCode() == 2 ， 若是自己被删除，回到登录界面 ");
        } else if (oamGroupData.getDwOptCode() == 6) {
            DDLog.d(getClass(), "oamGroupData.getDwOptCode() == 6 , 自己相关的组被删除，删掉组列表中");
            // Removes every group in the list whose number equals the edited group's number.
            for (int i = 0; i < PersonCtrl.mGroupData.size(); i++) {
                if (groupDatas.get(i).getUcNum().equals(pucGNum)) {
                    groupDatas.remove(i);
                    PersonCtrl.mGroupData = groupDatas;
                }
            }
        } else if (oamGroupData.getDwOptCode() == 7) { //删除关联组，更改组名称
            DDLog.d(getClass(), "oamGroupData.getDwOptCode() == 7, 删除关联组，更改组名称");
            // Renames the matching group in place to the name sent with the edit.
            for (int i = 0; i < groupDatas.size(); i++) {
                if (groupDatas.get(i).getUcNum().equals(pucGNum)) {
                    groupDatas.get(i).setUcName(pucGName);
                    PersonCtrl.mGroupData = groupDatas;
                }
            }
        } else if (oamGroupData.getDwOptCode() == 9) {
            DDLog.d(getClass(), "oamGroupData.getDwOptCode() == 9 , 其他群组拉进群");
            DDLog.d(getClass(), "pucGNum == " + pucGNum + ", pucGName == " + pucGName);
            DDLog.d(getClass(), "pucUNum == " + pucUNum + ", pucUName == " + pucUName);
            //增加一个新组，重新拉取组员
            IDSApiProxyMgr.getCurProxy().IDT_GQueryU(
                    1200L,
                    pucGNum,// 要查询的组号
                    1,
                    0,
                    0
            );
        } else if (oamGroupData.getDwOptCode() == 10) {
            DDLog.d(getClass(), "oamGroupData.getDwOptCode() == 10 ，本用户组里移除一个用户");
            // If the removed member is the logged-in account, the whole group is dropped from the
            // list. Otherwise only that member is removed. The break stops at the first match
            // within the group.
            for (int i = 0; i < groupDatas.size(); i++) {
                if (groupDatas.get(i).getUcNum().equals(pucGNum)) { // 找到本组
                    List<Member.MemberBean> groupMembers = groupDatas.get(i).getMemberBeen();
                    for (int j = 0; j < groupMembers.size(); j++) {
                        if (groupMembers.get(j).getNum().equals(pucUNum)
                                && pucUNum.equals(userAccount)) {// 移除一个用户,移除自己
                            groupMembers.remove(j);
                            groupDatas.remove(i); // 把自己移除出组了
                            break;
                        } else if (groupMembers.get(j).getNum().equals(pucUNum)) {//移除他人
                            groupMembers.remove(j);
                            break;
                        }
                    }

                }
            }
        } else if (oamGroupData.getDwOptCode() == 11) {
            DDLog.d(getClass(), "oamGroupData.getDwOptCode() == 11 ，更新用户名字显示");
            // Renames the member in every group that contains it. Each group updates at most its
            // first matching entry, and only when the name actually differs.
            for (int i = 0; i < groupDatas.size(); i++) {
                List<Member.MemberBean> groupMembers = groupDatas.get(i).getMemberBeen();
                if (groupMembers != null) {
                    for (Member.MemberBean member : groupMembers) {
                        if (member.getNum().equals(pucUNum)) {
                            if (!member.getName().equals(pucUName)) {// 更新用户名字
                                member.setName(pucUName);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 更新用户的在线状态
     */
    private void updateUserStatus(String data) {
        // For each group that has a member list, the first member with the reported number gets
        // the new status. A user who belongs to several groups is updated in each one. Groups with
        // a null member list are skipped.
        UserStatusEntity userStatusEntity = new Gson().fromJson(data, UserStatusEntity.class);
        for (int i = 0; i < PersonCtrl.mGroupData.size(); i++) {
            List<Member.MemberBean> memberBeen = PersonCtrl.mGroupData.get(i).getMemberBeen();
            DDLog.d(getClass(), "memberBeen.size() == " + (memberBeen == null ? 0 : memberBeen.size()));
            if (memberBeen != null) {
                for (int j = 0; j < memberBeen.size(); j++) {
                    if (memberBeen.get(j).getNum().equals(userStatusEntity.getUcNum())) {
                        DDLog.d(getClass(), "memberBeen.get(" + j + ").getNum() == " + memberBeen.get(j).getNum());
                        DDLog.d(getClass(), "userStatusEntity.getiStatus() == " + userStatusEntity.getiStatus());
                        memberBeen.get(j).setStatus(userStatusEntity.getiStatus());
                        break;
                    }
                }
            }

        }
    }

    /**
     * 名字为空时，从节点成员中更新自己的名字
     */
    public void updateMyName() {
        DDLog.d(getClass(), "当前没有所在群组，更新名字");
        // Reads the node member list, not a group list. If that list is null, nothing changes.
        List<Member.MemberBean> memberBeens = PersonCtrl.mNodeMemberData.getMemberBeen();
        if (memberBeens == null) return;
        for (int i = 0; i < memberBeens.size(); i++) {
            Member.MemberBean memberBean = memberBeens.get(i);

            // Fills in the name only while userName is empty, using the first node member whose
            // number equals the logged-in account, and then refreshes the launcher group name.
            if (TextUtils.isEmpty(BaseApplication.userName)//名字为空，更新名字
                    && memberBean.getNum().equals(BaseApplication.userAccount)) {
                BaseApplication.userName = memberBean.getName();
                CallHelper.getInstance().updateLauncherGroupName();
                break;
            }

        }
    }

    /**
     * describle:当广播全员时，获取当前讲话人
     */
    private void groupCallTakeRight(String data, Context context) {
        TakeRightEntity takeRightEntity = new Gson().fromJson(data, TakeRightEntity.class);
        DDLog.d(getClass(), "takeRightEntity.getUiInd() == " + takeRightEntity.getUiInd() + ", talkingNumber == " + talkingNumber);
        // A positive indicator always makes the logged-in account the talker, whatever
        // talkingNumber held before.
        if (takeRightEntity.getUiInd() > 0) {// 收到广播 在讲话
            if (BaseApplication.userAccount.equals(talkingNumber)) {
                // 自己本来就是老大
            }
            talkingNumber = BaseApplication.userAccount;
        } else {// 没人讲话时
            // When nobody is talking, talkingNumber is reset only if it held the logged-in
            // account. Example: if it holds another user's number, that number is left in place.
            if (talkingNumber.equals(BaseApplication.userAccount)) {
                talkingNumber = "##$$%%??";
            }
        }
    }

    /**
     * 处理呼入
     */
    private void receiveCall(String data) {
        CallInEntity callInEntity = new Gson().fromJson(data, CallInEntity.class);
        int srvType = callInEntity.getSrvType();
        int iAudioRecv = callInEntity.getiAudioRecv();
        int iAudioSend = callInEntity.getiAudioSend();
        int iVideoRecv = callInEntity.getiVideoRecv();
        int iVideoSend = callInEntity.getiVideoSend();

        String userMark = callInEntity.getPfCallIn();

        DDLog.d(getClass(), "receiveCall() , srvType == " + srvType
                + ", iAudioRecv == " + iAudioRecv + ", iAudioSend == " + iAudioSend
                + ", iVideoRecv == " + iVideoRecv + ", iVideoSend == " + iVideoSend
        );
        // Service types 17 or 18 with receive-only audio go through the group and broadcast checks
        // below. Types 16, 19, 21 and 22 go straight to enterCall. Any other type is ignored.
        if ((srvType == 17
                || srvType == 18)
                && (iAudioRecv == 1 && iAudioSend == 0 && iVideoRecv == 0 && iVideoSend == 0)) {
            DDLog.e(getClass(), "callInEntity.getPcPeerNum() == " + callInEntity.getPcPeerNum());
            // 是广播
            if (Utils.isDispatchingBroadCast(userMark) || "0".equals(callInEntity.getPcPeerNum())) {
                isDispatchingBroadCastGroup = true;
                if (MediaState.getCurrentState() != CSAudio.IN_Half_SINGLE_CALL) {
                    if ("0".equals(callInEntity.getPcPeerNum())) {
                        isDispatchingBroadCastFull = true;
                    }
                    // 我正在讲话，放手
                    CSAudio.getInstance().audioHandUp(22, 9L);
                }
            }

            // 半双工呼叫
            if (Utils.isHalfCall(userMark)) {
                enterCall(callInEntity);
            } else {
                // Busy in either kind of single call, so the incoming group call is hung up with
                // context 9L and cause 22.
                if (MediaState.getCurrentState() == CSAudio.IN_Half_SINGLE_CALL || MediaState.getCurrentState() == CSAudio.IN_SINGLE_CALL) {
                    // 我正在讲话，放手
                    CSAudio.getInstance().audioHandUp(callInEntity.getId(), 9L, 22);
                } else {
                    String lock_group_num = SharedPreferencesUtil.getString(mContext, "LockNum", "#");
                    DDLog.d(getClass(), "CSAudio.getGroupCallNum() == " + CSAudio.getGroupCallNum());
                    DDLog.d(getClass(), "isDispatchingBroadCastGroup == " + isDispatchingBroadCastGroup);
                    // A locked device accepts only its locked group or a "0" broadcast. Example:
                    // LockNum "G1" with peer "G2" is hung up, and peer "0" continues. The "#" lock
                    // value accepts everything.
                    if ((!lock_group_num.equals("#"))
                            && (!lock_group_num.equals(callInEntity.getPcPeerNum()))
                            && (!"0".equals(callInEntity.getPcPeerNum()))//是广播
                    ) {
                        CSAudio.getInstance().audioHandUp(callInEntity.getId(), 9L, 22);
                        return;
                    }

                    // 判断，处于通话中才需要进行优先级比较，等待状态不需要
                    // 或 当前收到广播
                    if ((MediaState.getAudioState()
                            && MediaState.getCurrentState() == CSAudio.IN_GROUP)
                            || "0".equals(callInEntity.getPcPeerNum()) // 是广播
                    ) {
                        UserGroupData newGroupData = Utils.getUserGroupData(callInEntity.getPcPeerNum());
                        UserGroupData nowGroupData = Utils.getUserGroupData(CSAudio.getGroupCallNum());
                        if (newGroupData != null && nowGroupData != null) {
                            // A lower ucPriority number wins. Example: new 2 against current 3 is
                            // answered, and 3 against 3 is hung up. If either group is not found,
                            // the comparison is skipped and the call is answered.
                            if (newGroupData.getUcPriority() < nowGroupData.getUcPriority()) {

                            } else {
                                CSAudio.getInstance().audioHandUp(callInEntity.getId(), 9L, 22);
                                return;
                            }
                        }
                        CSAudio.getInstance().audioHandUp(22, 9L);//来个更高优先级，放麦
                    }

                    // The answer uses the same audio and video flags that the caller offered.
                    MediaAttribute ma = new MediaAttribute();
                    ma.setUcAudioRecv(iAudioRecv);
                    ma.setUcAudioSend(iAudioSend);
                    ma.setUcVideoRecv(iVideoRecv);
                    ma.setUcVideoSend(iVideoSend);
                    // The speakerphone is turned on before answering, so group audio plays out
                    // loud.
                    new SpeakerPhoneUtils(mContext).OpenSpeaker();
                    DDLog.d(getClass(), "接听组呼, isDispatchingBroadCastGroup == " + isDispatchingBroadCastGroup + ", isDispatchingBroadCastFull == " + isDispatchingBroadCastFull);
                    // Answers with context 9, which is the value the release branch of onReceive
                    // checks to recognise the end of a group call.
                    CSAudio.getInstance().callAnswer(callInEntity.getId(), ma, 9, callInEntity.getPcPeerNum());
                    // 更新当前组，为当前呼叫者，除了全呼
                    if (!isDispatchingBroadCastFull) {
                        CallHelper.CURRENT_GROUP_NUM = callInEntity.getPcPeerNum();// 更新当前组的临时变量
                        CallHelper.CURRENT_GROUP_NAME = callInEntity.getPcPeerName();// 更新当前组的临时变量
                        DDLog.i("CURRENT_GROUP_NUM-3=" + CallHelper.CURRENT_GROUP_NUM);
                        CallHelper.getInstance().updateLauncherGroupName();
                    }
                }

            }


        } else if (srvType == 16
                || srvType == 21
                || srvType == 22
                || srvType == 19) {

            enterCall(callInEntity);
        }
    }

    /**
     * 来电，并进入
     *
     * @param callInEntity
     */
    private void enterCall(CallInEntity callInEntity) {
        int id = callInEntity.getId();
        int iAudioSend = callInEntity.getiAudioSend();
        int iAudioRecv = callInEntity.getiAudioRecv();
        int iVideoSend = callInEntity.getiVideoSend();
        int iVideoRecv = callInEntity.getiVideoRecv();
        // The return value is discarded. Only the peer number and peer name are used below.
        callInEntity.getPcMyNum();
        String peerNum = callInEntity.getPcPeerNum();// 呼叫方号码

        String peerName = callInEntity.getPcPeerName();// 呼叫方名字

        MediaAttribute ma = new MediaAttribute();
        ma.setUcAudioRecv(iAudioRecv);
        ma.setUcAudioSend(iAudioSend);
        ma.setUcVideoRecv(iVideoRecv);
        ma.setUcVideoSend(iVideoSend);
        CSAudio csAudio = CSAudio.getInstance();

        // A busy half-duplex single call is rejected with context 9L. Otherwise the call screen is
        // opened and the state is set, but this branch does not call callAnswer itself, unlike the
        // voice branch below.
        if (callInEntity.getSrvType() == 17) { // 半双工单呼
            if (MediaState.getAudioState()) {// 已在单次通话中
                csAudio.audioHandUp(callInEntity.getId(), 9L, 22);
                return;
            } else {
                DDLog.d(getClass(), "半双工单呼，GlobalReceiver.enterCall()");
                // 反之，切换到call界面
                CallHelper.getInstance().receiveCall(7, id, peerNum, peerName, ma);
                MediaState.setCurrentState(CSAudio.IN_Half_SINGLE_CALL);
                MediaState.setAudioState(true);
            }

        } else if (((iVideoRecv == 0 && iVideoSend == 0 && iAudioRecv == 1 && iAudioSend == 1)
                || (iVideoRecv == 0 && iVideoSend == 0 && iAudioRecv == 0 && iAudioSend == 1)// 语音呼叫
                || (iVideoRecv == 0 && iVideoSend == 0 && iAudioRecv == 1 && iAudioSend == 0)
        )) {
            DDLog.d(getClass(), "语音单呼");
            String className = "";

            // If the top activity cannot be read, the exception is swallowed and className stays
            // empty, so only the audio state decides.
            try {
                ActivityManager mActivityManager =
                        (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                className = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName();
            } catch (Exception e) {
            }

            DDLog.d(getClass(), "MediaState.getAudioState() == " + MediaState.getAudioState());
            // Rejected with context 7L when audio is already in use or the half-duplex call screen
            // is already on top.
            if (MediaState.getAudioState()
                    || className.contains("AudioHalfSingleCallActivity")) {// 已在单次通话中
                csAudio.audioHandUp(id, 7L, 22);
            } else {
                DDLog.d(getClass(), "接收到语音呼叫");
                // 反之，切换到call界面
                CallHelper.getInstance().receiveCall(7, id, peerNum, peerName, ma);
                // The state is set before callAnswer with context 7, and that context later routes
                // speaker events to the single-call block of onReceive.
                MediaState.setAudioState(true);
                MediaState.setCurrentState(CSAudio.IN_Half_SINGLE_CALL);
                CSAudio.getInstance().callAnswer(id, ma, 7);

            }

        } else if (iVideoRecv == 1
                || iVideoSend == 1) {// 视频呼叫暂不支持，直接挂断
            csAudio.audioHandUp(id, 8L, 5);
        }
    }

}
