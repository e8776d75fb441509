/*
 * Handles two kinds of broadcasts: native IDT events that carry a type code and a JSON payload,
 * and network connectivity changes. For an IDT event, Gson parses the payload into the entity
 * class chosen by the type code. Call-release, video-codec, audio-codec and talker events then
 * update the shared static media state in MediaState, CSAudio, CSVideo and CSMediaCtrl, and start
 * or stop the audio and video pipelines. IM text goes through logOperating, which matches fixed
 * command strings that switch log saving, upload or clean log files over FTP, or reply with the
 * library version. Connectivity broadcasts only set NetUtils.mIsNetworkConn.
 */
package com.renronor.idtma.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.codec.CSAudioPlay;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.codec.CSVideoDecoding;
import com.renronor.idtma.ftp.FtpListenerUtils;
import com.renronor.idtma.ftp.FtpUtils;
import com.renronor.idtma.jni.IDTNativeApi;
import com.renronor.idtma.jni.aidl.AudioCodecEntity;
import com.renronor.idtma.jni.aidl.CallReleaseEntity;
import com.renronor.idtma.jni.aidl.CallTalkingEntity;
import com.renronor.idtma.jni.aidl.IMMsgEntity;
import com.renronor.idtma.jni.aidl.VideoCodecEntity;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.media.CSVideo;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.util.Compat;
import com.renronor.idtma.util.DateUtils;
import com.renronor.idtma.util.FileUtils;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.NetUtils;
import com.renronor.idtma.util.constants.Constant;

import java.io.File;

public class IdsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only intents with the IDT action carry the type and data extras. A missing type extra
        // reads as -1, which matches none of the branches below.
        if (IDTNativeApi.IDT_ACTION.equals(intent.getAction())) {
            int type = intent.getIntExtra(IDTNativeApi.TYPE, -1);//获取消息类型
            String data = intent.getStringExtra(IDTNativeApi.DATA);//获取消息实体
            Gson gson = new Gson();
            // Type 7 is a call release. Each branch keys on the context value pUsrCtx and the
            // cause value uiCause, and the branches are tried in order, so the first match wins.
            if (7 == type) {
                CallReleaseEntity callReleaseEntity = gson.fromJson(data, CallReleaseEntity.class);
                if (callReleaseEntity.getpUsrCtx() == 9L && callReleaseEntity.getUiCause() != 0) {
                    IdsLog.d("IdsReceiver", "组呼释放的原因值" + callReleaseEntity.getUiCause());
                }
                long pUsrCtx = callReleaseEntity.getpUsrCtx();
                if (pUsrCtx == 9L) {
                    // The state is set to free only if it is still IN_GROUP, so any other call
                    // state reached in the meantime is left alone.
                    if (MediaState.getCurrentState() == CSAudio.IN_GROUP) {
                        MediaState.setCurrentState(CSAudio.IN_FREE);
                    }
                    MediaState.setAudioState(false);
                    // Both the mic and the speaker are switched back on, so the next call starts
                    // unmuted.
                    CSAudio.getInstance().micSwitch(true);
                    CSAudio.getInstance().speakerSwitch(true);
                    //重置组呼中记录的对方号码
                    CSAudio.setGroupCallNum("");
                    // Tells other components in the app that the group call ended.
                    Intent groupIntent = new Intent("com.renronor.idtma.groupCAllStop");
                    context.sendBroadcast(groupIntent);
                } else if (pUsrCtx == 7L) {
                    // Reloads the mic gain from the "AudioGain" preference, falling back to "100".
                    // Integer.parseInt throws NumberFormatException if the stored text is not a
                    // number.
                    CSMediaCtrl.audioMicGain = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(IdtLib.context.getApplicationContext()).
                            getString("AudioGain", "100"));
                    MediaState.setAudioState(false);
                    MediaState.setCurrentState(CSAudio.IN_FREE);
                    CSAudio.getInstance().micSwitch(true);
                    CSAudio.getInstance().speakerSwitch(true);
                } else if (pUsrCtx == 12L || pUsrCtx == 10L) {
                    // Contexts 12 and 10 clear only the video flag and leave the audio state as it
                    // is.
                    MediaState.setVideoState(false);
                } else if (pUsrCtx == 8L || pUsrCtx == 11L) {
                    // Contexts 8 and 11 clear both the audio and video flags and also close the
                    // camera.
                    MediaState.setAudioState(false);
                    MediaState.setVideoState(false);
                    MediaState.setCurrentState(CSAudio.IN_FREE);
                    CSAudio.getInstance().micSwitch(true);
                    CSAudio.getInstance().speakerSwitch(true);
                    CSVideo.getInstence().closeCamera();
                } else if (pUsrCtx == 0L && callReleaseEntity.getUiCause() == 20) {
                    MediaState.setCurrentState(CSAudio.IN_FREE);
                    MediaState.setAudioState(false);
                    CSAudio.getInstance().micSwitch(true);
                    CSAudio.getInstance().speakerSwitch(true);
                } else if (pUsrCtx == 0L ||
                        (65 <= callReleaseEntity.getUiCause() && callReleaseEntity.getUiCause() <= 70)) {
                    // Reached for context 0, or for any context not handled above whose cause is
                    // 65 to 70. The release id is checked against the audio call first and then
                    // the video call. For example, context 3 with cause 66 and an id equal to
                    // getAudioCallId() resets audio.
                    if (callReleaseEntity.getId() == CSAudio.getInstance().getAudioCallId()) {
                        MediaState.setAudioState(false);
                        MediaState.setCurrentState(CSAudio.IN_FREE);
                        CSAudio.getInstance().micSwitch(true);
                        CSAudio.getInstance().speakerSwitch(true);
                    } else if (callReleaseEntity.getId() == CSVideo.getInstence().getCallId()) {
                        MediaState.setVideoState(false);
                        CSVideo.getInstence().closeCamera();
                    } else if (pUsrCtx == 0L && MediaState.getCurrentState() == CSAudio.IN_GROUP) {
                        MediaState.setCurrentState(CSAudio.IN_FREE);
                    }
                }
                //呼叫结束后停止音频收发
                if (pUsrCtx == 9L || pUsrCtx == 7L ||
                        pUsrCtx == 8L || pUsrCtx == 11L) {
                    // Runs after the branch above, and only for contexts 9, 7, 8 and 11.
                    // Video-only contexts 10 and 12 leave the audio send and play threads running.
                    CSAudioPlay.getInstance().stopAudioTrack();
                    CSAudioSend.getInstance().stopThread();
                }
            } else if (12 == type) {
                // Type 12 is a video codec indication. Only the receive direction (ucRecv == 1) is
                // acted on here.
                VideoCodecEntity videoCodecEntity = gson.fromJson(data, VideoCodecEntity.class);
                if (videoCodecEntity.getUcRecv() == 1) {
                    // Decoder setup runs on a new thread because it may block in wait(), and
                    // onReceive runs on the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(20);
                            // Locks CSVideo.object. If the remote surface is not valid yet, the
                            // thread waits for a notify on that same object and then initializes
                            // decoding without checking again. Whoever notifies must therefore
                            // have set mRemoteSurface first.
                            synchronized (CSVideo.object) {
                                if (CSVideo.getInstence().mRemoteSurface != null
                                        && CSVideo.getInstence().mRemoteSurface.isValid()) {
                                    CSVideoDecoding.getInstance().initData(CSVideo.getInstence().mRemoteSurface, 30, CSVideo.getInstence().targetView);
                                } else {
                                    try {
                                        CSVideo.object.wait();
                                        CSVideoDecoding.getInstance().initData(CSVideo.getInstence().mRemoteSurface, 30, CSVideo.getInstence().targetView);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }).start();
                }
            } else if (13 == type) {//请求拨通音频通道
                AudioCodecEntity audioCodecEntity = gson.fromJson(data, AudioCodecEntity.class);
                int port = -1;
                int ucRecv = audioCodecEntity.getUcRecv();
                int ucSend = audioCodecEntity.getUcSend();
                // Type 13 with both directions at 0 asks for nothing, so the audio state is left
                // untouched.
                if (ucSend == 0 && ucRecv == 0) {
                    return;
                }
                IdsLog.d("IdsReceiver", "音频指示 ucRecv : " + ucRecv + " ucSend: " + ucSend);
                if (ucSend == 1) {//手台发送，服务端接收
                    // The port returned by createSocket is passed to the player below. When ucSend
                    // is not 1, port stays -1: for example, ucSend 0 with ucRecv 1 stops the send
                    // thread and calls createAudioTrack(-1).
                    port = CSAudioSend.getInstance().createSocket();
                } else {
                    CSAudioSend.getInstance().stopThread();
                }
                if (ucRecv == 1) {//服务端发送, 手台接收
                    CSAudioPlay.getInstance().createAudioTrack(port);
                } else {
                    CSAudioPlay.getInstance().stopAudioTrack();
                }
            } else if (15 == type) {
                // Type 15 carries the current group speaker. A null or empty number is ignored, so
                // the last known speaker is kept.
                CallTalkingEntity callTalkingEntity = new Gson().fromJson(data, CallTalkingEntity.class);
                String number = callTalkingEntity.getSpeakNum();
                if (number != null && !number.equals("")) {
                    //组呼说话人号码
                    CSMediaCtrl.speakNum = number;
                }
            } else if (5 == type) {//IM消息处理
                // Type 5 is an IM message. Command texts are consumed by logOperating, and no
                // other IM handling follows in this receiver.
                IMMsgEntity imMsgEntity = new Gson().fromJson(data, IMMsgEntity.class);
                //判断是否是后台操作命令
                boolean isOperating = logOperating(imMsgEntity, context);
                if (isOperating) return;
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网方式
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Without a ConnectivityManager the network flag cannot be updated, so the broadcast
            // is ignored.
            if (cm == null) {
                return;
            }
            // getNetworkInfo can return null for a network type the device lacks, so either state
            // below may be null.
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
            // The flag is set to disconnected when at least one network type is known and neither
            // type is CONNECTED. If both states are null, or both are CONNECTED, no branch matches
            // and the flag keeps its previous value.
            if ((wifiState != null || mobileState != null)
                    && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                // 网络连接断开
                NetUtils.mIsNetworkConn = false;
            } else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState
                    && NetworkInfo.State.CONNECTED != mobileState) {
                // 网络wifi连接
                NetUtils.mIsNetworkConn = true;
            } else if (mobileState != null && NetworkInfo.State.CONNECTED != wifiState
                    && NetworkInfo.State.CONNECTED == mobileState) {
                // 网络mobile网络连接
                NetUtils.mIsNetworkConn = true;
            }
        }
    }

    /**
     * 后台日志操作命令判断
     *
     * @param msgEntity
     * @param context
     */
    private static boolean logOperating(IMMsgEntity msgEntity, Context context) {
        // Compares the IM text with fixed command strings and returns true only when one of them
        // matched, which tells the caller the message was a command.
        boolean isOperating = false;
        if ("openLog123456789".equals(msgEntity.getPcTxt())) {
            // Makes sure the log directory exists, stores LOG=1 in the DEBUG section of the ini
            // file and turns on IdsLog file saving right away.
            File logFile = new File(Constant.RootDirectory + "/idt-ma/log/");
            if (!logFile.exists()) {
                logFile.mkdirs();
            }
            Compat.WriteIni("DEBUG", "LOG", "1");
            IdsLog.DEBUG_SAVE = true;
            isOperating = true;
        } else if ("closeLog123456789".equals(msgEntity.getPcTxt())) {
            // Stores LOG=0 and stops IdsLog file saving at once.
            Compat.WriteIni("DEBUG", "LOG", "0");
            IdsLog.DEBUG_SAVE = false;
            isOperating = true;
        } else if ("updateLog123456789".equals(msgEntity.getPcTxt())) {
            // All uploads from one command share this yyyy-MM-dd-HH-mm-ss timestamp. The suffixes
            // .txt, .log, -traces.txt and -netLog.txt keep the four names from colliding in
            // /updateLogs/.
            String fileName = DateUtils.formatDate(null, "yyyy-MM-dd-HH-mm-ss");
            File saveLogFile = new File(Constant.RootDirectory + "/sampleuser.txt");
            File saveLogEx = new File(Constant.RootDirectory + "/IDT-MA/netLog.txt");
            File crashLogFile = new File(Constant.RootDirectory + "/log/crash.log");
            File traces = new File("/data/anr/traces.txt");
            // Each file is uploaded only if it exists, so absent files are skipped without error.
            if (saveLogFile.exists()) {
                FtpUtils.upLoadSingleFile(fileName + ".txt", "/updateLogs/", saveLogFile, new FtpListenerUtils());
            }
            if (crashLogFile.exists()) {
                FtpUtils.upLoadSingleFile(fileName + ".log", "/updateLogs/", crashLogFile, new FtpListenerUtils());
            }
            if (traces.exists()) {
                FtpUtils.upLoadSingleFile(fileName + "-traces.txt", "/updateLogs/", traces, new FtpListenerUtils());
            }
            if (saveLogEx.exists()) {
                FtpUtils.upLoadSingleFile(fileName + "-netLog.txt", "/updateLogs/", saveLogEx, new FtpListenerUtils());
            }
            File logListFile = new File(Constant.RootDirectory + "/log/");
            if (logListFile.exists()) {
                String[] arrayFile = logListFile.list();
                // Each file in the log directory is uploaded under its own name. The success
                // callback deletes the local copy, so a later update command does not send it
                // again.
                for (final String file : arrayFile) {
                    final File crashFile = new File(Constant.RootDirectory + "/log/" + file);
                    FtpUtils.upLoadSingleFile(crashFile.getName(), "/updateLogs/", crashFile, new FtpListenerUtils() {
                        @Override
                        public void Success(String localPath) {
                            super.Success(localPath);
                            crashFile.delete();
                        }
                    });
                }
            }
            isOperating = true;
        } else if ("updateVersion123456789".equals(msgEntity.getPcTxt())) {
            // Sends the library version back to the sender of the command as an IM.
            IDSApiProxyMgr.getCurProxy().iMSend(0, 1, msgEntity.getPcFrom(), IdtLib.getIdsVersion(), "",
                    "", null, 0);
            isOperating = true;
        } else if ("cleanLog123456789".equals(msgEntity.getPcTxt())) {
            File saveLogFile = new File(Constant.RootDirectory + "/sampleuser.txt");
            File crashLogFile = new File(Constant.RootDirectory + "/log/");
            // Deletes only the direct children of the log directory, then makes sure the directory
            // exists again and deletes sampleuser.txt.
            FileUtils.cleanCustomCache(Constant.RootDirectory + "/log/");
            crashLogFile.mkdirs();
            saveLogFile.delete();
            isOperating = true;
        }
        return isOperating;
    }

}
