package com.renronor.idtma.biz.core;

/**
 * 收到 IDT_ACTION 广播后的数据回调：data 为 JSON，type 为消息类型。
 */
public interface IdsCallBack {
    void onGetData(String data, int type);
}
