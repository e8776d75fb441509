/*
 * One group the logged-in user belongs to. setVal overwrites all seven fields at once, and the
 * string fields start as empty strings, so the getters return "" rather than null before setVal
 * runs.
 */
package com.renronor.idtma.jni.aidl;

/**
 * 当前登录用户所属的一个组（IDT_UGInfo_SetVal 填写）。
 */
public class GroupMember {
    private int ucPrio;
    private int ucType;
    private String ucNum = "";
    private String ucName = "";
    /**
     * 附属组号码，多个时以逗号分隔
     */
    private String ucAGNum = "";
    private int ucStatus;
    /**
     * 组类型，0xe0 及以上的组只查询附属组
     */
    public int gType;

    public void setVal(int prio, int type, String num, String name, String agNum, int status, int gType) {
        this.ucPrio = prio;
        this.ucType = type;
        this.ucNum = num;
        this.ucName = name;
        this.ucAGNum = agNum;
        this.ucStatus = status;
        this.gType = gType;
    }

    public String getUcNum() {
        return ucNum;
    }

    public String getUcAGNum() {
        return ucAGNum;
    }
}
