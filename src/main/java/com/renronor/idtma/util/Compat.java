/*
 * Thin wrappers around the current IDS API proxy's ini read and write calls, always using
 * IdtLib.iniPath as the file. readIni turns a null result into "" or into the caller's fallback
 * value.
 */
package com.renronor.idtma.util;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;

public class Compat {
    /**
     * 读取配置文件
     * @param pcSection
     * @param pcKey
     * @return
     */
    public static String readIni(String pcSection, String pcKey){

        String ucRet = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(
                IdtLib.iniPath, pcSection, pcKey);
        if (ucRet == null) {
            return "";
        }
        return ucRet;
    }
    public static String readIni(String pcSection, String pcKey, String failValue){
        String ucRet = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(
                IdtLib.iniPath, pcSection, pcKey);

        // An empty string also counts as missing here, so a stored "" returns failValue.
        if (ucRet == null || "".equals(ucRet)) {
            return failValue;
        }
        return ucRet;
    }
    /**
     * 写入配置文件
     * @param pcSection
     * @param pcKey
     * @param pcValue
     * @return
     */
    public static int WriteIni(java.lang.String pcSection, java.lang.String pcKey, java.lang.String pcValue){
        // Returns the proxy's int result unchanged.
        return IDSApiProxyMgr.getCurProxy().IDT_WriteIni(
                IdtLib.iniPath, pcSection, pcKey, pcValue);
    }
}
