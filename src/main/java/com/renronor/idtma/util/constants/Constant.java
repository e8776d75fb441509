/*
 * Holds shared numeric codes for server results, request protocols, video payload types and call
 * states, plus storage paths fixed when the class loads.
 */
package com.renronor.idtma.util.constants;

import android.os.Environment;
import android.text.TextUtils;

import com.renronor.idtma.IdtLib;

public class Constant {
    //空中更新通讯录数据
    public static final String updateUserGroupData = "com.renronor.idtma.updateUserGroupData";
    /**
     * Codes here are not unique: 17 is also CLINE_AND_PHONE_ORDER and CALL_TYPE_GROUP_CALL, so a
     * value only has meaning together with the field or message it came from.
     */
    public static final int NO_ACCOUNT = 17;
    //密码错误
    public static final int PASSWORD_ERR = 24;
    //登录超过限制次数
    public static final int ACCOUNT_ISALREADY_REGISTERD = 33;
    //帐号被频繁登陆，服务器拒绝账号继续登录
    public static final int SERVER_TIME_OUT = 14;
    //调度组内成员协议
    public static final long REQ_GROUP_DATA = 100L;
    //调度组拓扑图协议
    public static final int REQ_ADDITIONAL_GROUP_DATA = 200;
    //用户详细信息请求
    public static final long GET_USER_INFO_PHONE = 500L;
    //查询卡下成员
    public static final long QUERY_THE_MEMBE = 300L;
    //修改用户信息协议请求
    public static final long MODIFY_THE_MEMBE = 400L;
    //查询卡下拓扑图
    public static final long QueryNodeData = 600L;
    public static final int SDP_PT_MY_H264 = 98;//h264video pt
    public static final int SDP_PT_MY_H265 = 111;//h265video pt
    //添加用户协议
    public static final int AddGroupUser = 800;
    //卡绑定摄像头设备获取摄像头信息
    public static final int QueryAttachGroupCamera = 900;
    //获取组下所有成员的卡列表信息
    public static final long QueryNodeGroupData = 1700L;
    //客户获取摄像机回放信息
    public static final int SRV_INFO_CAMHISPLAY = 12;
    //摄像机参数拿来接听视频的主动被动之分
    public static final int SRV_TYPE_CONF_JOIN = 18;
    //摄像机停止回放---------------------
    public static final int SRV_TYPE_WATCH_DOWN = 21;
    public static final int SRV_TYPE_WATCH_UP = 22;
    //添加呼叫
    public static final int CLINE_AND_PHONE_ORDER = 17;
    public static final int DelectUser = 1500;
    public static final long AddGroup = 700L;
    public static final int DeleteGroup = 1400;
    public static final int ModifyGroup = 1300;
    //修改群组
    public static final int MODIFY_GROUP_DATA = 1200;
    //先入含新
    public static final int HalfSingleCall = 1000;
    //先出含新
    public static final int HalfSingleCallOut = 1100;
    public static final int SRV_TYPE_SIMP_CALL = 24;
    public static final int FORCE_INSERT = 19;
    public static final int IN_GROUP = 0x01;
    public static final int IN_VOICE_MEETING = 0x03;
    public static final int IN_Half_SINGLE_CALL = 0x04;
    public static final int CALL_TYPE_GROUP_CALL = 17;
    public static final int CALL_TYPE_SINGLE_CALL = 16;
    /**
     * Evaluated once when Constant loads: an empty or null IdtLib.tfCardPath falls back to the
     * external storage path, and a later change to tfCardPath no longer affects this or the paths
     * built from it.
     */
    public static final String RootDirectory = TextUtils.isEmpty(IdtLib.tfCardPath) ? Environment.getExternalStorageDirectory().getPath() : IdtLib.tfCardPath;
    /**
     * Built from RootDirectory at the same load, so they share its fallback.
     */
    public static final String h264Path = Constant.RootDirectory+"/dianzheng.264";
    public static final String aacPath = Constant.RootDirectory+"/adts"+
            ".aac";
}
