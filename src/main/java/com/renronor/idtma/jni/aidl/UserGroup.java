/*
 * Receives the user's groups one at a time: SetMemberNum sizes the array and fills it with empty
 * GroupMember objects, then SetVal fills each slot by index.
 */
package com.renronor.idtma.jni.aidl;

/**
 * 当前登录用户所属组的列表，由协议栈逐个填写。
 */
public class UserGroup {
    public int iMemberNum;
    private GroupMember[] member = new GroupMember[0];

    /**
     * Replaces the whole array, so any earlier entries are dropped.
     */
    public void SetMemberNum(int n) {
        member = new GroupMember[n];
        for (int i = 0; i < n; i++) {
            member[i] = new GroupMember();
        }
        iMemberNum = n;
    }

    public int SetVal(int index, int prio, int type, String num, String name, String agNum, int status, int gType) {
        // Before SetMemberNum the array is empty and every index fails; after SetMemberNum(3),
        // indexes 0 to 2 return 0 and index 3 returns -1.
        if (index < 0 || index >= member.length) {
            return -1;
        }
        member[index].setVal(prio, type, num, name, agNum, status, gType);
        return 0;
    }

    public GroupMember[] getMember() {
        return member;
    }
}
