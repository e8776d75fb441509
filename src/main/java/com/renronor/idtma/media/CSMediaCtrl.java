/*
 * Holds mutable static media settings shared across the media package: camera and capture sizes,
 * encoder frame rate and bitrate, audio gains, Bluetooth and USB audio flags, and timing values.
 * Fields are plain public statics, so a write from any class changes the value every reader sees.
 */
package com.renronor.idtma.media;

/**
 * 多媒体控制
 */

public class CSMediaCtrl {

    public static int cameraId = 0;//摄像头id
    //编码屏幕旋转角度
    public static int rotateInt = 90;
    public static int SEND_PREVIEW_WIDTH = 320;
    public static int SEND_PREVIEW_HEIGHT = 240;
    public static int TAKE_PHONE_WIDTH = 1920;//1920
    public static int TAKE_PHONE_HEIGHT = 1280;//1280
    public static int mFrameRate = 30;//帧率
    public static int mBitrate = 300000;//码率
    public static boolean isOpenFlash = false;//是否开启闪光灯
    public static int mCameraZoom = 0;
    public static boolean displayFront = false;
    //AACenc 存储路径
    public static String aacPathName;
    public static String aacPath;
    //存储音频文件标致符
    public static boolean mediaSaveFlag = false;
    /**
     * CSAudio.audioHandUp(int, long, int) overwrites this on each such hang-up with the AudioGain
     * preference, default 100.
     */
    public static int audioMicGain = 100;//设置麦克增益
    public static int audioCallGain = 100;//设置喇叭远端
    public static String speakNum = "";//保存上一次组呼号码
    public static boolean encoderControl = true;

    public static boolean audioEnhance = false;//音频增强
    public static boolean openAec = false;
    public static boolean isTwoCallId = false;
    public static int callId2 = -1;
    public static String saveGroupAudioName = "";//存储组呼音频名称
    //蓝牙耳机连接
    public static boolean BluetoothFlag = false;//是否使用蓝牙耳机通话
    public static boolean bluetoothConnected = false;//判断是否已经连接了蓝牙设备
    public static boolean IsAudioMIC = false;//对那些USB音频设备无麦克风，使用手机麦克
    /**
     * 5 * 1000 gives 5000, and regularQueryTime below is 1800 * 1000, giving 1,800,000.
     */
    public static int groupTimeOut = 5 * 1000;//组呼挂断时间
    public static int regularQueryTime = 1800 * 1000;
    //视频呼叫需要用到静态常量

    public static int VIDEO_CALL_WIDTH = 320;
    public static int VIDEO_CALL_HEIGHT = 240;

    public static int VideoCallBitrate = 300000;
    public static String MIME_TYPE = "video/avc";
    public static int videoCode = 98;

    public static int CL310Height = 360;
}
