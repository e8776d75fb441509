package com.lorlalia.uvccamera.callback;

/**
 * 照片回调
 */

public interface PictureCallback {
    /**
     * 图片数据
     *
     * @param data jpeg数据
     */
    void onPictureTaken(byte[] data);
}
