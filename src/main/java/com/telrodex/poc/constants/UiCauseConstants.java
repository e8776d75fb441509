/*
 * Maps numeric cause codes from call release or login failure to localized strings; seven codes
 * have their own text and every other value gets a generic one.
 */
package com.telrodex.poc.constants;

import android.content.Context;

import com.telrodex.iot.R;

/**
 * 呼叫释放、登录失败原因的文字说明
 */
public class UiCauseConstants {
    /**
     * getCauseText switches on these values, so a new code needs both a case there and a string
     * resource.
     */
    public static final int CAUSE_NORMAL = 0;// 正常结束
    public static final int CAUSE_VIDEO_REFUSED = 5;// 拒接视频呼叫
    public static final int CAUSE_SERVER_TIME_OUT = 14;// 服务器超时
    public static final int CAUSE_NO_ACCOUNT = 17;// 无此账号
    public static final int CAUSE_BUSY = 22;// 忙
    public static final int CAUSE_PASSWORD_ERR = 24;// 密码错误
    public static final int CAUSE_ACCOUNT_ISALREADY_REGISTERD = 33;// 账号已经被注册

    public String getCauseText(int cause, Context context) {
        switch (cause) {
            case CAUSE_NORMAL:
                return context.getString(R.string.cause_normal);
            case CAUSE_VIDEO_REFUSED:
                return context.getString(R.string.cause_video_refused);
            case CAUSE_SERVER_TIME_OUT:
                return context.getString(R.string.server_timed_out);
            case CAUSE_NO_ACCOUNT:
                return context.getString(R.string.you_user_no_err);
            case CAUSE_BUSY:
                return context.getString(R.string.line_busy);
            case CAUSE_PASSWORD_ERR:
                return context.getString(R.string.you_password_err);
            case CAUSE_ACCOUNT_ISALREADY_REGISTERD:
                return context.getString(R.string.account_isAlready_registered);
            default:
                // Unknown codes keep their number in the text, e.g. cause 3 gives the
                // unknown-cause string followed by "(3)".
                return context.getString(R.string.cause_unknown) + "(" + cause + ")";
        }
    }
}
