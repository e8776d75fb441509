/*
 * Lists instant-message and call type codes, plus call type names and the JSON extension strings
 * built from them.
 */
package com.renronor.idtma.util.constants;

public final class IMType {
	public static final int IM_TYPE_NONE = 0;
	public static final int IM_TYPE_TXT = 1;
	public static final int IM_TYPE_GPS = 2;
	public static final int IM_TYPE_IMAGE = 3;
	public static final int IM_TYPE_AUDIO = 4;
	public static final int IM_TYPE_VIDEO = 5;
	public static final int IM_TYPE_FILE = 6;

	public static final int IM_TYPE_AUDIO_CALL = 7;
	public static final int IM_TYPE_VIDEO_CALL = 8;
	public static final int IM_TYPE_GROUP_CALL = 9;

	/**
	 * Codes are not in numeric order (17 and 18 sit before 12), so scan the whole list for
	 * collisions before adding one.
	 */
	public static final int IM_TYPE_VIDEO_DOWN = 10;
	public static final int IM_TYPE_MEETING = 11;//高调会议
	public static final int IM_TYPE_MEETING_MSG = 17;//会议消息
	public static final int IM_TYPE_GROUP_VOICE_MSG = 18;//群组语音消息

	public static final int IM_TYPE_VIDEO_UP = 12;
	public static final int IM_MSG_WITHDRAW = 19;//撤回消息协议

	public static final int IM_TYPE_REAL_TIME_VIDEO=14;//实时视频
	public static final int IM_TYPE_HISTORY_VIDEO=16;//卡间历史视频回放
	public static final int IM_GROUP_CALL = 20;//群组呼叫:此群呼叫与界面上调度群组呼叫互不影响此群组仅供客户端页面显示
	public static final int VIDEO_TRAN = 21;//视频分享
	public static final int PHONE_MEETING = 23;//手机-手机会议
	public static final int IM_TYPE_VOICE_METTING=147;//语音会议的id

    public static final String NORMAL="NORMAL";//呼叫类型，半双工呼叫NORMAL
    public static final String MEETING="MEETING";//呼叫类型，半双工呼叫MEETING
    public static final String GROUP="GROUP";//群呼群组
    public static final String MEETING_VOICE="MEETING_VOICE";//一话易思语音会议群组  类型
    /**
     * Concatenated from NORMAL at compile time, giving {"pfCallIn": "NORMAL"}; HALF_JSON below
     * writes its value literally, so it follows no constant.
     */
    public static final String NORMAL_JSON="{\"pfCallIn\": \""+NORMAL+"\"}";//呼叫类型，半双工呼叫NORMAL  拓展参数
    public static final String HALF_JSON="{\"pfCallIn\": \"HALFSINGLE\"}";//呼叫类型，半双工呼叫HALFSINGLE  拓展参数
}
