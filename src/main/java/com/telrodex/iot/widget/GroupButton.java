/*
 * A push-to-talk button. Touching it starts a group voice call to CallHelper.CURRENT_GROUP_NUM
 * with a start tone, and lifting or cancelling the touch releases the microphone. mTalking records
 * whether the press actually started a call, so a refused press sends no release.
 */
package com.telrodex.iot.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.telrodex.iot.R;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.poc.utils.CallHelper;
import com.telrodex.poc.utils.DDLog;
import com.telrodex.poc.utils.ToastUtil;
import com.renronor.idtma.media.CSAudio;

/**
 * 群组对讲键：按下在当前群组申请讲话，松开放麦
 */
public class GroupButton extends AppCompatButton {
    private boolean mTalking = false;

    public GroupButton(Context context) {
        super(context);
    }

    public GroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With no current group, the press only plays the refusal tone and shows the
                // toast, and mTalking stays false.
                if (TextUtils.isEmpty(CallHelper.CURRENT_GROUP_NUM)) {
                    ToastUtil.getInstance().show(getContext().getString(R.string.cannot_speak));
                    BaseApplication.toneCannotSpeak();
                    break;
                }
                DDLog.d(getClass(), "PTT按下，组呼 " + CallHelper.CURRENT_GROUP_NUM);
                BaseApplication.toneStartSpeak();
                mTalking = true;
                CSAudio.getInstance().groupAudioCall(CallHelper.CURRENT_GROUP_NUM);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a touch taken over by a parent view still releases
                // the microphone.
                if (mTalking) {
                    DDLog.d(getClass(), "PTT松开，放麦");
                    mTalking = false;
                    CSAudio.getInstance().groupMicControl(false);
                }
                break;
        }
        // The superclass still gets every event, so pressed state and click handling keep working.
        return super.onTouchEvent(event);
    }
}
