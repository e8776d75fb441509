/*
 * Receives event callbacks from the native svcapi library as static methods and forwards each one
 * to the app as a broadcast: byte-array arguments become strings via StringUtils.byteToHexStr, get
 * wrapped in an entity, and go out as Gson JSON with a numeric type code. Group data arrives over
 * several calls that share static state. IDT_UGInfo_* fill mUserGInfo with the user's groups, and
 * IDT_GroupData_* fill mGroupData with one query result. IDT_GOptRsp then stores that result
 * through loadGroupData into PersonCtrl.mGroupData and moves Proxy.myDwsn on to query the next
 * group through queryGroup. The class also declares the package-private native entry points.
 */
package com.renronor.idtma.jni;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.MyCallBack;
import com.renronor.idtma.biz.core.proxy.Proxy;
import com.renronor.idtma.codec.CSVideoDecoding;
import com.renronor.idtma.jni.aidl.AudioCodecEntity;
import com.renronor.idtma.jni.aidl.CallAnswerEntity;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallRecvInfoEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.CommCallBack;
import com.renronor.idtma.jni.aidl.GpsReceptionEntity;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.IMMsgEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.MediaStreamEntity;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.jni.aidl.MemberExtInfo;
import com.renronor.idtma.jni.aidl.OamGroupData;
import com.renronor.idtma.jni.aidl.ReceiveVideoDataEntity;
import com.renronor.idtma.jni.aidl.TakeRightEntity;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.jni.aidl.UserGroup;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.jni.aidl.UserOptResponse;
import com.renronor.idtma.jni.aidl.UserStatusEntity;
import com.renronor.idtma.jni.aidl.VideoCodecEntity;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.DateUtils;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.StringUtils;
import com.renronor.idtma.util.TimerUtil;
import com.renronor.idtma.util.constants.Constant;

import java.util.ArrayList;
import java.util.List;

public class IDTNativeApi {

    /**
     * Every message from sendBroadcast uses IDT_ACTION as its action, with the numeric type under
     * TYPE and the JSON text of the payload under DATA. Receivers must read both extras to decode
     * a message.
     */
    public static final String IDT_ACTION = "IDT_ACTION";
    public static final String TYPE = "type";
    public static final String DATA = "data";

    static {
        // Runs once at class initialization, before any native method or callback here can be
        // used. If the library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError
        // and the class fails to initialize.
        System.loadLibrary("svcapi");
    }

    /**
     * The logged-in user's group list, filled by IDT_UGInfo_SetMemberNum and IDT_UGInfo_SetVal.
     * Its iMemberNum and member array set the bounds for the group query walk in queryGroup,
     * IDT_GOptRsp and loadGroupData.
     */
    public static UserGroup mUserGInfo = new UserGroup();
    /**
     * Holds one group query response, written field by field by IDT_GroupData_SetData and
     * IDT_GroupData_SetMember and read by the next IDT_GOptRsp. The SetData/SetMember calls must
     * come before the IDT_GOptRsp that reports them.
     */
    public static UserGroupData mGroupData = new UserGroupData();
    /**
     * Wall-clock milliseconds of the last periodic reset in IDT_GInfoInd. Zero means no call has
     * seeded it yet.
     */
    private static long lastQueryTime = 0;

    /*
     * 用户状态指示，说明用户与服务器连接关系状态
     */
    public static void IDT_StatusInd(int status, int cause) {
        // The status goes into LoginResult as the result and the cause as the state, and the pair
        // is broadcast with type 1.
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(status);
        loginResult.setState(cause);
        // Status 1 clears media through IdtLib.clearMedia before the status is broadcast.
        if (status == 1) {
            IdtLib.clearMedia();
        }
        // Only status 0 together with cause 0 throws away both group holders, so group data from
        // an earlier session cannot mix with the callbacks that follow.
        if (status == 0 && cause == 0) {
            mUserGInfo = new UserGroup();
            mGroupData = new UserGroupData();
        }
        sendBroadcast(loginResult, 1);
    }

    /*
     * 当前登录用户所属组信息 参数：iNum 成员数目
     */
    public static void IDT_UGInfo_SetMemberNum(int iNum) {
        // A count of zero or less is ignored, which leaves the previous count and member array in
        // place.
        if (iNum > 0) {
            mUserGInfo.SetMemberNum(iNum);
        }
    }

    /*
     * 当前登录用户所属组信息，设置一个成员的值
     */
    public static int IDT_UGInfo_SetVal(int index, int iPrio, int iType, byte[] sNum, byte[] sName, byte[] sAGName,
                                        int iStatus, int gType) {
        // The index goes to SetVal as given, with no check here. The three string fields are
        // converted the same way as every other byte argument in this class. The return value is
        // always 0.
        mUserGInfo.SetVal(index, iPrio, iType, StringUtils.byteToHexStr(sNum), StringUtils.byteToHexStr(sName),
                StringUtils.byteToHexStr(sAGName), iStatus, gType);
        return 0;
    }

    /*
     * 单个用户组信息数据，说明查询用户组返回的数据
     */
    public static int IDT_GroupData_SetData(byte[] Num, byte[] Name, int Prio, int MemNum, int ucGroup, int ucUser,
                                            int dwPage, int dwCount, int dwTotalCount) {
        // Writes only the header of the current response. Members arrive separately in
        // IDT_GroupData_SetMember, and IDT_GOptRsp snapshots all of these fields.
        mGroupData.setUcName(StringUtils.byteToHexStr(Name));
        mGroupData.setUcNum(StringUtils.byteToHexStr(Num));
        mGroupData.setUcPriority(Prio);
        mGroupData.setDwNum(MemNum);
        mGroupData.setUcGroup(ucGroup);
        mGroupData.setUcUser(ucUser);
        mGroupData.setDwPage(dwPage);
        mGroupData.setDwCount(dwCount);
        mGroupData.setDwTotalCount(dwTotalCount);
        return 0;
    }

    public static int IDT_GroupData_SetMember(byte[] info) {
        // The converted bytes are parsed as JSON into a Member. Gson throws on malformed text, so
        // a bad payload stops the callback before mGroupData is touched.
        String json = StringUtils.byteToHexStr(info);
        Gson gson = new Gson();
        Member member = gson.fromJson(json, Member.class);
        List<Member.MemberBean> members = member.getMember();
        // Members are dropped when the stored name is empty and the number is not "0". For
        // example, name "" with number "1001" returns early, while name "" with number "0" (the
        // node-query case that loadGroupData handles) keeps its members. If members are dropped,
        // mGroupData keeps whatever list it held before.
        if ("".equals(mGroupData.getUcName()) && !"0".equals(mGroupData.getUcNum())) {
            return 0;
        }
        mGroupData.setMemberBeen(members);
        return 0;
    }

    /*
     * 反馈组查询或设置结果 参数：dwOptCode 操作码 dwSn 序列号 wRes 操作结果
     */
    public static void IDT_GOptRsp(int dwOptCode, int dwSn, int wRes) {
        // Two copies are built from the same mGroupData snapshot: groupResult carries the members
        // into loadGroupData, and broadcastCopy is the header-only object sent as type 2.
        UserGroupData groupResult = new UserGroupData();
        UserGroupData broadcastCopy = new UserGroupData();
        int dwNum = mGroupData.getDwNum();
        String ucName = mGroupData.getUcName();
        String ucNum = mGroupData.getUcNum();
        int ucPriority = mGroupData.getUcPriority();
        broadcastCopy.setDwNum(dwNum);
        broadcastCopy.setUcName(ucName);
        broadcastCopy.setUcNum(ucNum);
        broadcastCopy.setUcPriority(ucPriority);

        // The broadcast copy always gets an empty member list. Only groupResult carries the
        // members, and it goes only to loadGroupData.
        broadcastCopy.setMemberBeen(new ArrayList<>());
        broadcastCopy.setDwSn(dwSn);
        broadcastCopy.setDwOptCode(dwOptCode);
        broadcastCopy.setwRes(wRes);
        // With an empty group number, only the header broadcast goes out. Nothing is stored and
        // Proxy.myDwsn neither advances nor triggers another query.
        if (TextUtils.isEmpty(mGroupData.getUcNum())) {
            sendBroadcast(broadcastCopy, 2);
            IdsLog.d("idt_debug", "查询到组号码为空.略过");
            return;
        }
        List<Member.MemberBean> groupMembers = mGroupData.getMemberBeen();
        // A member list means a response arrived, so the group timer is cancelled and the re-query
        // that queryGroup armed does not fire for this group.
        if (groupMembers != null) {
            TimerUtil.getInstance().cancleGroupTimer();
            IdsLog.d("idt_debug", "查询到组号码" + ucNum + "-组名称" + ucName + "用户数 :" + groupMembers.size() + "  原因值: " + wRes);
        }
        groupResult.setDwNum(dwNum);
        groupResult.setUcName(ucName);
        groupResult.setUcNum(ucNum);
        groupResult.setUcPriority(ucPriority);
        groupResult.setMemberBeen(groupMembers);
        groupResult.setDwSn(dwSn);
        groupResult.setDwOptCode(dwOptCode);
        groupResult.setwRes(wRes);
        // Only result 0 stores the group. Any other result still sends the broadcast and still
        // moves the query walk along below.
        if (wRes == 0) {
            loadGroupData(groupResult);
        }
        sendBroadcast(broadcastCopy, 2);
        // The walk stops once the index reaches the last group. With iMemberNum 5, index 4 returns
        // here and index 3 continues. If iMemberNum is 0 the bound is -1, so any non-negative
        // index returns.
        if (Proxy.myDwsn >= mUserGInfo.iMemberNum - 1) {
            return;
        }
        // 序列号 900 与 200 的查询结果不推进查询索引
        if (!groupResult.isAttachGroup()) {
            // isAttachGroup is true here only when loadGroupData marked this result, which it does
            // for REQ_ADDITIONAL_GROUP_DATA responses. Responses to the camera query and the
            // additional-group query leave the index where it is, and every other response
            // increments it.
            if (groupResult.getDwSn() == Constant.QueryAttachGroupCamera) {
            } else if (groupResult.getDwSn() == Constant.REQ_ADDITIONAL_GROUP_DATA) {
            } else {
                Proxy.myDwsn++;
            }
        }
        // queryGroup runs with the current index whether or not it was incremented, so after an
        // attached or camera response the same group is queried again.
        queryGroup(Proxy.myDwsn);
    }

    /*
     * 对方接续应答指示
     */
    public static int IDT_CallPeerAnswer(long pUsrCtx1, int type1, byte[] Num1, byte[] Name1, byte[] pcUserMark1,
                                         byte[] pcUserCallRef1) {
        String num = StringUtils.byteToHexStr(Num1);
        String name = StringUtils.byteToHexStr(Name1);
        String pcUserMark = StringUtils.byteToHexStr(pcUserMark1);
        String pcUserCallRef = StringUtils.byteToHexStr(pcUserCallRef1);
        CallAnswerEntity callAnswerEntity = new CallAnswerEntity(pUsrCtx1, type1, num, name, pcUserMark,
                pcUserCallRef);
        // The answer is reported to receivers with type 6. The return value to the native side is
        // always 0.
        sendBroadcast(callAnswerEntity, 6);
        return 0;
    }

    /*
     * 呼入指示
     */
    public static int IDT_CallIn(int ID, byte[] pcMyNum1, byte[] pcPeerNum1, byte[] pcPeerName1, int SrvType,
                                 int iAudioRecv, int iAudioSend, int iVideoRecv, int iVideoSend, long pExtInfo, byte[] pcUserMark1,
                                 byte[] pcUserCallRef1) {
        String pcMyNum = StringUtils.byteToHexStr(pcMyNum1);
        String pcPeerNum = StringUtils.byteToHexStr(pcPeerNum1);
        String pcPeerName = StringUtils.byteToHexStr(pcPeerName1);
        // The user-mark bytes are stored in the entity's pfCallIn slot, and the call-in event is
        // broadcast with type 8.
        String pfCallIn = StringUtils.byteToHexStr(pcUserMark1);
        String pcUserCallRef = StringUtils.byteToHexStr(pcUserCallRef1);
        CallInEntity callInEntity = new CallInEntity(ID, pcMyNum, pcPeerNum, pcPeerName, SrvType, iAudioRecv,
                iAudioSend, iVideoRecv, iVideoSend, pExtInfo, pfCallIn, pcUserCallRef);
        sendBroadcast(callInEntity, 8);
        return 0;
    }

    public static int IDT_CallMicInd(long pUsrCtx, int uiInd) {
        TakeRightEntity takeRight = new TakeRightEntity(pUsrCtx, uiInd);
        // The microphone indication is sent on unchanged as type 14.
        sendBroadcast(takeRight, 14);
        return 0;
    }

    public static void IDT_CallTalkingIDInd(long pUsrCtx, byte[] num1, byte[] name1) {
        String num = StringUtils.byteToHexStr(num1);
        String name = StringUtils.byteToHexStr(name1);
        // The talking party's number and name are broadcast with type 15.
        sendBroadcast(new CallTalkingEntity(pUsrCtx, num, name), 15);
    }

    public static int IDT_CallRecvNum(long pUsrCtx, char cNum) {
        // Acknowledges the callback with 0 and takes no other action, so no broadcast is produced.
        return 0;
    }

    /*
     * 接收透传数据
     */
    public static int IDT_RecvPassThrouth(byte[] pcIp, int iPort, byte[] pucSn, int dwType, byte[] pcFrom, byte[] pcTo,
                                          byte[] pucBuf, int iLen) {
        // Returns 0 without reading the buffer, and nothing is broadcast for this event.
        return 0;
    }

    public static void IDT_GInfoInd() {
        // Runs the periodic group refresh. The first call only seeds lastQueryTime, and a later
        // call at least CSMediaCtrl.regularQueryTime ms after the last reset sets the query index
        // back to 0. For example, with a 60000 ms period, a call 61 s after the last reset
        // restarts the walk and a call 30 s after it does not.
        long time = System.currentTimeMillis();

        if (lastQueryTime == 0) {
            lastQueryTime = time;
        }

        if (time - lastQueryTime >= CSMediaCtrl.regularQueryTime) {
            IdsLog.d("idt_debug", (CSMediaCtrl.regularQueryTime / 1000) + " 秒定时查组");
            lastQueryTime = time;
            Proxy.myDwsn = 0;
        }
        // Only index 0 starts a walk here. A non-zero index is treated as a walk already under way
        // and is left alone. If PersonCtrl.mGroupData holds exactly one group, no query is sent.
        // Any other size, including 0, queries the first group.
        if (Proxy.myDwsn == 0) {
            if (PersonCtrl.mGroupData.size() == 1) {
                return;
            } else {
                queryGroup(Proxy.myDwsn);
            }
        }
    }

    public static int IDT_RecvIM(String pcFrom1, String pcTo1, String pBuf1, int iLen1) {
        // Returns 0 without acting on the message and sends no broadcast.
        return 0;
    }

    public static void IDT_UOptRsp(int dwOptCode, int dwSn, int wRes, byte[] Num1, byte[] Name1, byte[] Pwd1, int Type,
                                   int Attr, int Status, int Priority, int ConCurrent, byte[] IP1, int Port, byte[] Addr1, byte[] Contact1,
                                   byte[] Desc1, long CTime, long VTime, byte[] workInfo1, byte[] ucUserProxy1, int iDataRole, int iMenuRole,

                                   byte[] ucDeptNum1, byte[] ucID1, byte[] ucWorkID1, byte[] ucWorkUnit1, byte[] ucTitle1, byte[] ucCarID1, byte[] ucTel1,
                                   byte[] ucOther1) {

        // Every byte field is converted before the UserData is built. The user record is then
        // wrapped with the operation code, serial number and result, and broadcast as type 16.
        String Num = StringUtils.byteToHexStr(Num1);
        String Name = StringUtils.byteToHexStr(Name1);
        String Pwd = StringUtils.byteToHexStr(Pwd1);
        String IP = StringUtils.byteToHexStr(IP1);
        String Addr = StringUtils.byteToHexStr(Addr1);
        String Contact = StringUtils.byteToHexStr(Contact1);
        String Desc = StringUtils.byteToHexStr(Desc1);
        String workInfo = StringUtils.byteToHexStr(workInfo1);
        String ucUserProxy = StringUtils.byteToHexStr(ucUserProxy1);
        String ucDeptNum = StringUtils.byteToHexStr(ucDeptNum1);
        String ucID = StringUtils.byteToHexStr(ucID1);
        String ucWorkID = StringUtils.byteToHexStr(ucWorkID1);
        String ucWorkUnit = StringUtils.byteToHexStr(ucWorkUnit1);
        String ucTitle = StringUtils.byteToHexStr(ucTitle1);
        String ucCarID = StringUtils.byteToHexStr(ucCarID1);
        String ucTel = StringUtils.byteToHexStr(ucTel1);
        String ucOther = StringUtils.byteToHexStr(ucOther1);
        UserData userData = new UserData(Num, Name, Pwd, Type, Attr, Status, Priority, ConCurrent, IP, Port, Addr,
                Contact, Desc, CTime, VTime, workInfo, ucUserProxy, iDataRole, iMenuRole,
                ucDeptNum, ucID, ucWorkID, ucWorkUnit, ucTitle, ucCarID, ucTel, ucOther);
        UserOptResponse userOptResponse = new UserOptResponse(dwOptCode, dwSn, wRes, userData);
        sendBroadcast(userOptResponse, 16);
    }

    public static int IDT_IMGetFileNameRsp(int dwSn1, byte[] pcFileName1) {
        // Acknowledges the callback with 0 and takes no other action.
        return 0;
    }

    /*
     * 接收透传数据
     */
    public static int IDT_RecvPassThrouth(String pcIp, int iPort, String pucSn,
                                          int dwType, String pcFrom, String pcTo, String pucBuf, int iLen) {
        // This overload takes strings instead of byte arrays and, like the other one, only returns
        // 0.
        return 0;
    }

    public static int IDT_CallRecvInfo(long pUsrCtx, int dwInfo, byte[] pucInfo) {
        // The info bytes are converted and stored in the entity as fileName, then broadcast with
        // type 19 together with the context and the info code.
        String fileName = StringUtils.byteToHexStr(pucInfo);
        sendBroadcast(new CallRecvInfoEntity(pUsrCtx, dwInfo, fileName), 19);
        return 0;
    }

    public static int IDT_IMRecv(byte[] pucSn1, int dwType, byte[] pcFrom1, byte[] pcTo1, byte[] pcOriTo1,
                                 byte[] pcTxt1, byte[] pcFileName1, byte[] pcSourceFileName1, byte[] pcTime1) {

        String pucSn = StringUtils.byteToHexStr(pucSn1);
        String pcFrom = StringUtils.byteToHexStr(pcFrom1);
        String pcTo = StringUtils.byteToHexStr(pcTo1);
        String pcTxt = StringUtils.byteToHexStr(pcTxt1);
        String pcFileName = StringUtils.byteToHexStr(pcFileName1);
        String pcSourceFileName = StringUtils.byteToHexStr(pcSourceFileName1);
        String pcTime = StringUtils.byteToHexStr(pcTime1);

        // dayTime comes from DateUtils.getTwoDay, given today's date from
        // DateUtils.formatDate(null, null) and the message time. Both dayTime and the raw pcTime
        // are sent in the type 5 broadcast.
        String dayTime = DateUtils.getTwoDay(DateUtils.formatDate(null, null), pcTime);

        IMMsgEntity imMsg = new IMMsgEntity(pucSn, dwType, pcFrom, pcTo, pcTxt, pcFileName, pcSourceFileName, pcTime,
                dayTime);
        sendBroadcast(imMsg, 5);
        return 0;
    }

    public static int IDT_IMStatusInd(int dwSn, byte[] pucSn, int dwType, int ucStatus) {
        // Returns 0 and sends nothing for IM status changes.
        return 0;
    }

    /*
     * 终端GPS上报 参数： ucNum 用户号码 ucStatus GPS状态指示
     */

    public static void IDT_GpsRecInd(byte[] ucNum1, int ucStatus, float longitude, float latitude, float speed,
                                     float direction, int year, int month, int day, int hour, int minute, int second) {
        // The number is converted, while the position, speed, direction and timestamp parts go
        // into the type 18 entity unchanged.
        String ucNum = StringUtils.byteToHexStr(ucNum1);
        GpsReceptionEntity entity = new GpsReceptionEntity(ucNum, ucStatus, longitude, latitude, speed, direction,
                year, month, day, hour, minute, second);
        sendBroadcast(entity, 18);
    }

    /*
     * 用户状态指示 参数： ucNum 用户号码 iStatus 用户状态 iSrvType 业务类型 iCallStatue 呼叫状态
     */
    public static void IDT_GUStatusInd(int iType, byte[] ucNum1, int iStatus, int iSrvType, int iCallStatue) {
        String ucNum = StringUtils.byteToHexStr(ucNum1);
        // Each group-user status change is broadcast with type 9.
        UserStatusEntity userStatusEntity = new UserStatusEntity(iType, ucNum, iStatus, iSrvType, iCallStatue);
        sendBroadcast(userStatusEntity, 9);
    }

    /*
     * 通话媒体流统计
     */
    public static void IDT_CallMediaStats(long pUsrCtx, int ucType, int uiRxBytes, int uiRxUsrBytes, int uiRxCount,
                                          int uiRxUserCount, int uiTxBytes, int uiTxUsrBytes, int uiTxCount, int uiTxUserCount) {
        // The receive and transmit counters are passed through unchanged in a type 10 broadcast.
        MediaStreamEntity mediaStreamEntity = new MediaStreamEntity(pUsrCtx, ucType, uiRxBytes, uiRxUsrBytes,
                uiRxCount, uiRxUserCount, uiTxBytes, uiTxUsrBytes, uiTxCount, uiTxUserCount);
        sendBroadcast(mediaStreamEntity, 10);
    }

    /*
     * 对方释放通知 参数： ID 呼叫Id pUsrCtx 用户上下文 uiCause 释放原因
     */
    public static int IDT_CallRelInd(int ID, long pUsrCtx, int uiCause) {
        // The release event, with call id, context and cause, is broadcast with type 7.
        CallReleaseEntity callRelease = new CallReleaseEntity(ID, pUsrCtx, uiCause);
        sendBroadcast(callRelease, 7);
        return 0;
    }

    /*
     * 视频编码参数设置 参数：pUsrCtx 用户上下文 ucRecv 接收编码 ucSend 发送编码
     */
    public static int IDT_CallSetVideoCodec(long pUsrCtx, int ucRecv, int ucSend) {
        // A receive codec of 1 clears the stored frame size, so the next decoded frame broadcasts
        // its size even if the size matches the old one. The inner check only skips the write when
        // both values are already 0, and the result is the same either way.
        if (ucRecv == 1) {
            if (videoWidth != 0 || videoHeight != 0) {
                videoWidth = 0;
                videoHeight = 0;
            }
        }
        VideoCodecEntity videoCodec = new VideoCodecEntity(pUsrCtx, ucRecv, ucSend);
        sendBroadcast(videoCodec, 12);
        return 0;
    }

    /*
     * 视频编码参数设置 参数：pUsrCtx 用户上下文 ucRecv 接收编码 ucSend 发送编码
     */
    public static int IDT_CallSetVideoCodec(long pUsrCtx, int ucRecv, int ucSend, int code) {
        // Same reset as the three-argument overload. The extra code value is carried into the type
        // 12 entity.
        if (ucRecv == 1) {
            if (videoWidth != 0 || videoHeight != 0) {
                videoWidth = 0;
                videoHeight = 0;
            }
        }
        // The codec entity for this overload also carries the extra code and goes out with type
        // 12.
        VideoCodecEntity videoCodec = new VideoCodecEntity(pUsrCtx, ucRecv, ucSend, code);
        sendBroadcast(videoCodec, 12);
        return 0;
    }

    /**
     * The last frame size sent in a type 20 broadcast, where 0/0 means none has been sent. Both
     * codec callbacks and IDT_CallRecvVideoData write these fields.
     */
    private static int videoWidth, videoHeight;

    /*
     * 接收视频数据，尺寸变化时广播，并写入解码器
     */
    public static int IDT_CallRecvVideoData(long pUsrCtx, int ucCodec, byte[] ucBuf, int IFrame, int uiTs, int width,
                                            int height) {
        // Frames that arrive while the decoder is not running are neither broadcast nor decoded.
        if (CSVideoDecoding.decoderRunning) {
            // A change of width or height from the stored pair sends a size broadcast. After a
            // reset to 0, any nonzero size qualifies. The broadcast entity carries no frame data,
            // only the size.
            if (videoWidth != width || videoHeight != height) {
                // Example: with 0x0 stored, a 640x480 frame broadcasts and stores 640x480. Another
                // 640x480 frame broadcasts nothing, and a 1280x720 frame broadcasts again.
                videoWidth = width;
                videoHeight = height;
                ReceiveVideoDataEntity videoData = new ReceiveVideoDataEntity(pUsrCtx, ucCodec, null, IFrame, uiTs,
                        width, height);
                sendBroadcast(videoData, 20);
            }

            // Sleeps 20 ms on the calling thread before every accepted frame, which delays both
            // the decoder write and the return to the native caller.
            SystemClock.sleep(20);
            // The whole array length is used as the frame length, and the frame's own width,
            // height and key-frame flag go to the decoder with it.
            CSVideoDecoding.getInstance().writeVideoData(ucBuf, ucBuf.length, width, height, IFrame);
        } else {
            // Clearing the stored size makes the first frame accepted after decoderRunning turns
            // true broadcast its size again.
            videoWidth = videoHeight = 0;
        }
        return 0;
    }

    public static int IDT_CallRecvAudioData(long pUsrCtx, int ucCodec, byte[] pucBuf, int iLen) {
        // Audio frames are acknowledged with 0 and not processed here.
        return 0;
    }

    /*
     * 音频编码参数设置 参数：pUsrCtx 用户上下文 ucRecv 接收编码 ucSend 发送编码
     */
    public static int IDT_CallSetAudioCodec(long pUsrCtx, int ucRecv, int ucSend) {
        // The audio codec pair is broadcast with type 13, with no state change.
        AudioCodecEntity audioCodecEntity = new AudioCodecEntity(pUsrCtx, ucRecv, ucSend);
        sendBroadcast(audioCodecEntity, 13);
        return 0;
    }

    /*
     * 服务器 OAM 通知，用户、组数据变更
     */
    public static void IDT_OamNotify(int dwOptCode, byte[] pucGNum, byte[] pucGName, byte[] pucUNum, byte[] pucUName,
                                     int ucUAttr) {
        // The group and user numbers and names are converted, packed into an OamGroupData with the
        // operation code and user attribute, sent as type 4, and then logged.
        String pucGNumString = StringUtils.byteToHexStr(pucGNum);
        String pucGNameString = StringUtils.byteToHexStr(pucGName);
        String pucUNumString = StringUtils.byteToHexStr(pucUNum);
        String pucUNameString = StringUtils.byteToHexStr(pucUName);

        OamGroupData oamGroupData = new OamGroupData();
        oamGroupData.setDwOptCode(dwOptCode);
        oamGroupData.setPucGName(pucGNameString);
        oamGroupData.setPucGNum(pucGNumString);
        oamGroupData.setPucUNum(pucUNumString);
        oamGroupData.setPucUName(pucUNameString);
        oamGroupData.setUcUAttr(ucUAttr);
        sendBroadcast(oamGroupData, 4);
        IdsLog.d(IdtLib.TAG, "oam操作 操作码 = " + dwOptCode + "  组: " + pucGNumString + "-" + pucGNameString + "  账号 : " + pucUNumString);
    }

    /*
     * ping应答指示 参数：EchoMs1 应答时间
     */
    public static int IDT_PingEcho(int EchoMs1) {
        // The delay is logged and then broadcast as a bare integer, so the DATA extra holds just
        // the JSON number.
        IdsLog.d("idt_debug", "当前对服务器延迟-" + EchoMs1 + "    ");
        sendBroadcast(EchoMs1, 11);
        return 0;
    }

    public static int IDT_GMemberExtInfoInd(byte[] ExtInfoByte) {

        String json = StringUtils.byteToHexStr(ExtInfoByte);
        // Single quotes are turned into double quotes before parsing, so single-quoted JSON
        // becomes valid. Any apostrophe inside a value is changed as well.
        json = json.replace("\'", "\"");
        Gson g = new Gson();
        MemberExtInfo extInfo = g.fromJson(json, MemberExtInfo.class);

        // The parsed member extension info is broadcast with type 22.
        sendBroadcast(extInfo, 22);
        return 0;
    }

    public static int IDT_CommCallBack(byte[] ExtInfoByte) {

        String info = StringUtils.byteToHexStr(ExtInfoByte);
        IdsLog.d("MyLocationUpService", "收到 IDT_CommCallBack" + info);
        Gson g = new Gson();
        // The converted text is logged before it is parsed into CommCallBack and broadcast with
        // type 25.
        CommCallBack commCallBack = g.fromJson(info, CommCallBack.class);
        sendBroadcast(commCallBack, 25);
        return 0;
    }

    private static void sendBroadcast(Object o, int type) {
        // Without IdtLib.context the event is logged and dropped, so callbacks that arrive before
        // initialization are lost.
        if (IdtLib.context != null) {
            Intent intent = new Intent();
            intent.setAction(IDT_ACTION);
            // setPackage limits delivery to receivers in the app's own package. The null
            // permission adds no further restriction.
            intent.setPackage(IdtLib.context.getPackageName());
            intent.putExtra(TYPE, type);
            // The payload is serialized with a new Gson each time. A null payload, as used for
            // type 21, becomes the text "null".
            intent.putExtra(DATA, new Gson().toJson(o));
            IdtLib.context.sendBroadcast(intent, null);
        } else {
            IdsLog.d("idt_debug", "IdtLib.context为null,未初始化 ");
        }
    }

    private static void queryGroup(int myDwsn) {
        // An index outside the member array ends the walk quietly, and so does a group with an
        // empty number, with no query sent and the index unchanged.
        if (mUserGInfo.getMember().length > 0 && myDwsn < mUserGInfo.getMember().length) {
            GroupMember groupMember = mUserGInfo.getMember()[myDwsn];
            if (TextUtils.isEmpty(groupMember.getUcNum())) {
                return;
            }
            // Groups of this type are not queried themselves. Only their AG numbers are queried,
            // and the walk moves straight on by incrementing the shared index and recursing, so a
            // run of such groups is handled within one call.
            if (groupMember.gType >= 0xe0) {// 此类组只查询 AG 号码，接着查下一个组
                queryAgNum(groupMember);
                queryGroup(++Proxy.myDwsn);
                return;
            }
            // Each call replaces the timer listener, so only the group queried most recently can
            // be re-queried.
            TimerUtil.getInstance().setGroupTimerListener(new TimerUtil.GroupTimerListener() {
                @Override
                public void queryGroupAgain() {
                    // On timeout the index is stepped back by one, never below 0, and the query
                    // for the group captured when the listener was set is sent again.
                    if (Proxy.myDwsn > 0) {
                        Proxy.myDwsn--;
                    }

                    IdsLog.d("idt_debug", "组查询定时器超时,进行重查");
                    IDTApi.IDT_GQueryU(Constant.REQ_GROUP_DATA, groupMember.getUcNum(), 1, 0, 0);
                }
            });
            // The timer is started before the query is sent, and IDT_GOptRsp cancels it when a
            // member list comes back.
            TimerUtil.getInstance().startGroupTimer();
            IDTApi.IDT_GQueryU(Constant.REQ_GROUP_DATA, groupMember.getUcNum(), 1, 0, 0);
            queryAgNum(groupMember);
        }
    }

    private static void queryAgNum(GroupMember groupMember) {
        // Each AG number is queried with REQ_ADDITIONAL_GROUP_DATA. A comma-separated value is
        // split, so "A,B" sends two queries. String.split drops trailing empty parts, so "A,B,"
        // also sends two, but "A,,B" sends one query with an empty number.
        String ucAGNum = groupMember.getUcAGNum();
        if (ucAGNum != null && (!groupMember.getUcAGNum().equals(""))) {
            if (ucAGNum.contains(",")) {
                String[] split = ucAGNum.split(",");
                for (String s : split) {
                    IDTApi.IDT_GQueryU(Constant.REQ_ADDITIONAL_GROUP_DATA, s, 1, 1, 0);
                }
            } else {
                IDTApi.IDT_GQueryU(Constant.REQ_ADDITIONAL_GROUP_DATA, ucAGNum, 1, 1, 0);
            }
        }
    }
    private static void loadGroupData(UserGroupData userGroupData) {
        // Empty name with number "0" marks a node query. Its result replaces
        // PersonCtrl.mNodeMemberData or mNodeGroupData, depending on the serial number, and the
        // method then goes on to the checks below.
        if ("".equals(userGroupData.getUcName()) && "0".equals(userGroupData.getUcNum())) {
            if (userGroupData.getDwSn() == Constant.QueryNodeData) {// 查询组或节点下人员列表
                PersonCtrl.mNodeMemberData = userGroupData;
            } else if (userGroupData.getDwSn() == Constant.QueryNodeGroupData) {// 查询组或节点列表
                PersonCtrl.mNodeGroupData = userGroupData;
            }

        }
        // Only these three serial numbers add to or merge into PersonCtrl.mGroupData, and a result
        // with an empty name is dropped before any change is made.
        if (userGroupData.getDwSn() == Constant.REQ_GROUP_DATA
                || userGroupData.getDwSn() == Constant.REQ_ADDITIONAL_GROUP_DATA
                || userGroupData.getDwSn() == Constant.QueryAttachGroupCamera) {
            boolean flag = false;
            if (TextUtils.isEmpty(userGroupData.getUcName())) {
                return;
            }

            // 判断当前查询结果是否已经存在于列表中，如果已经存在则不再添加
            for (final UserGroupData groupData : PersonCtrl.mGroupData) {
                if (userGroupData.getUcNum().equals(groupData.getUcNum())) {
                    flag = true;
                    groupData.setMemberBeen(userGroupData.getMemberBeen());
                    break;
                }
            }
            // Additional-group results are marked as attached, which keeps IDT_GOptRsp from
            // advancing the index for them.
            if (userGroupData.getDwSn() == Constant.REQ_ADDITIONAL_GROUP_DATA) {
                userGroupData.setAttachGroup(true);
                // 类型为 2 的成员再按序列号 900 查询
                for (final Member.MemberBean memberBean : userGroupData.getMemberBeen()) {
                    // Each member of type 2 triggers a QueryAttachGroupCamera query for that
                    // member's number, even when the group itself was merged rather than added.
                    if (memberBean.getType() == 2) {
                        IDTApi.IDT_GQueryU(Constant.QueryAttachGroupCamera, memberBean.getNum(), 1, 0, 0);
                    }
                }

            }
            if (userGroupData.getDwSn() == Constant.QueryAttachGroupCamera) {
                // Camera query results get type 10 before they are stored.
                userGroupData.setType(10);// 自定义类型
            }

            if (!flag)
                PersonCtrl.mGroupData.add(userGroupData);
            IdsLog.d("idt_debug", "查到一个组,发送广播QUERY_ONE_GROUP 组号码: " + userGroupData.getUcNum());
            // Every stored or merged group produces a type 24 broadcast carrying only its number.
            sendBroadcast(userGroupData.getUcNum(), 24);

            // Completion is signalled once: it needs at least one group, the index already at the
            // last group, and the flag still set. Because this runs before IDT_GOptRsp increments
            // the index, with 3 groups the response for group 2 arrives while the index is already
            // 2 and qualifies.
            if (mUserGInfo.iMemberNum >= 1 && Proxy.myDwsn >= mUserGInfo.iMemberNum - 1 && IdtLib.sendFinshGroupBroadcast) {
                if (userGroupData.getDwSn() != Constant.REQ_ADDITIONAL_GROUP_DATA
                        && userGroupData.getDwSn() != Constant.QueryAttachGroupCamera && !userGroupData.isAttachGroup()) {

                    IdsLog.d("idt_debug", "数据返回了-组数量 " + PersonCtrl.mGroupData.size());
                    // Only a primary group response ends the walk. The code then subscribes to
                    // status with "###" and type 2, broadcasts type 21 with a null payload, and
                    // clears the flag so later responses do not repeat this.
                    IDTApi.IDT_StatusSubs("###", 2);
                    sendBroadcast(null, 21);
                    IdtLib.sendFinshGroupBroadcast = false;
                }

            }

        } else if (userGroupData.getDwSn() == Constant.MODIFY_GROUP_DATA) {
            // The first entry with the same number is removed and the new data is appended, so a
            // modified group moves to the end of the list. Leaving the loop right after remove
            // keeps the for-each from stepping over a list it just changed.
            for (UserGroupData mGroupDatum : PersonCtrl.mGroupData) {
                if (mGroupDatum.getUcNum().equals(userGroupData.getUcNum())) {
                    PersonCtrl.mGroupData.remove(mGroupDatum);
                    break;
                }
            }
            PersonCtrl.mGroupData.add(userGroupData);
            // A modified group is announced with the same type 24 broadcast as a newly loaded one.
            sendBroadcast(userGroupData.getUcNum(), 24);
        }
    }

    //
    // native
    //
    static native void init();

    static native void dispose();

    /**
     * Declared without a body and implemented in svcapi. It takes the login address, credentials
     * and startup options, and passes a MyCallBack object to the native side.
     */
    static native int IDT_Start(String szLoginIp, int iLoginPort, String szLoginID, int iUserType, String szPW,
                                int StartStatus, String szMaIP, String szMacAddr, int iAuidoIeeUp, int iAudioIeeDown,
                                int iDataSet, int iLogLevel, MyCallBack callBack);

    static native int IDT_Exit();

    static native int IDT_Status();

    static native int IDT_SetSurface(Object handle);

    static native int IDT_ModifyProperty(String sSection, int iType, String sKey, String sValue);

    static native String IDT_ReadIni(String sFile, String sSeciont, String sKey);

    static native int IDT_WriteIni(String sFile, String sSeciont, String sKey, String sValue);

    static native int IDT_IMGetFileName(int dwSN, String szFileName, int iFilenNameInd);

    static native int IDT_IMRead(int dwSN, String szFileName, int iReadedInd, String szID);

    static native int IDT_IMSend(int iImSn, int iImInd, String szID, String szNum, String szTxt, String szFileName,
                                 String szFilePath, int iFileSize);

    static native int IDT_UQuery(long pUsrCtx, String szNum);

    static native int IDT_UAdd(long pUsrCtx, UserData user);

    static native int IDT_UDel(long pUsrCtx, String szUNum);

    static native int IDT_UModify(long pUsrCtx, UserData user);

    static native int IDT_GQueryU(long pUsrCtx, String szUNum, int iMaxNumReturn, int iGuideOpt, int iInquiryNum);

    static native int IDT_GetStatus(byte[] pState);

    static native int IIDT_GDelU(long pUsrCtx, String pcGNum, String szUNum);

    static native int IIDT_GAddU(long pUsrCtx, String pcGNum, GroupMember cfg);

    static native int IDT_GModify(long pUsrCtx, GroupMember cfg);

    static native int IDT_GDel(long pUsrCtx, String szGNum);

    static native int IIDT_GAdd(long pUsrCtx, GroupMember cfg);

    static native int IDT_CallMakeOut(String szCallNum, int eSrvType, MediaAttribute cfg, long pUsrCtx, int iMaxDelay,
                                      String IP);

    static native int IDT_CallRel(int idCallId, long pUsrCtx, int reson);

    static native int IDT_CallMicCtrl(int idCallId, boolean action);

    static native int IDT_CallAnswer(int idCallId, MediaAttribute cfg, long pUsrCtx);

    static native int IDT_CallSendNum(int idCallId, String szNum);

    static native int IDT_CallModify(int idCallId, int ucAudioRecvCodec, int ucAudioSendCodec, int ucVideoRecvCodec,
                                     int ucVideoSendCodec);

    static native int IDT_CallSendInfo(int idCallId, int type, String szInfo);

    static native String IDT_ReadJasonStr(String jsonPath, String key);

    static native String IDT_WriteJason(String jsonPath, String key, int type, String value,
                                        int sectionIndex);

    // 解析json得到bool值
    static native int IDT_1ReadJasonBool(String jsonPath, String key);

    static native int IDT_CallSendAudioData(int idCallId, int uiCodec, int idTime, byte[] ucBuf, int uiLen,
                                            int marker);

    static native int IDT_CallSendAuidoData(int idCallId, int uiCodec, byte[] ucBuf, int uiLen, int audioMode);

    static native int IDT_CallSendVideoData(int idCallId, int uiCodec, int picType, byte[] ucBuf, int uiLen,
                                            int index, int width, int height, int last_frame_flag, int rotation);

    static native int IDT_YUVConvert(int iInType, int iOutType, int iInWidth, int iInHeight, byte[] pInBuffer,
                                     int iOutWidth, int iOutHeight, int iOutAngel, byte[] pOutBuffer);

    static native int IDT_AudioGain(byte[] bufAudioSend, int iSendBufLen, byte[] bufAudioSendGain, int iRecvBufLen,
                                    int iGain);

    static native int IDT_Log(String szTag, String szText);

    static native int IDT_ForceRel(String szCallRef);

    static native int IDT_SendPassThrough(int iImInd, int iLen, String szFromID, String szToID, String szContent,
                                          int iContentLen);

    static native int IDT_SendIM(String szTo, String szCc, String szContent, int iOutIMSn);

    static native int IDT_StatusSubs(String pcNum, int iStatusSubsType);

    static native int IDT_GpsSubs(String pcNum, int iGpsSubsType);

    static native int IDT_GpsReport(float longitude, float latitude, float ve, float direct, int ucYear, int ucMonth,
                                    int ucDate, int ucHour, int ucMinute, int ucSecond);

    static native int IDT_SendGpsInfo(long pUsrCtx, long lSubsID, double dbLongitude, double dbLatitude, float fKmph,
                                      float fDirect);

    static native int IIDT_SetGMemberExtInfo(long pUsrCtx, String pcUGNum, String pcUNum, String szInfo);
}
