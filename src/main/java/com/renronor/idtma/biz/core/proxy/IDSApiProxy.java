/*
 * Lists the Java-side protocol stack operations that IdtLib and other callers use through
 * IDSApiProxyMgr.getCurProxy(). They cover the stack's lifecycle (loadLibrary, init, IDTStart,
 * Exit, unloadLibrary), calls and their media, messaging, GPS, ini and JSON helpers, and the user
 * and group management calls taking a long dwSn. Proxy is the implementation shown, and it
 * forwards most methods unchanged to the matching static IDTApi methods. Because callers only hold
 * this interface, another implementation can be swapped in by changing the one field in
 * IDSApiProxyMgr.
 */
package com.renronor.idtma.biz.core.proxy;

import android.content.Context;

import com.renronor.idtma.jni.aidl.GroupMember;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserData;

/***************************
 * 该接口中定义了在Java层的协议栈接口方法，并由Proxy对象实现
 ****************************/
public interface IDSApiProxy {
    /**
     * 加载底层库
     */
    void loadLibrary();

    /**
     * Proxy ignores a null address or port 0 and keeps what an earlier call stored.
     */
    void init(String sipAddr, int sipPort);

    /**
     * 卸载底层库
     */
    void unloadLibrary(Context context);

    /**
     * Proxy starts nothing unless init has accepted an address at least once.
     */
    void IDTStart(String sipName, String sipPasswd);

    /**
     * Proxy passes every argument to IDTApi.IDT_CallMakeOut and returns its result unchanged.
     */
    int CallMakeOut(String pcPeerNum, int SrvType, MediaAttribute pAttr, long pUsrCtx, int iAutoMic, String UserMark);

    int CallAnswer(int ID, MediaAttribute pAttr, long pUsrCtx);


    /**
     * ID is the same call identifier that CallAnswer, CallMicCtrl and the media send methods take.
     */
    int CallRel(int ID, long pUsrCtx, int uiCause);


    int CallMicCtrl(int ID, boolean bWant);

    int SendIM(String pcMsgID, String pcPeerNum, String pBuf, int iLen);
    int CallSendVideoData(int ID, int dwStreamId, int ucCodec, byte[] pucBuf, int iLen, int iWidth, int iHeight, int IFrame, int iRotate, int dwTsOfs);

    int iMGetFileName(int isIm, String pcMsgId, int dwSize);

    int iMSend(int isIm, int iModel, String caller, String pcMsgId, String pcProfile, String pcContent, String fileInfo, int dwSize);

    int iMRead(int isIm, String caller, int iModel, String pcMsgId);


    int GpsReport(float longitude, float latitude, float speed, float direction,
                  int year, int month, int day, int hour, int minute, int second);

    int GpsSubs(String pcGpsNum, int ucMode);


    void lockGroup(String groupNum);

    int SetSurface(Object aSurface);

    /**
     * Proxy also resets Proxy.myDwsn to 0 before exiting.
     */
    int Exit();

    /**
     * Proxy returns null, so callers must handle a null class.
     */
    Class<?> getVideoCallActivity();

    int IDT_Status();

    /**
     * Both buffers are caller-supplied arrays passed straight through together with their sizes
     * and formats.
     */
    int IDT_YUVConvert(int iRotate, int SrcFormat, int iSrcWidth, int iSrcHeight, byte[] pucSrcBuf, int DstFormat, int iDstWidth, int iDstHeight, byte[] pucDstBuf);

    /*****系统配置项********/
    int IDT_WriteIni(String pcFileName, String pcSection, String pcKey, String pcVal);

    /**
     * Proxy returns the IDTApi result as is, so it may be null.
     */
    String IDT_ReadIni(String pcFileName, String pcSection, String pcKey);

    /*****************媒体处理*********************/
    int IDT_CallSendAudioData(int ID, int dwStreamId, int ucCodec, byte[] pucBuf, int iLen, int dwTsOfs);

    int IDT_CallSendInfo(int ID, int dwInfo, String pucInfo);

    int IDT_CallModify(int ID, int ucAudioRecv, int ucAudioSend, int ucVideoRecv, int ucVideoSend);

    /**************** UDBS **********************/
    int IDT_UQuery(long dwSn, String pucNum);

    int IDT_CallSendNum(int ID, String cNum);

    int IDT_GQueryU(long dwSn, String cNum, int iUserType, int iGroupType, int iUserBelongGroup);

    /**
     * The UDBS methods from IDT_UQuery onward take a long dwSn, except IDT_SendPassThrough below,
     * which takes an int.
     */
    int IDT_UModify(long dwSn, UserData tUData);

    int IDT_ModifyProperty(String cIp, int iPort, String cNumber, String SipPassword);

    int IDT_UAdd(long dwSn, UserData tUData);

    int IIDT_GAdd(long dwSn, GroupMember groupdata);

    int IIDT_GAddU(long dwSn, String pcNumberG, GroupMember groupdata);

    int IIDT_GDelU(long dwSn, String pucNumberG, String pucNumberU);

    int IDT_GModify(long dwSn, GroupMember groupdata);

    int IDT_GDel(long dwSn, String pcGNum);

    int IIDT_SetGMemberExtInfo(long dwSn, String pucUNum, String pucGNum, String pcInfo);

    /**
     * The JSON helpers work on a JSON string given by the caller; IDT_WriteJason returns the
     * resulting string rather than changing the input.
     */
    String IDT_ReadJasonStr(String pcJson, String pcKey);

    int IDT_ReadJasonBool(String pcJson, String pcKey);

    String IDT_WriteJason(String pcJson, String pcKey, int ucJsonMode, String pcValue, int iValue);

    int IDT_SendPassThrough(int dwSn, int ucMode, String pcTo, String pucJson, String pcIp, int iPort);

    /**
     * The result comes back through the caller-supplied resultCode array as well as the int return
     * value.
     */
    int IDT_GetStatus(byte[] resultCode);
}
