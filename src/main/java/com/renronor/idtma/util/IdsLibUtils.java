/*
 * Device helpers for audio routing state, locating a removable card path through a reflected
 * StorageManager call, listing media codecs, and holding one partial wake lock. The wake lock
 * lives in a static field, so acquireWakeLock and releaseWakeLock share it across all callers.
 */
package com.renronor.idtma.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Environment;
import android.os.PowerManager;
import android.os.storage.StorageManager;

import com.renronor.idtma.IdtLib;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class IdsLibUtils {

    /**
     * The wake lock currently created by acquireWakeLock; null means none.
     */
    private static PowerManager.WakeLock wakeLock = null;

    public static boolean isWiredHeadsetOn(){
        // Reads IdtLib.context, so that context must be set before this is called.
        AudioManager localAudioManager = (AudioManager) IdtLib.context.getSystemService(Context.AUDIO_SERVICE);
        return localAudioManager.isWiredHeadsetOn();
    }
    /**
     * android 获取TF卡路径
     *
     * @return
     */
    public static String getTfCardPath(Context context) {
        // Returns the first volume path that differs from the primary external storage directory,
        // or "" when there is none or the volume list could not be read.
        String retSdPath = "";

        File sdcardPath = Environment.getExternalStorageDirectory();
        String[] sdPaths = getExtSDCardPath(context);
        if (sdPaths != null) {
            for (String sdPath : sdPaths) {
                if (!sdPath.equals(sdcardPath.getPath()))
                    return sdPath;
            }
        }
        return retSdPath;
    }

    /**
     * 根据系统方法来获取 android 中的 SD 卡位置
     *
     * @param context
     * @return
     */
    private static String[] getExtSDCardPath(Context context) {

        StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        String[] paths = null;
        try {
            // getVolumePaths is reached through reflection. Any of the caught failures is printed
            // and leaves paths null, which getTfCardPath treats as having no card.
            Method getVolumePathsMethod = StorageManager.class.getMethod(
                    "getVolumePaths", new Class[0]);
            getVolumePathsMethod.setAccessible(true);
            Object invoke = getVolumePathsMethod.invoke(storageManager,
                    new Object[0]);
            paths = (String[]) invoke;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }

    /**
     * 获取扬声器输出状态
     * @return
     */
    public static boolean getSpeakerphoneOn() {
        AudioManager audioManager = (AudioManager) IdtLib.context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            return audioManager.isSpeakerphoneOn();
        }
        return false;
    }

    /**
     * 获取手机支持的编码器类型
     */
    public static ArrayList<String> getCodec() {
        int codecCount = MediaCodecList.getCodecCount();
        String type = null;
        ArrayList<String> list = new ArrayList<>();
        MediaCodecInfo codecInfo;
        // Walks every codec on the device. A codec with several supported MIME types adds one
        // entry per type, each marked as an encoder or a decoder.
        for (int i = 0; i < codecCount; i++) {
            codecInfo = MediaCodecList.getCodecInfoAt(i);
            //获取第i个MediaCodec支持的所有编解码类型
            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                type = types[j];
                IdsLog.d("编码器格式", "type==" + type);
                if (codecInfo.isEncoder()) {
                    list.add(type + "编码器");
                } else {
                    list.add(type + "解码器");
                }
            }
        }
         return list;
    }

    /**
     * 申请电源锁
     * @param context
     */
    public static void acquireWakeLock(Context context) {
        // Creates and acquires the lock only when none exists, so repeated calls keep a single
        // lock and one releaseWakeLock call is enough. acquire() has no timeout, so the lock is
        // held until it is released.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "IDTNativeApi");
                if (wakeLock != null) {
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                        IdsLog.d("WakeLock","申请电源锁");
                    }
                }
            }
        }
    }

    public static void releaseWakeLock() {
        if (null != wakeLock) {
            // The field is cleared after release so that a later acquireWakeLock builds a new
            // lock.
            wakeLock.release();
            wakeLock=null;
            IdsLog.d("WakeLock","释放电源锁");
        }

    }

}
