package com.renronor.idtma.biz.core;

/**
 * 协议栈启动时可传入的回调对象，事件经 IDTNativeApi 的静态回调送出。
 */
public interface MyCallBack {
}
