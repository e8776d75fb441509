/*
 * Static front for the native stack. Most methods pass their arguments unchanged to IDTNativeApi,
 * while a few reorder them, fill native places with fixed values, or turn one call into several.
 * IDT_Start should run before the ini helpers are called without a file, because it stores the
 * path they fall back to.
 */
package com.renronor.idtma.jni;

import com.renronor.idtma.biz.core.MyCallBack;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserData;

/**
 * 协议栈接口：IDTNativeApi 中 native 方法的公开静态入口。参数顺序与 native 不同的方法在此换位。
 */
public class IDTApi {

    /**
     * IDT_Start 传入的配置文件路径，读写配置文件时未给路径则用它
     */
    private static String sIniPath;

    /**
     * A null file falls back to the stored path, which is itself null until IDT_Start has run.
     */
    private static String iniFile(String file) {
        return file != null ? file : sIniPath;
    }

    public static int IDT_Start(String iniPath, int iUserType, String szLoginIp, int iLoginPort, String szLoginID,
                                String szPW, int startStatus, int iAudioIeeUp, int iAudioIeeDown, int iLogLevel,
                                MyCallBack callBack) {
        // Stored before the native start, so IDT_ReadIni and IDT_WriteIni can resolve the path
        // even when the start call fails.
        sIniPath = iniPath;
        // The login IP fills both the first and the seventh native argument, an empty string and 0
        // fill native places this method has no parameter for, and the user type moves from second
        // to fourth place.
        return IDTNativeApi.IDT_Start(szLoginIp, iLoginPort, szLoginID, iUserType, szPW, startStatus, szLoginIp, "",
                iAudioIeeUp, iAudioIeeDown, 0, iLogLevel, callBack);
    }

    public static int IDT_Exit() {
        return IDTNativeApi.IDT_Exit();
    }

    public static int IDT_Status() {
        return IDTNativeApi.IDT_Status();
    }

    public static int IDT_SetSurface(Object surface) {
        return IDTNativeApi.IDT_SetSurface(surface);
    }

    public static int IDT_ModifyProperty(String ip, int port, String num, String pwd) {
        // Writes four keys in the SYSTEM section one at a time; the port is turned into text and
        // written with mode 1, the other three with mode 0.
        IDTNativeApi.IDT_ModifyProperty("SYSTEM", 0, "SERVER_IP", ip);
        IDTNativeApi.IDT_ModifyProperty("SYSTEM", 1, "SERVER_PORT", String.valueOf(port));
        IDTNativeApi.IDT_ModifyProperty("SYSTEM", 0, "NUM", num);
        // Only this last write's result reaches the caller.
        return IDTNativeApi.IDT_ModifyProperty("SYSTEM", 0, "PWD", pwd);
    }

    public static String IDT_ReadIni(String file, String section, String key) {
        return IDTNativeApi.IDT_ReadIni(iniFile(file), section, key);
    }

    public static int IDT_WriteIni(String file, String section, String key, String value) {
        return IDTNativeApi.IDT_WriteIni(iniFile(file), section, key, value);
    }

    public static int IDT_IMGetFileName(int dwSn, String fileName, int ind) {
        return IDTNativeApi.IDT_IMGetFileName(dwSn, fileName, ind);
    }

    public static int IDT_IMRead(int dwSn, String fileName, int readInd, String id) {
        return IDTNativeApi.IDT_IMRead(dwSn, fileName, readInd, id);
    }

    /**
     * Callers hand the peer's number, then the text (IdsReceiver: the version reply to the sender);
     * native: serial, type, message id, peer number, text, file name, file path, file size
     */
    public static int IDT_IMSend(int isIm, int model, String caller, String text, String profile, String content,
                                 String fileInfo, int size) {
        // An empty string takes the third native place, so caller becomes the fourth native
        // argument and text the fifth.
        return IDTNativeApi.IDT_IMSend(isIm, model, "", caller, text, content, fileInfo, size);
    }

    public static int IDT_SendIM(String msgId, String peerNum, String buf, int len) {
        // The peer number goes first and an empty string second, followed by the text and its
        // length.
        return IDTNativeApi.IDT_SendIM(peerNum, "", buf, len);
    }

    public static int IDT_UQuery(long dwSn, String num) {
        return IDTNativeApi.IDT_UQuery(dwSn, num);
    }

    public static int IDT_UAdd(long dwSn, UserData user) {
        return IDTNativeApi.IDT_UAdd(dwSn, user);
    }

    public static int IDT_UModify(long dwSn, UserData user) {
        return IDTNativeApi.IDT_UModify(dwSn, user);
    }

    public static int IDT_GQueryU(long dwSn, String num, int userType, int groupType, int belong) {
        return IDTNativeApi.IDT_GQueryU(dwSn, num, userType, groupType, belong);
    }

    public static int IDT_GetStatus(byte[] buf) {
        return IDTNativeApi.IDT_GetStatus(buf);
    }

    public static int IIDT_GDelU(long dwSn, String gNum, String uNum) {
        return IDTNativeApi.IIDT_GDelU(dwSn, gNum, uNum);
    }

    public static int IIDT_GAddU(long dwSn, String gNum, GroupMember member) {
        return IDTNativeApi.IIDT_GAddU(dwSn, gNum, member);
    }

    public static int IDT_GModify(long dwSn, GroupMember member) {
        return IDTNativeApi.IDT_GModify(dwSn, member);
    }

    public static int IDT_GDel(long dwSn, String gNum) {
        return IDTNativeApi.IDT_GDel(dwSn, gNum);
    }

    public static int IIDT_GAdd(long dwSn, GroupMember member) {
        return IDTNativeApi.IIDT_GAdd(dwSn, member);
    }

    /**
     * Proxy 先给用户号码再给组号码，native 先组后用户
     */
    public static int IDT_SetGMemberExtInfo(long dwSn, String uNum, String gNum, String info) {
        return IDTNativeApi.IIDT_SetGMemberExtInfo(dwSn, gNum, uNum, info);
    }

    public static int IDT_CallMakeOut(String num, int srvType, MediaAttribute attr, long pUsrCtx, int iAutoMic,
                                      String userMark) {
        return IDTNativeApi.IDT_CallMakeOut(num, srvType, attr, pUsrCtx, iAutoMic, userMark);
    }

    public static int IDT_CallRel(int id, long pUsrCtx, int cause) {
        return IDTNativeApi.IDT_CallRel(id, pUsrCtx, cause);
    }

    public static int IDT_CallMicCtrl(int id, boolean want) {
        return IDTNativeApi.IDT_CallMicCtrl(id, want);
    }

    public static int IDT_CallAnswer(int id, MediaAttribute attr, long pUsrCtx) {
        return IDTNativeApi.IDT_CallAnswer(id, attr, pUsrCtx);
    }

    public static int IDT_CallSendNum(int id, String num) {
        return IDTNativeApi.IDT_CallSendNum(id, num);
    }

    public static int IDT_CallModify(int id, int audioRecv, int audioSend, int videoRecv, int videoSend) {
        return IDTNativeApi.IDT_CallModify(id, audioRecv, audioSend, videoRecv, videoSend);
    }

    public static int IDT_CallSendInfo(int id, int type, String info) {
        return IDTNativeApi.IDT_CallSendInfo(id, type, info);
    }

    public static String IDT_ReadJasonStr(String json, String key) {
        return IDTNativeApi.IDT_ReadJasonStr(json, key);
    }

    public static int IDT_ReadJasonBool(String json, String key) {
        // Forwards to the native method named IDT_1ReadJasonBool; the result comes back as an int,
        // not a boolean.
        return IDTNativeApi.IDT_1ReadJasonBool(json, key);
    }

    public static String IDT_WriteJason(String json, String key, int mode, String value, int index) {
        return IDTNativeApi.IDT_WriteJason(json, key, mode, value, index);
    }

    /**
     * native 参数：呼叫、编码、时间戳、数据、长度、标记
     */
    public static int IDT_CallSendAudioData(int id, int streamId, int codec, byte[] buf, int len, int tsOfs) {
        // tsOfs moves ahead of the buffer into the third native place, and the last native
        // argument is always 0.
        return IDTNativeApi.IDT_CallSendAudioData(id, codec, tsOfs, buf, len, 0);
    }

    /**
     * native 参数：呼叫、编码、帧类型（1 关键帧）、数据、长度、序号（时间戳偏移）、宽、高、整帧标记、旋转
     */
    public static int IDT_CallSendVideoData(int id, int streamId, int codec, byte[] buf, int len, int width,
                                            int height, int iFrame, int rotate, int tsOfs) {
        // iFrame moves ahead of the buffer and tsOfs follows the length; the ninth native argument
        // is always 1 here.
        return IDTNativeApi.IDT_CallSendVideoData(id, codec, iFrame, buf, len, tsOfs, width, height, 1, rotate);
    }

    /**
     * native 参数：输入格式、输出格式、输入宽高、输入数据、输出宽高、旋转角度、输出缓冲
     */
    public static int IDT_YUVConvert(int rotate, int srcFormat, int srcWidth, int srcHeight, byte[] src,
                                     int dstFormat, int dstWidth, int dstHeight, byte[] dst) {
        // rotate moves from the first place to the eighth, and dstFormat moves up to sit right
        // after srcFormat; the remaining arguments keep their relative order.
        return IDTNativeApi.IDT_YUVConvert(srcFormat, dstFormat, srcWidth, srcHeight, src, dstWidth, dstHeight,
                rotate, dst);
    }

    public static int IDT_AudioGain(byte[] in, int inLen, byte[] out, int outLen, int gain) {
        return IDTNativeApi.IDT_AudioGain(in, inLen, out, outLen, gain);
    }

    /**
     * native 参数：序号、方式、发送方、接收方、内容、内容长度
     */
    public static int IDT_SendPassThrough(int dwSn, int mode, String to, String json, String ip, int port) {
        // The sender is always an empty string, and the length is json.length() in chars, or 0
        // when json is null.
        return IDTNativeApi.IDT_SendPassThrough(dwSn, mode, "", to, json, json == null ? 0 : json.length());
    }

    public static int IDT_StatusSubs(String num, int type) {
        return IDTNativeApi.IDT_StatusSubs(num, type);
    }

    public static int IDT_GpsSubs(String num, int type) {
        return IDTNativeApi.IDT_GpsSubs(num, type);
    }

    public static int IDT_GpsReport(float longitude, float latitude, float speed, float direction, int year,
                                    int month, int day, int hour, int minute, int second) {
        return IDTNativeApi.IDT_GpsReport(longitude, latitude, speed, direction, year, month, day, hour, minute,
                second);
    }
}
