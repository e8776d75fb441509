/*
 * Holds one user or group record for group and member requests and responses, as a Serializable
 * bean whose fields are only stored and returned by their accessors. Request fields such as the
 * page and page size sit beside response fields such as the result and the total count. UI flags
 * for focus and checking travel with the data. No accessor validates or derives any value.
 */
package com.renronor.idtma.jni.aidl;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, Java serialization derives the stream identifier from the
 * class shape, so adding, removing or retyping a field makes previously serialized instances
 * unreadable; no field is transient, so the UI flags are written along with the data.
 */
public class UserGroupData implements Serializable {
    private int dwOptCode;
    private int dwSn;
    /**
     * 用户组成员列表
     */
    private List<Member.MemberBean> memberBeen;
    private int ucGroup;
    private int ucUser;
    //分页第几页
    private int dwPage;
    //请求每页多少条
    private int dwCount;
    //服务端返回给客户端的总数量
    private int dwTotalCount;
    //扩展 是否获取成员组成员个数，请求时为0，响应时成员个数（0信息、1获取，其它返回个数）
    private int dwNum;
    //UI 控制
    private boolean focused = false;
    private int wRes;
    private int type;

    private String ucNum;
    private String ucName;
    private int ucPriority;
    private String attachNum;

    private boolean isGroupCallIng;
    private boolean isAttachGroup;
    private boolean checked;

    public String getAttachNum() {
        return attachNum;
    }

    public void setAttachNum(String attachNum) {
        this.attachNum = attachNum;
    }

    /*
    *   0 用户
        1 多数组
        2 公共群组
        3 选择群组
    * */

    public int getType() {
        return type;
    }

    /**
     * Stores any int without checking it against the four codes listed above.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getDwOptCode() {
        return dwOptCode;
    }

    public void setDwOptCode(int dwOptCode) {
        this.dwOptCode = dwOptCode;
    }

    public int getwRes() {
        return wRes;
    }

    public void setwRes(int wRes) {
        this.wRes = wRes;
    }

    public boolean isGroupCallIng() {
        return isGroupCallIng;
    }

    public void setGroupCallIng(boolean groupCallIng) {
        isGroupCallIng = groupCallIng;
    }
    public int getDwSn() {
        return dwSn;
    }

    public void setDwSn(int dwSn) {
        this.dwSn = dwSn;
    }

    public List<Member.MemberBean> getMemberBeen() {
        return memberBeen;
    }

    public void setMemberBeen(List<Member.MemberBean> memberBeen) {
        this.memberBeen = memberBeen;
    }

    public int getUcGroup() {
        return ucGroup;
    }

    public void setUcGroup(int ucGroup) {
        this.ucGroup = ucGroup;
    }

    public int getUcUser() {
        return ucUser;
    }

    public void setUcUser(int ucUser) {
        this.ucUser = ucUser;
    }

    public int getDwPage() {
        return dwPage;
    }

    public void setDwPage(int dwPage) {
        this.dwPage = dwPage;
    }

    public int getDwCount() {
        return dwCount;
    }

    public void setDwCount(int dwCount) {
        this.dwCount = dwCount;
    }

    public int getDwTotalCount() {
        return dwTotalCount;
    }

    /**
     * Kept apart from dwPage and dwCount; nothing here computes a page count from them.
     */
    public void setDwTotalCount(int dwTotalCount) {
        this.dwTotalCount = dwTotalCount;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public String getUcNum() {
        return ucNum;
    }

    public void setUcNum(String ucNum) {
        this.ucNum = ucNum;
    }

    public String getUcName() {
        return ucName;
    }

    public void setUcName(String ucName) {
        this.ucName = ucName;
    }

    public int getUcPriority() {
        return ucPriority;
    }

    public void setUcPriority(int ucPriority) {
        this.ucPriority = ucPriority;
    }

    public int getDwNum() {
        return dwNum;
    }

    public void setDwNum(int dwNum) {
        this.dwNum = dwNum;
    }

    public boolean isAttachGroup() {
        return isAttachGroup;
    }

    public void setAttachGroup(boolean attachGroup) {
        isAttachGroup = attachGroup;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
