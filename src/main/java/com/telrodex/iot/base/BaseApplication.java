/*
 * Starts the app's process-wide services. On create it sets the static context and instance, then
 * initialises XUI, OkGo, LitePal and TokenUtils, then prepares the IDT.ini configuration and the
 * IdtLib SDK and registers a receiver for "IDT_ACTION" broadcasts, and last it loads six prompt
 * tones. The static tone methods index the array built in that last step, so they work only after
 * onCreate has returned. Public static fields keep login, server and call settings in one place
 * for the whole process.
 */
package com.telrodex.iot.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.telrodex.iot.R;
import com.telrodex.iot.utils.TokenUtils;
import com.telrodex.poc.receiver.GlobalReceiver;
import com.telrodex.poc.utils.SoundPoolKey;
import com.telrodex.poc.utils.Utils;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.jni.aidl.UserData;
import com.renronor.idtma.util.Compat;
import com.lzy.okgo.OkGo;
import com.squareup.leakcanary.LeakCanary;
import com.xuexiang.xui.XUI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.litepal.LitePal;

public class BaseApplication extends MultiDexApplication {

    private static final String TAG = "BaseApplication";

    /**
     * Six tones in fixed slots: 0 start speak, 1 stop speak, 2 cannot speak, 3 lost mic, 4 start
     * listen, 5 stop listen. The array is null until onCreate fills it, so a tone method called
     * earlier throws NullPointerException.
     */
    private static SoundPoolKey[] mSoundPoolKeys;

    /**
     * Null until setUserData stores a value; getUserData returns whatever was stored last.
     */
    private UserData userData;
    public static int supportPoc = 1;
    public static String userAccount = "100001";
    public static int login = 0;
    public static String userName = "100001";
    public static int PORT = 10000;
    public static String password = "YOUR_PASSWORD";
    public static String IP = "203.0.113.10";
    public static int userPrio = 7;
    public static int size = 15;
    public static int index = 1;

    private static BaseApplication mMyApplication;

    public static String SIM_ICCID = "";

    public static long lastTime;

    public static boolean allMemberCallOut = false;

    private GlobalReceiver globalReceiver;

    public static Context mContext;



    @Override
    public void onCreate() {
        super.onCreate();
        XUI.init(this);
        XUI.debug(true);
        MultiDex.install(this);
        // Both statics are set before any library init, so code reached from the later steps
        // already finds mContext and getInstance() pointing at this object.
        mContext = BaseApplication.this;
        mMyApplication = this;
        OkGo.getInstance().init(this);
        LitePal.initialize(this);
        TokenUtils.init(this);
        initSDK();
        mSoundPoolKeys = new SoundPoolKey[6];
        mSoundPoolKeys[0] = new SoundPoolKey(this, R.raw.tone_start_speak);
        mSoundPoolKeys[1] = new SoundPoolKey(this, R.raw.tone_stop_sepak);
        mSoundPoolKeys[2] = new SoundPoolKey(this, R.raw.tone_cannot_speak);
        mSoundPoolKeys[3] = new SoundPoolKey(this, R.raw.tone_lost_mic);
        mSoundPoolKeys[4] = new SoundPoolKey(this, R.raw.tone_start_listen);
        mSoundPoolKeys[5] = new SoundPoolKey(this, R.raw.tone_stop_listen);

        LeakCanary.install(this);// 安装内存泄漏检测 leakCanary
    }

    private void initSDK() {
        // Runs before the first-run step below. If IDT.ini is not yet in the files dir,
        // openFileInput throws, and saveIniFile only prints the exception.
        saveIniFile();
        SharedPreferences sharedPreferences = getSharedPreferences("isChatSureFirst",
                Context.MODE_PRIVATE);
        // The key is absent on a fresh install, so the default true sends the first launch into
        // the branch. Storing false makes later launches skip it until app data is cleared.
        boolean isChatSureFirstRun = sharedPreferences.getBoolean("isChatSureFirstRun", true);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (isChatSureFirstRun) {
            Utils.saveIniFile(this);
            editor.putBoolean("isChatSureFirstRun", false);
            editor.apply();
        }

        Log.d("CompatIni","找到"+Compat.readIni("RTP_VIDEO_0","WIDTH"));
        // Points IdtLib at filesDir/IDT.ini, the same file that openFileInput reads in
        // saveIniFile.
        IdtLib.init(this, 10, getFilesDir().getAbsolutePath() + "/IDT.ini");
        Log.d("CompatIni","找到"+Compat.readIni("RTP_VIDEO_0","WIDTH"));
        // 注册 IDT_ACTION 广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("IDT_ACTION");
        // Keeps a single receiver instance if initSDK runs again on this object.
        if (globalReceiver == null) {
            globalReceiver = new GlobalReceiver();
        }
        // IDT_ACTION comes from the app itself (IDTNativeApi), so no other app may send it here
        ContextCompat.registerReceiver(this, globalReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Copies the private IDT.ini to a fixed file on shared storage in 1024-byte chunks; a
     * 2500-byte file, for example, is written as 1024, 1024 and 452 bytes. Any exception is
     * printed and swallowed so startup carries on. Each stream is closed in its own try, so a
     * failing close does not skip the other.
     */
    private void saveIniFile() {
        String fileName = "IDT.ini";
        FileInputStream is = null;
        FileOutputStream fos = null;
        try {
            is = openFileInput(fileName);
            // 将文件写入SD卡
            File outFile = new File("/mnt/sdcard/idt.txt");
            fos = new FileOutputStream(outFile);
            int len = -1;
            byte[] buf = new byte[1024];

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // Reached only when the whole copy has finished without an exception.
            Toast.makeText(this, "导出成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the object stored by onCreate. If called before that, it builds and keeps a plain
     * new instance on which onCreate never runs.
     */
    public static BaseApplication getInstance(){
        if (mMyApplication == null){
            mMyApplication = new BaseApplication();
        }
        return mMyApplication ;
    }
    /**
     * Each tone method plays one fixed slot of mSoundPoolKeys and relies on onCreate having filled
     * the array.
     */
    public static void toneStartSpeak() {
        /**
         * BaseApplication.toneStartSpeak();“请说话”提示音
         */
        mSoundPoolKeys[0].play();
    }

    public static void toneStopSpeak() {
        /**
         * BaseApplication.toneStopSpeak();“结束提示”提示音
         */
        mSoundPoolKeys[1].play();
    }

    public static void toneCannotSpeak() {
        mSoundPoolKeys[2].play();
    }

    public static void toneLostMic() {
        mSoundPoolKeys[3].play();
    }

    public static void toneStartListen() {
        mSoundPoolKeys[4].play();
    }

    public static void toneStopListen() {
        mSoundPoolKeys[5].play();
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }


}
