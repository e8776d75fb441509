/*
 * Places, answers and releases audio and video calls through the current IDSApiProxyMgr proxy. It
 * mirrors each call's progress into the static flags of MediaState and into the call ids and group
 * number kept here. Placing a call sets the audio flag, the IN_* call mode and audioCallId from
 * the id the proxy returns. Answering sets them from the send and receive bits of the
 * MediaAttribute instead. Hang-up methods release the call, then return mic and speaker to on and
 * reset to IN_FREE when audio is active; the three-argument form skips this for cause 22.
 */
package com.renronor.idtma.media;

import android.preference.PreferenceManager;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.codec.CSAudioPlay;
import com.renronor.idtma.codec.CSAudioSend;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.aidl.CallOutEntity;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.constants.Constant;
import com.renronor.idtma.util.constants.IMType;

public class CSAudio {

    public final static String TAG = CSAudio.class.getSimpleName();
    /**
     * Id of the current audio call, -1 when none. audioHandUp(int, long) and groupMicControl act
     * on this id, so it is replaced whenever an audio call is placed or answered.
     */
    private static int audioCallId = -1;
    /**
     * Id of the answered video call, released by videoHandUp and set back to -1 there.
     */
    private static int videoCallId = -1;
    /**
     * Number of the group in the current group or half-duplex call; empty when idle, and "0" marks
     * the all-call group as groupAudioCall describes.
     */
    private static String groupCallNum = "";

    public static int getAudioCallId() {
        return audioCallId;
    }

    public static void setAudioCallId(int audioCallId) {
        CSAudio.audioCallId = audioCallId;
    }

    private static CSAudio cSAudio;

    public static void setGroupCallNum(String groupCallNum) {
        CSAudio.groupCallNum = groupCallNum;
    }

    /**
     * Returns a display form of the group number. "0" maps to a fixed all-call label, and any
     * other value, including the empty idle value, passes through unchanged.
     */
    public static String getGroupCallNum() {
        String shownNum = "";
        if ("0".equals(groupCallNum)) {
            shownNum = "全呼";
        } else {
            shownNum = groupCallNum;
        }
        return shownNum;
    }


    private CSAudio() {

    }

    /**
     * Creates the single instance on first use. The call bookkeeping is static, so it is shared
     * regardless of the instance.
     */
    public static CSAudio getInstance() {
        if (cSAudio == null) {
            cSAudio = new CSAudio();
        }
        return cSAudio;
    }

    /**
     * Places a one-to-one audio call only when MediaState shows no audio in progress. Otherwise it
     * returns CAUSE_RESOURCE_UNAVAIL (-3) without reaching the proxy. After the proxy call, the
     * returned id is stored and returned, and the mode is set to IN_SINGLE_CALL.
     */
    public int singleAudioCall(CallOutEntity cse) {
        MediaAttribute mediaAttribute = cse.getMediaAttribute();
        String calleeId = cse.getCallToNumber();
        String userMark = cse.getPcUserMark();
        // Fixed user context 7, the same value audioHalfCall passes; callAnswer never classifies a
        // call with context 7 as a group call.
        long pcUsrCtx = 7l;
        int iAutoMic = cse.getiAutoMic();

        //判断是否有通话权利
        if (MediaState.getAudioState()) {
            //-3说明资源不可用
            return MediaState.CAUSE_RESOURCE_UNAVAIL;
        }
        int callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(calleeId, Constant.CALL_TYPE_SINGLE_CALL, mediaAttribute, pcUsrCtx, iAutoMic, userMark);
        //MediaState audio开始
        MediaState.setAudioState(true);
        MediaState.setCurrentState(IN_SINGLE_CALL);
        audioCallId = callId;
        return callId;
    }


    /**
     * 用0来判断是全呼组呼 其他数字用来判断是不同的组呼
     * @param calleeId
     * @return 当前正在使用的组呼ID
     */
    public int groupAudioCall(String calleeId) {

        // Example: already IN_GROUP on group "100" and called with "100", it requests the floor
        // through groupMicControl(true) and returns the existing audioCallId without a new call.
        // Called with "200" instead, it hangs up the "100" call first and then places a new group
        // call.
        if (MediaState.getCurrentState() == IN_GROUP && groupCallNum.equals(calleeId)) {
            //说明当前正在发起组呼 并且是该组号
            int retMic = groupMicControl(true);
            IdsLog.d("callDebug", "不发组呼,申请话权,返回值  " + retMic);
            return audioCallId;
        } else if (MediaState.getCurrentState() == IN_GROUP && !groupCallNum.equals(calleeId)) {
            //说明正在发起组呼 但是要拨打的号码与发起的组呼不同
            IdsLog.d("callDebug", "先挂断在发起组呼");
            // With audio marked active, this release resets state to IN_FREE, so the code below
            // starts from an idle state.
            audioHandUp(0, 9L);
        }

        MediaAttribute mediaAttribute = new MediaAttribute(1, 0, 0, 0);
        // Group calls use user context 9, unlike the 7 used by single and half-duplex calls.
        int callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(calleeId, Constant.CALL_TYPE_GROUP_CALL, mediaAttribute, 9L, 0, IMType.GROUP);
        IdsLog.d("callDebug", "发组呼,组呼id为" + callId + "组呼号码为" + calleeId);
        groupCallNum = calleeId;
        //Media state 音频呼叫开始
        MediaState.setAudioState(true);
        MediaState.setCurrentState(IN_GROUP);
        audioCallId = callId;
        return callId;
    }

    /**
     * 半双工
     */
    public int audioHalfCall(String calleeId) {
        // Places the half-duplex call as a group-type call with context 7. It records the number
        // in groupCallNum and sets the mode to IN_Half_SINGLE_CALL.
        MediaAttribute mediaAttribute = new MediaAttribute(1, 0, 0, 0);
        int callId = IDSApiProxyMgr.getCurProxy().CallMakeOut(calleeId, Constant.CALL_TYPE_GROUP_CALL,
                mediaAttribute, 7L, 0, IMType.HALF_JSON);
        groupCallNum = calleeId;
        //Media state 音频呼叫开始
        MediaState.setAudioState(true);
        MediaState.setCurrentState(IN_Half_SINGLE_CALL);
        audioCallId = callId;
        return callId;
    }

    /**
     * Answers an incoming call and infers its type from the media bits. Example: audio recv 1,
     * send 0, no video and context 9 gives IN_GROUP. Recv 1 and send 1 with no video gives
     * IN_SINGLE_CALL. Any video bit sets only the video flag and videoCallId. Recv-only audio with
     * context 7 matches no branch, so only groupCallNum changes.
     */
    public void callAnswer(int callId, MediaAttribute ma, int pcUsrCtx, String groupCallNumber) {
        IDSApiProxyMgr.getCurProxy().CallAnswer(callId, ma, pcUsrCtx);

        int ucAudioSend = ma.getUcAudioSend();
        int ucAudioRecv = ma.getUcAudioRecv();
        int ucVideoSend = ma.getUcVideoSend();
        int ucVideoRecv = ma.getUcVideoRecv();

        groupCallNum = groupCallNumber;
        if (ucAudioRecv == 1 && ucAudioSend == 0 && ucVideoSend == 0 && ucVideoRecv == 0 && pcUsrCtx != 7) {
            //说明为组呼,没有建立语音状态
            //MediaState audio开始
            MediaState.setAudioState(true);
            MediaState.setCurrentState(IN_GROUP);
            audioCallId = callId;
        } else if (ucAudioRecv == 1 && ucAudioSend == 1 && ucVideoSend == 0 && ucVideoRecv == 0) {
            //说明为单呼,建立了语音状态
            //MediaState audio开始
            MediaState.setAudioState(true);
            MediaState.setCurrentState(IN_SINGLE_CALL);
            audioCallId = callId;
        } else if (ucVideoSend == 1 || ucVideoRecv == 1) {
            MediaState.setVideoState(true);
            videoCallId = callId;
        }
    }

    /**
     * Same classification as the four-argument form, but groupCallNum is left untouched.
     */
    public void callAnswer(int callId, MediaAttribute ma, int pcUsrCtx) {
        IDSApiProxyMgr.getCurProxy().CallAnswer(callId, ma, pcUsrCtx);

        int ucAudioSend = ma.getUcAudioSend();
        int ucAudioRecv = ma.getUcAudioRecv();
        int ucVideoSend = ma.getUcVideoSend();
        int ucVideoRecv = ma.getUcVideoRecv();

        if (ucAudioRecv == 1 && ucAudioSend == 0 && ucVideoSend == 0 && ucVideoRecv == 0 && pcUsrCtx != 7) {
            //说明为组呼,没有建立语音状态
            //MediaState audio开始
            MediaState.setAudioState(true);
            MediaState.setCurrentState(IN_GROUP);
            audioCallId = callId;
        } else if (ucAudioRecv == 1 && ucAudioSend == 1 && ucVideoSend == 0 && ucVideoRecv == 0) {
            //说明为单呼,建立了语音状态
            //MediaState audio开始
            MediaState.setCurrentState(IN_SINGLE_CALL);
            MediaState.setAudioState(true);
            audioCallId = callId;
        } else if (ucVideoSend == 1 || ucVideoRecv == 1) {
            MediaState.setVideoState(true);
            videoCallId = callId;
        }
    }

    /**
     * Releases the current audioCallId and always stops playback and the send thread. The mic and
     * speaker restore and the state reset run only when audio is marked active. A repeated call
     * therefore finds the state already idle and only repeats the release.
     */
    public void audioHandUp(int cause, long pUsrCtx) {
        IDSApiProxyMgr.getCurProxy().CallRel(audioCallId, pUsrCtx, cause);
        CSAudioPlay.getInstance().stopAudioTrack();
        CSAudioSend.getInstance().stopThread();
        if (MediaState.getAudioState()) {
            micSwitch(true);
            speakerSwitch(true);
            MediaState.setCurrentState(IN_FREE);
            MediaState.setAudioState(false);
            groupCallNum = "";
            audioCallId = -1;
        }
    }

    /**
     * 关闭语音
     */
    public void audioHandUp(int callId, long pUsrCtx, int cause) {
        IDSApiProxyMgr.getCurProxy().CallRel(callId, pUsrCtx, cause);
        // Reloads the mic gain from the AudioGain preference, default "100". A stored value that
        // is not an integer makes parseInt throw NumberFormatException before any state is reset.
        CSMediaCtrl.audioMicGain = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(IdtLib.context.getApplicationContext()).getString("AudioGain", "100"));
        //cause 为 22 时保留发送线程和音频状态
        if (cause != 22) {
            CSAudioSend.getInstance().stopThread();
        }
        if (MediaState.getAudioState()) {
            if (cause != 22) {
                micSwitch(true);
                speakerSwitch(true);
                MediaState.setCurrentState(IN_FREE);
                MediaState.setAudioState(false);
                groupCallNum = "";
                audioCallId = -1;
            }
        }
    }

    /**
     * Releases videoCallId with context 0. If ma carries any audio bit, the audio flag is also
     * cleared, while audioCallId and the call mode are left as they are.
     */
    public void videoHandUp(int cause, MediaAttribute ma) {
        IDSApiProxyMgr.getCurProxy().CallRel(videoCallId, 0, cause);
        if (ma.getUcAudioSend() == 1 || ma.getUcAudioRecv() == 1) {
            MediaState.setAudioState(false);
        }
        if (MediaState.getVideoState()) {
            MediaState.setVideoState(false);
            videoCallId = -1;
        }
    }


    /**
     * Passes isOperMic to the proxy for the current audioCallId and returns its result;
     * groupAudioCall passes true when the same group is dialled again.
     */
    public int groupMicControl(boolean isOperMic) {
        return IDSApiProxyMgr.getCurProxy().CallMicCtrl(audioCallId, isOperMic);
    }

    /**
     * Sets the static send flag on CSAudioSend; both hang-up paths set it back to true.
     */
    public void micSwitch(boolean enable) {
        CSAudioSend.isSendAudio = enable;
    }

    /**
     * Sets the static play flag on CSAudioPlay; both hang-up paths set it back to true.
     */
    public void speakerSwitch(boolean enable) {
        CSAudioPlay.isMeetingPlayAudio = enable;
    }

    /**
     * Goes straight to IDTApi rather than through the proxy, with callId passed as given.
     */
    public int callSendNum(int callId, String str) {
        return IDTApi.IDT_CallSendNum(callId, str);
    }

    /**
     * Call modes stored in MediaState's currentState, which starts at 0, IN_FREE.
     */
    public static final int IN_FREE = 0;//空闲
    public static final int IN_GROUP = 1;//组呼
    public static final int IN_SINGLE_CALL = 2;//单呼
    public static final int IN_SINGLE_VIDEO_CALL = 3;//视频单呼
    public static final int IN_Half_SINGLE_CALL = 4;//半双工

}
