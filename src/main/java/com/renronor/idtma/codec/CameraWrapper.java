/*
 * Holds only the callback a camera opener uses to report that the camera is open.
 */
package com.renronor.idtma.codec;

public class CameraWrapper {
    /**
     * 摄像头打开完成的通知
     */
    public interface CamOpenOverCallback {
        void cameraHasOpened();
    }
}
