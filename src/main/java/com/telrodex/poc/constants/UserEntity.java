package com.telrodex.poc.constants;

/**
 * 登录用户的状态，由 IDT_GetStatus 返回的 JSON 得到
 */
public class UserEntity {
    private String ID;// 用户号码
    private String FNum;// 所在群组号码

    public String getID() {
        return ID;
    }

    public String getFNum() {
        return FNum;
    }
}
