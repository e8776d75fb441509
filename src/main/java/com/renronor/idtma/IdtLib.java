/*
 * Holds the library's shared static state: the app context, the ini path, the video surface, a
 * thread pool and the last server address. It also gives static entry points that drive the
 * protocol stack through the proxy returned by IDSApiProxyMgr.getCurProxy(). init must run first,
 * because setBroadcast, loginFail and getIdsVersion use context, and Proxy.IDTStart reads iniPath.
 * login then hands the address to the proxy and starts the stack. loginFail and clear shut the
 * stack down, and clearMedia only resets media flags and devices.
 */
package com.renronor.idtma;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.SurfaceView;

import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.biz.core.proxy.Proxy;
import com.renronor.idtma.codec.CSRecAudioSocket;
import com.renronor.idtma.jni.IDTNativeApi;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.CSVideo;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.recevier.IdsReceiver;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IdtLib {

    /**
     * Null until init runs; any method that touches it before then throws NullPointerException.
     */
    public static Context context;
    /**
     * Read by Proxy.IDTStart as the first argument to IDTApi.IDT_Start, so it must be set by init
     * before login is called.
     */
    public static String iniPath;
    public static SurfaceView surfaceView;
    /**
     * Created by init with exactly poolCount threads; Executors rejects a count of zero or less
     * with IllegalArgumentException.
     */
    public static ExecutorService myThreadPool;

    /**
     * Restored to true by clear; nothing in this class sets it to false.
     */
    public static boolean sendFinshGroupBroadcast = true;
    public static String tfCardPath = "";
    /**
     * Overwritten on every login call, even when the proxy then rejects the address.
     */
    public static String serverIp = "";

    public static String TAG = "IdtLib";

    /**
     * Stores context and iniPath before creating the socket and registering the receiver, since
     * both of those steps read the static context.
     */
    public static void init(Context inContext, int poolCount, String iniFilePath) {
        context = inContext;
        iniPath = iniFilePath;

        myThreadPool = Executors.newFixedThreadPool(poolCount);

        /** 初始化Socket实例 */
        CSRecAudioSocket.getInstance(context).createRecDataSocket();
        setBroadcast();
    }

    private static void setBroadcast() {
        /** 注册广播接收者  */
        IntentFilter intentFilter = new IntentFilter();
        // A single filter carries all three actions, so one IdsReceiver gets the native-layer,
        // headset and connectivity broadcasts.
        intentFilter.addAction(IDTNativeApi.IDT_ACTION);
        // 增加耳机插拔广播
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // 增加网络状态广播
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        IdsReceiver idsReceiver = new IdsReceiver();
        // Each call registers a fresh receiver, so calling init twice registers two.
        context.registerReceiver(idsReceiver, intentFilter);
    }

    /**
     * 设置一个界面
     */
    public static void setSurfaceView(SurfaceView objSurface) {
        surfaceView = objSurface;
    }

    /**
     * Resets call, group and media state and then exits the stack through the proxy; Proxy.Exit
     * zeroes myDwsn again on its own.
     */
    public static void clear() {
        Proxy.myDwsn = 0;
        CSAudio.setGroupCallNum("");
        MediaState.setAudioState(false);
        MediaState.setVideoState(false);
        MediaState.setCurrentState(CSAudio.IN_FREE);
        CSAudio.setAudioCallId(-1);

        PersonCtrl.mGroupData.clear();
        IDSApiProxyMgr.getCurProxy().Exit();
        sendFinshGroupBroadcast = true;
    }

    /**
     * Leaves group data and the running stack alone; it only returns media to the free state with
     * mic and speaker switched on and the camera closed.
     */
    public static void clearMedia(){
        MediaState.setCurrentState(CSAudio.IN_FREE);
        MediaState.setAudioState(false);
        MediaState.setVideoState(false);
        CSAudio.getInstance().micSwitch(true);
        CSAudio.getInstance().speakerSwitch(true);
        CSVideo.getInstence().closeCamera();
    }

    /**
     * Runs loadLibrary, then init, then IDTStart in that order, because IDTStart only starts when
     * init has accepted an address. If sipAddr is null or sipPort is 0, init keeps the earlier
     * address. IDTStart then starts with that older address, or does nothing when no init has
     * succeeded yet.
     */
    public static void login(final String sipAddr, final int sipPort, final String sipName, final String sipPasswd) {
        serverIp = sipAddr;
        IDSApiProxyMgr.getCurProxy().loadLibrary();

        // 给“Ip地址”和“端口号”赋值
        IDSApiProxyMgr.getCurProxy().init(sipAddr, sipPort);
        // 以“用户名”和“密码”启动协议栈
        IDSApiProxyMgr.getCurProxy().IDTStart(sipName, sipPasswd);

        Proxy.myDwsn = 0;
    }

    /**
     * Exits the stack before the library unload step, the reverse of login's order.
     */
    public static void loginFail() {
        IDSApiProxyMgr.getCurProxy().Exit();
        IDSApiProxyMgr.getCurProxy().unloadLibrary(context);
    }

    /**
     * Returns the app's own versionName, or an empty string when the package lookup fails and
     * pinfo stays null.
     */
    public static String getIdsVersion() {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pinfo == null) {
            return "";
        }
        return pinfo.versionName;
    }
}
