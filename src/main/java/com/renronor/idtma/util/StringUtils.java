/*
 * Decodes the bytes as UTF-8 text, despite the method name, and returns "" if the charset is
 * unsupported.
 */
package com.renronor.idtma.util;

import java.io.UnsupportedEncodingException;

public class StringUtils {

    public static String byteToHexStr(byte[] bytes) {
        String sendString = "";
        try {
            sendString = new String(bytes,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sendString;
    }

}
