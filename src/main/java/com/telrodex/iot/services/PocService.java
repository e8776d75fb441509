/*
 * Background service that logs into the IdtLib server and reacts to its broadcast results.
 * onCreate starts a phone-state listener, a timer that calls login every 8 seconds after a 1
 * second delay, and a receiver for IDT_ACTION broadcasts that feeds onGetData. login takes
 * credentials from the account file or from the SIM ICCID path and calls IdtLib.login. A type 1
 * success in onGetData sets the login flags, so later timer ticks stop logging in again. onDestroy
 * tears down what onCreate set up.
 */
package com.telrodex.iot.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.base.BaseService;
import com.telrodex.iot.utils.InternetUtil;
import com.telrodex.poc.constants.UserEntity;
import com.telrodex.poc.utils.CallHelper;
import com.telrodex.poc.utils.CollectionUtil;
import com.telrodex.poc.utils.DDLog;
import com.telrodex.poc.utils.FileUtil;
import com.telrodex.poc.utils.MainUtil;
import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.IdsCallBack;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.CallInEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.LoginResult;
import com.renronor.idtma.jni.aidl.MediaStreamEntity;
import com.renronor.idtma.jni.aidl.UserStatusEntity;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.StringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PocService extends BaseService implements IdsCallBack {
    /**
     * Set by the constructor and again on each start command; getInstance returns null until the
     * service has been created.
     */
    private static PocService pocService;
    /**
     * Period in milliseconds between login checks, so a failed login is retried about every 8
     * seconds while a network is up.
     */
    private static final long CHECK_TIMER_PERIOD = 8000;
    private Timer mTimer;

    private MyPhoneStateListener mMyPhoneStateListener;
    private TelephonyManager mTelephonyManager;

    BroadcastReceiver broadcastReceiver;
    /**
     * Local login state, mirrored into BaseApplication.login as 1 or 0; it becomes true only on a
     * successful type 1 result in onGetData.
     */
    private boolean login = false;
    /**
     * Passed as the first argument of IDT_UQuery after a successful login.
     */
    public static final long QUERY_THE_MEMBER = 300;
    /**
     * 账号已经被注册
     **/
    public static final int ACCOUNT_ISALREADY_REGISTERD = 33;

    /**无此账号**/
    public static final int NO_ACCOUNT = 17;
    /**密码错误**/
    public static final int PASSWORD_ERR = 24;
    /**服务器超时**/
    public static final int SERVER_TIME_OUT = 14;

    public static PocService getInstance() {
        DDLog.i("pocService=" + pocService);
        return pocService;
    }

    public PocService() {
        pocService = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pocService = this;
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 重新登录
     */
    public void reloginPoc() {
        DDLog.d(getClass(), "reloginPoc");
        // With no network nothing is reset and the periodic timer keeps trying. With a network,
        // the flags are cleared first so that login() takes its login branch instead of reporting
        // an existing login.
        if (isNetworkConnected(this)) {
            IdtLib.loginFail();
            login = false;
            BaseApplication.login = 0;
            login();
        } else {
            DDLog.w("当前网络未连接");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DDLog.i("开启POC");

        mTelephonyManager = (TelephonyManager) BaseApplication.mContext.getSystemService(Context.TELEPHONY_SERVICE);

        mMyPhoneStateListener = new MyPhoneStateListener();
        // The listener is removed in onDestroy with LISTEN_NONE.
        mTelephonyManager.listen(mMyPhoneStateListener,
                PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                        | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                        | PhoneStateListener.LISTEN_SERVICE_STATE);
        int networkType = InternetUtil.getNetworkState(this);
        DDLog.i("networktype=" + InternetUtil.getNetworkTypeStr(networkType));

        // First check after 1 second, then every CHECK_TIMER_PERIOD.
        startCheckTimer(1000);//登录失败重试

        BaseApplication.login = 0;
        registerChatSureListener();
    }

    private void startCheckTimer(int delay) {
        DDLog.d(getClass(), "startCheckTimer,delay=" + delay);
        // Cancels any running timer, so repeated calls never leave two timers calling login.
        stopCheckTimer();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        mTimer = new Timer();
        // The task runs on the Timer's background thread, so login and the BaseApplication fields
        // it writes are touched off the main thread.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // Both branches log in whenever a network is available; the SIM check only decides
                // whether the no-SIM debug line is written, so Wi-Fi alone is enough.
                if (MainUtil.hasSimCard(PocService.this) && isNetworkConnected(PocService.this)) {
                    login();
                } else if (isNetworkConnected(PocService.this)){
                    DDLog.d(getClass(), "No SimCard , connect WIFI , start Login...");
                    login();
                }
            }
        }, delay, CHECK_TIMER_PERIOD);
    }

    public boolean isNetworkConnected(Context context) {
        // Returns false for a null context or when there is no active network; otherwise reports
        // whether the active network is available.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    private void stopCheckTimer() {
        DDLog.i(getClass(), "stopCheckTimer");
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void login() {
        DDLog.i("login");
        // Once onGetData has recorded success, each tick only re-asserts BaseApplication.login as
        // 1.
        if (!login) {
            // 登录
            List<String> list = FileUtil.getAccountFileContent();
            // The account file needs at least three entries: account (also used as user name),
            // password and server IP, plus an optional fourth for the port; a three-entry file
            // keeps the current BaseApplication.PORT.
            if (CollectionUtil.isValidCollection(list)
                    && list.size()>=3) {
                DDLog.i("设备内置账号登录");
                BaseApplication.IP = list.get(2);
                BaseApplication.userAccount = list.get(0);
                BaseApplication.userName = list.get(0);
                BaseApplication.password = list.get(1);
                // A non-numeric fourth entry makes Integer.parseInt throw NumberFormatException.
                BaseApplication.PORT = list.size()==3?BaseApplication.PORT:Integer.parseInt(list.get(3));
                IdtLib.login(BaseApplication.IP, BaseApplication.PORT,
                        BaseApplication.userAccount, BaseApplication.password);
            } else {
                DDLog.i("SIM卡ICCID登录");
                BaseApplication.SIM_ICCID = MainUtil.getICCID2(BaseApplication.mContext);
                DDLog.i("BaseApplication.SIM_ICCID == " + BaseApplication.SIM_ICCID);
                // A 20-character ICCID is cut to its first 19 characters; an empty value or any
                // other length is stored unchanged.
                if(!TextUtils.isEmpty(BaseApplication.SIM_ICCID) && BaseApplication.SIM_ICCID.length()  == 20) {
                    BaseApplication.SIM_ICCID = BaseApplication.SIM_ICCID.substring(0, 19);
                }
               // Uses whatever IP and port BaseApplication already holds, with the literal account
               // and password shown; the ICCID is not passed to this call.
               IdtLib.login(BaseApplication.IP, BaseApplication.PORT,
                        "POC_ACCOUNT_PLACEHOLDER", "POC_PASSWORD_PLACEHOLDER");
            }
        } else {
            DDLog.i("已经登录");
            BaseApplication.login = 1;
        }
    }

    /**
     * 拼接POC状态字符串
     */
    private void updatePocStatus() {
        // Builds supportPoc, login, account, password and current group, each followed by a slash;
        // it is called only when the login state flips.
        StringBuilder sb = new StringBuilder();
        //支持POC/是否登录/用户名/密码/所在群组
        sb.append(BaseApplication.supportPoc).append("/")
                .append(BaseApplication.login).append("/")
                .append(BaseApplication.userAccount).append("/")
                .append(BaseApplication.password).append("/")
                .append(CallHelper.CURRENT_GROUP_NUM).append("/");
        String s = sb.toString();
    }

    private void registerChatSureListener() {
        DDLog.i("registerChatSureListener");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("IDT_ACTION");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing type defaults to 0, which onGetData logs as an incoming call.
                int type = intent.getIntExtra("type", 0);
                String data = intent.getStringExtra("data");
                String action = intent.getAction();
                if ("IDT_ACTION".equals(action)) {
                    onGetData(data, type);
                }
            }
        };
        // IDT_ACTION comes from the app itself (IDTNativeApi), so no other app may send it here
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onGetData(String data, int type) {
        super.onGetData(data, type);
        // Returns before the log line, so heartbeats do not flood the log.
        if(type ==11){//过滤 心跳
            return;
        }
        DDLog.i("广播！！！" + type + "\n" + data);
        if (type == 1) {
            Gson gson = new Gson();
            // data is parsed as a LoginResult; a result of 1 means success, and anything else is
            // handled as a failure using the code from getState.
            LoginResult loginResult = gson.fromJson(data, LoginResult.class);
            if (loginResult.getResult() == 1) {//登录成功
                DDLog.i("登录成功");
                //更新状态
                if (!login) {
                    // The status string is rebuilt only on the change from logged out to logged
                    // in, not on repeated success results.
                    updatePocStatus();
                }
                login = true;
                BaseApplication.login = 1;
                // userAccount is given a literal for the query, then replaced below by the ID from
                // getUserEntity when that returns non-null.
                BaseApplication.userAccount = "账号";
                IDSApiProxyMgr.getCurProxy().IDT_UQuery(QUERY_THE_MEMBER,
                        BaseApplication.userAccount);
                //登录完成，获取用户的实际ID
                UserEntity userEntity = getUserEntity();
                if (userEntity != null) {
                    BaseApplication.userAccount = userEntity.getID();
                    if(TextUtils.isEmpty(userEntity.getFNum())){
                        DDLog.e("当前没有所在群组，在成员列表中更新用户姓名");
                        // With no group number, a member query is issued so that the member list
                        // can supply the user's name.
                        IDTApi.IDT_GQueryU(600L, "0",
                                1, 0, 0);
                    }
                }
                // Takes the first group's number as the current group only if group data is
                // already loaded; otherwise the type 21 broadcast fills it later.
                if (PersonCtrl.mGroupData == null
                        || PersonCtrl.mGroupData.size() == 0) {
                } else {
                    CallHelper.CURRENT_GROUP_NUM = PersonCtrl.mGroupData.get(0)
                            .getUcNum();
                    DDLog.i("CURRENT_GROUP_NUM-1=" + CallHelper.CURRENT_GROUP_NUM);
                }
            } else {
                int res = loginResult.getState();
                DDLog.w("登陆失败" + res);
                // The status string is rebuilt only on the change from logged in to logged out.
                if (login) {
                    updatePocStatus();
                }
                login = false;
                BaseApplication.login = 0;
                // Password and unknown-account failures also call IdtLib.loginFail. An
                // already-registered account, or any unlisted code, only clears the flags and
                // leaves the retry to the periodic timer.
                switch (res) {
                    case ACCOUNT_ISALREADY_REGISTERD://账号已经注册
                        DDLog.w(getResources().getString(R.string.account_isAlready_registered));
                        break;
                    case PASSWORD_ERR://密码错误
                        DDLog.w(getResources().getString(R.string.you_password_err));
                        IdtLib.loginFail();
                        break;
                    case NO_ACCOUNT://没有该账号
                        DDLog.w(getResources().getString(R.string.you_user_no_err));
                        IdtLib.loginFail();
                        break;
                    case SERVER_TIME_OUT://连接超时
                        DDLog.w(getResources().getString(R.string.server_timed_out));
                        //重新建立连接
                        Timer retryTimer = new Timer();
                        retryTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                login();
                            }
                        },500);
                        break;
                }
            }
        } else if (type == 9) {// 用户状态广播
            Gson gson = new Gson();
            UserStatusEntity userStatusEntity = gson.fromJson(data,
                    UserStatusEntity.class);
        } else if (type == 8) {// 来电通知
            Gson gson = new Gson();
            CallInEntity callInEntity = gson.fromJson(data,
                    CallInEntity.class);
        } else if (type == 7) {// 呼叫结束广播
            CallReleaseEntity callReleaseEntity = new Gson().fromJson(data,
                    CallReleaseEntity.class);
        } else if (type == 21) {// 组查询完毕
            DDLog.i("组查询完毕");
            // An existing current group is kept; only an empty one is filled from the first loaded
            // group before the launcher group name is refreshed.
            if (TextUtils.isEmpty(CallHelper.CURRENT_GROUP_NUM) && PersonCtrl.mGroupData.size() > 0) {
                CallHelper.CURRENT_GROUP_NUM = PersonCtrl.mGroupData.get(0).getUcNum();
            }
            CallHelper.getInstance().updateLauncherGroupName();
        } else if (type == 10) {// 媒体流广播
            MediaStreamEntity mediaStreamEntity = new Gson().fromJson(data,
                    MediaStreamEntity.class);
        }else if(type == 0){
            DDLog.i("来电");
        }else if(type == 1){
            DDLog.i("正在呼叫");
        }else if(type == 2){
            DDLog.i("接听");
        }else if(type == 3){
            DDLog.i("自动接听");
        }
    }

    private UserEntity getUserEntity() {
        // The proxy writes the status into a 1024-byte buffer. The scan keeps the bytes before the
        // first zero found from index 1, so byte 0 is always kept: bytes A, B, 0 give i = 2 and a
        // 2-byte copy, and with no zero all 1024 bytes are copied.
        byte[] rebuf = new byte[1024];
        IDSApiProxyMgr.getCurProxy().IDT_GetStatus(rebuf);
        // 从下标1开始查找第一个0字节，截取其前面的内容
        int i = 1;
        for (; i < rebuf.length; i++) {
            if (rebuf[i] == 0)
                break;
        }
        byte[] temp = new byte[i];
        System.arraycopy(rebuf, 0, temp, 0, temp.length);
        DDLog.d(StringUtils.byteToHexStr(temp));
        // The kept bytes are turned into a string by StringUtils.byteToHexStr, and Gson parses
        // that string as a UserEntity.
        return new Gson().fromJson(
                StringUtils.byteToHexStr(temp), UserEntity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops future login ticks before IdtLib.clear; the receiver registered in onCreate is
        // unregistered last.
        stopCheckTimer();
        mTelephonyManager.listen(mMyPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        IdtLib.clear();
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * 移动网络状态监听
     **/
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            super.onServiceStateChanged(serviceState);
            serviceState.getState();
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            // Network changes here only log; reconnection comes from the timer, which checks
            // connectivity on each tick.
            super.onDataConnectionStateChanged(state, networkType);
            DDLog.i("onDataConnectionStateChanged stat=" + state);
        }

        /**
         * 信号强度改变
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // The network type is read again from InternetUtil on each signal change rather than
            // taken from signalStrength.
            int networkType = InternetUtil.getNetworkState(PocService.this);

            switch (networkType) {
                case InternetUtil.NETWORK_2G:
                case InternetUtil.NETWORK_3G:
                case InternetUtil.NETWORK_4G:
                case InternetUtil.NETWORK_5G:
                    break;
            }
        }

    }
}
