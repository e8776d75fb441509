/*
 * Reads and writes INI entries through the current API proxy, always against the path in
 * IdtLib.iniPath. It also copies a bundled raw resource into app-private storage as IDT.ini.
 */
package com.renronor.idtma.ftp;

import android.content.Context;

import com.renronor.chatSure.R;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.util.IdsLog;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CompatIni {

	/**
	 * 读取配置文件数据
	 * @param section
	 * @param key
	 * @return 配置的值
	 */
	public static String readIni(String section, String key) {
		String value = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(
				IdtLib.iniPath, section, key);
		// A missing value comes back as null from the proxy and is turned into an empty string, so
		// this overload never returns null.
		if (value != null) {
			return value;
		} else {
			return "";
		}
	}
	
	public static String readIni(String section, String key, String defaultValue) {
		String value = IDSApiProxyMgr.getCurProxy().IDT_ReadIni(
				IdtLib.iniPath, section, key);
		// An empty string counts as missing too: a key stored as "" returns defaultValue.
		if (value != null && (!"".equals(value))) {
			return value;
		} else {
			return defaultValue;
		}
	}
    /**
     * 写配置文件
     * @param section
     * @param key
     * @param value
     * @return
     */
	public static int WriteIni(String section, String key, String value) {
		// Returns the proxy's int result unchanged.
		return IDSApiProxyMgr.getCurProxy().IDT_WriteIni(IdtLib.iniPath, section, key, value);
	}

	/**
	 * 复制idt.ini 配置文件
	 * @param context
	 */
	public static void saveIniFile(Context context){
		// Both streams are closed automatically; MODE_PRIVATE replaces any existing IDT.ini.
		try(//获取保存文件与数据的对象
			FileOutputStream outStream = context.openFileOutput("IDT.ini", Context.MODE_PRIVATE);
			//获取封装文件数据的对象
			InputStream inStream =  context.getResources().openRawResource(R.raw.idt)){
			byte[] data = new byte[1024];
			int len = 0;
			// Writes only the len bytes just read, so a final partial chunk of, say, 300 bytes is
			// not padded to 1024.
			while((len  = inStream.read(data))!=-1){
				outStream.write(data, 0, len);
			}
			IdsLog.d("CompatIni", "IDT.ini文件保存成功");
		}catch(FileNotFoundException e){
			IdsLog.d("CompatIni", "文件未找到");
		}catch(IOException e){
			IdsLog.d("CompatIni", "文件操作异常");
		}

	}
	
}
