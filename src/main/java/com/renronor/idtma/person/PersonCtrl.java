/*
 * Shared static holders for group and member data. The group list is copy-on-write, so a reader
 * can iterate it while the stack thread adds entries without a ConcurrentModificationException.
 */
package com.renronor.idtma.person;

import com.renronor.idtma.jni.aidl.UserGroupData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 组与成员数据，协议栈线程写入，界面线程读取。
 */
public class PersonCtrl {
    public static List<UserGroupData> mGroupData = new CopyOnWriteArrayList<>();
    /**
     * 节点下人员列表（序列号 600 的查询结果）
     */
    public static UserGroupData mNodeMemberData = new UserGroupData();
    /**
     * 节点下组列表（序列号 1700 的查询结果）
     */
    public static UserGroupData mNodeGroupData = new UserGroupData();
}
