/*
 * Carries out the stack interface. Apart from a few lifecycle methods, every method forwards its
 * arguments unchanged to the matching static IDTApi method and returns that result. The lifecycle
 * state lives in static fields, so all Proxy instances share it. init stores the server address
 * and marks the stack initialized, IDTStart uses that address to start the stack, and Exit clears
 * the local sequence number. IdtLib also writes myDwsn directly, in login and clear.
 */
package com.renronor.idtma.biz.core.proxy;

import android.content.Context;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserData;

/**
 * 协议栈接口代理，该类对接口进行实现，一般都是做为中转站，在该类外进入Proxy类，将调用IDTApi的接口方法
 * 以达到JAVA与C之间的方法调用
 */
public class Proxy implements IDSApiProxy {
    /**
     * Set to true only by init and never reset in this class. Once one init succeeds, IDTStart
     * keeps starting even after later inits are rejected, using the last accepted mIp and mPort.
     */
    public static boolean mIsInitialized = false;
    private static String mIp;
    private static int mPort;

    /**
     * Set to 0 by Exit, IdtLib.login and IdtLib.clear; nothing in this class gives it any other
     * value.
     */
    public static int myDwsn = 0;//本端序号

    @Override
    public void loadLibrary() {
    }

    @Override
    public void init(String sipAddr, int sipPort) {
        /*
            1、保存ip
            2、保存port
            3、标记已经初始化
         */
        if (sipAddr == null || sipPort == 0) return;
        // Reached only when sipAddr is non-null and sipPort is not 0. Any other port, negative
        // included, is stored, and an empty address passes, because only null is rejected.
        mIp = sipAddr;
        mPort = sipPort;
        mIsInitialized = true;
    }

    @Override
    public void unloadLibrary(Context context) {


    }

    @Override
    public void IDTStart(String sipName, String sipPasswd) {
        /*** 这里是注册方法 ***/
        // 未初始化则不启动
        if (!mIsInitialized) {
            return;
        }

        // 启动UA
        IDTApi.IDT_Start(IdtLib.iniPath, 3, mIp, mPort, sipName, sipPasswd, 1, 10001, 11000, 0, null);
    }

    @Override
    public int CallMakeOut(String pcPeerNum, int SrvType, MediaAttribute pAttr, long pUsrCtx, int iAutoMic, String UserMark) {
        return IDTApi.IDT_CallMakeOut(pcPeerNum, SrvType, pAttr, pUsrCtx, iAutoMic, UserMark);
    }

    @Override
    public int CallAnswer(int callId, MediaAttribute pAttr, long pUsrCtx) {
        // The parameter is named callId here and ID in the interface; it is the same call
        // identifier.
        return IDTApi.IDT_CallAnswer(callId, pAttr, pUsrCtx);
    }

    @Override
    public int CallRel(int ID, long pUsrCtx, int uiCause) {
        return IDTApi.IDT_CallRel(ID, pUsrCtx, uiCause);
    }

    @Override
    public int CallMicCtrl(int ID, boolean bWant) {
        return IDTApi.IDT_CallMicCtrl(ID, bWant);
    }

    @Override
    public int SendIM(String pcMsgID, String pcPeerNum, String pBuf, int iLen) {
        return IDTApi.IDT_SendIM(pcMsgID, pcPeerNum, pBuf, iLen);
    }

    @Override
    public int CallSendVideoData(int ID, int dwStreamId, int ucCodec, byte[] pucBuf, int iLen, int iWidth, int iHeight, int IFrame, int iRotate, int dwTsOfs) {
        return IDTApi.IDT_CallSendVideoData(ID, dwStreamId, ucCodec, pucBuf, iLen, iWidth, iHeight, IFrame, iRotate, dwTsOfs);
    }

    @Override
    public int iMGetFileName(int isIm, String pcMsgId, int dwSize) {
        return IDTApi.IDT_IMGetFileName(isIm, pcMsgId, dwSize);
    }

    @Override
    public int iMSend(int isIm, int iModel, String caller, String pcMsgId, String pcProfile, String pcContent, String fileInfo, int dwSize) {
        return IDTApi.IDT_IMSend(isIm, iModel, caller, pcMsgId, pcProfile, pcContent, fileInfo, dwSize);
    }

    @Override
    public int iMRead(int isIm, String caller, int iModel, String pcMsgId) {
        return IDTApi.IDT_IMRead(isIm, caller, iModel, pcMsgId);
    }

    @Override
    public int GpsReport(float longitude, float latitude, float speed, float direction, int year, int month, int day, int hour, int minute, int second) {
        return IDTApi.IDT_GpsReport(longitude, latitude, speed, direction, year, month, day, hour, minute, second);
    }

    @Override
    public int GpsSubs(String pcGpsNum, int ucMode) {
        return IDTApi.IDT_GpsSubs(pcGpsNum, ucMode);
    }

    @Override
    public void lockGroup(String groupNum) {

    }

    @Override
    public int SetSurface(Object surface) {
        // The surface is typed Object and handed to IDTApi without a type check.
        return IDTApi.IDT_SetSurface(surface);
    }

    @Override
    public int Exit() {
        // Zeroed before IDT_Exit runs, so myDwsn is already 0 even if IDT_Exit throws.
        myDwsn = 0;
        return IDTApi.IDT_Exit();
    }

    @Override
    public Class<?> getVideoCallActivity() {
        return null;
    }

    @Override
    public int IDT_WriteIni(String pcFileName, String pcSection, String pcKey, String pcVal) {
        return IDTApi.IDT_WriteIni(pcFileName, pcSection, pcKey, pcVal);
    }

    @Override
    public String IDT_ReadIni(String pcFileName, String pcSection, String pcKey) {
        return IDTApi.IDT_ReadIni(pcFileName, pcSection, pcKey);
    }

    @Override
    public int IDT_Status() {
        // Returns the IDTApi status code unchanged; this class gives no meaning to its values.
        return IDTApi.IDT_Status();
    }

    @Override
    public int IDT_YUVConvert(int iRotate, int SrcFormat, int iSrcWidth, int iSrcHeight, byte[] pucSrcBuf, int DstFormat, int iDstWidth, int iDstHeight, byte[] pucDstBuf) {
        return IDTApi.IDT_YUVConvert(iRotate, SrcFormat, iSrcWidth, iSrcHeight, pucSrcBuf, DstFormat, iDstWidth, iDstHeight, pucDstBuf);
    }

    @Override
    public int IDT_CallSendAudioData(int ID, int dwStreamId, int ucCodec, byte[] pucBuf, int iLen, int dwTsOfs) {
        return IDTApi.IDT_CallSendAudioData(ID, dwStreamId, ucCodec, pucBuf, iLen, dwTsOfs);
    }

    @Override
    public int IDT_CallSendInfo(int ID, int dwInfo, String pucInfo) {
        return IDTApi.IDT_CallSendInfo(ID, dwInfo, pucInfo);
    }

    @Override
    public int IDT_CallModify(int ID, int ucAudioRecv, int ucAudioSend, int ucVideoRecv, int ucVideoSend) {
        return IDTApi.IDT_CallModify(ID, ucAudioRecv, ucAudioSend, ucVideoRecv, ucVideoSend);
    }

    @Override
    public int IDT_UQuery(long dwSn, String pucNum) {
        return IDTApi.IDT_UQuery(dwSn, pucNum);
    }

    @Override
    public int IDT_CallSendNum(int ID, String cNum) {
        return IDTApi.IDT_CallSendNum(ID, cNum);
    }

    @Override
    public int IDT_GQueryU(long dwSn, String cNum, int iUserType, int iGroupType, int iUserBelongGroup) {
        return IDTApi.IDT_GQueryU(dwSn, cNum, iUserType, iGroupType, iUserBelongGroup);
    }

    @Override
    public int IDT_UModify(long dwSn, UserData tUData) {
        return IDTApi.IDT_UModify(dwSn, tUData);
    }

    @Override
    public int IDT_ModifyProperty(String cIp, int iPort, String cNumber, String SipPassword) {
        return IDTApi.IDT_ModifyProperty(cIp, iPort, cNumber, SipPassword);
    }

    @Override
    public int IDT_UAdd(long dwSn, UserData tUData) {
        return IDTApi.IDT_UAdd(dwSn, tUData);
    }

    @Override
    public int IIDT_GAdd(long dwSn, GroupMember groupdata) {
        return IDTApi.IIDT_GAdd(dwSn, groupdata);
    }

    @Override
    public int IIDT_GAddU(long dwSn, String pcNumberG, GroupMember groupdata) {
        return IDTApi.IIDT_GAddU(dwSn, pcNumberG, groupdata);
    }

    @Override
    public int IIDT_GDelU(long dwSn, String pucNumberG, String pucNumberU) {
        return IDTApi.IIDT_GDelU(dwSn, pucNumberG, pucNumberU);
    }

    @Override
    public int IDT_GModify(long dwSn, GroupMember groupdata) {
        return IDTApi.IDT_GModify(dwSn, groupdata);
    }

    @Override
    public int IDT_GDel(long dwSn, String pcGNum) {
        return IDTApi.IDT_GDel(dwSn, pcGNum);
    }

    @Override
    public int IIDT_SetGMemberExtInfo(long dwSn, String pucUNum, String pucGNum, String pcInfo) {
        // The interface's IIDT_ name maps onto IDTApi.IDT_SetGMemberExtInfo; the two names differ
        // by one letter.
        return IDTApi.IDT_SetGMemberExtInfo(dwSn, pucUNum, pucGNum, pcInfo);
    }

    @Override
    public String IDT_ReadJasonStr(String pcJson, String pcKey) {
        return IDTApi.IDT_ReadJasonStr(pcJson, pcKey);
    }

    @Override
    public int IDT_ReadJasonBool(String pcJson, String pcKey) {
        return IDTApi.IDT_ReadJasonBool(pcJson, pcKey);
    }

    @Override
    public String IDT_WriteJason(String pcJson, String pcKey, int ucJsonMode, String pcValue, int iValue) {
        return IDTApi.IDT_WriteJason(pcJson, pcKey, ucJsonMode, pcValue, iValue);
    }

    @Override
    public int IDT_SendPassThrough(int dwSn, int ucMode, String pcTo, String pucJson, String pcIp, int iPort) {
        // Unlike the other UDBS forwarders, dwSn here is an int, matching the interface
        // declaration.
        return IDTApi.IDT_SendPassThrough(dwSn, ucMode, pcTo, pucJson, pcIp, iPort);
    }

    @Override
    public int IDT_GetStatus(byte[] resultCode) {
        // Forwards the caller's resultCode array as is, so the caller must supply a non-null array
        // sized for whatever IDT_GetStatus writes.
        return IDTApi.IDT_GetStatus(resultCode);
    }
}
