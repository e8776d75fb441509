/*
 * Logging wrappers that write to logcat and, while DEBUG_SAVE is true, also append a line with the
 * tag, message and DateUtils.getDateEN() to chatsure.txt under Constant.RootDirectory. d2 appends
 * to the same file whatever the switch says. Each saved line opens, writes and closes the file.
 */
package com.renronor.idtma.util;

import android.util.Log;

import com.renronor.idtma.util.constants.Constant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

// 运行调试用日志功能
public final class IdsLog {
    // 控制调试日志开关的变量
    public static boolean DEBUG_SAVE = false;

    public static void d(String tag, String message) {
        Log.d(tag, message);
        saveLog(tag, message);
    }

    /**
     * 不受日志开关控制，直接写入日志文件
     * @param tag
     * @param message
     */
    public static void d2(String tag, String message) {
        Log.d(tag, message);
        // The line format differs slightly from saveLog's, but both write to the same file.
        String log = tag + "的日志:" + message + "    /" + DateUtils.getDateEN() + "\n";
        BufferedWriter os;
        try {
            os = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(
                    Constant.RootDirectory + "/chatsure.txt"), true)));
            os.write(log);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveLog(String tag, String message) {

        // DEBUG_SAVE is a plain static field that logOperating sets from the open and close log
        // commands.
        if (!DEBUG_SAVE) {// 如果日志抓取功能没有打开，则不抓取日志文件
            return;
        }
        String log = tag + "的日志: " + message + "   " + DateUtils.getDateEN() + "    \n";
        BufferedWriter os;
        try {
            os = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(
                    Constant.RootDirectory + "/chatsure.txt"), true)));
            os.write(log);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
        saveLog(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
        saveLog(tag, message);
    }

    public static void e(String tag, String message, Exception ex) {
        Log.e(tag, message);
        saveLog(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
        saveLog(tag, message);
    }
}
