package com.telrodex.iot.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.telrodex.iot.R;
import com.telrodex.poc.PocTest;
import com.telrodex.poc.utils.CallHelper;
import com.renronor.idtma.jni.IDTNativeApi;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupButtonTest {

    @After
    public void tearDown() {
        PocTest.stop();
    }

    private static void touch(GroupButton button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static int lastPttState() {
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = intents.size() - 1; i >= 0; i--) {
            if ("action.ptt.state".equals(intents.get(i).getAction())) {
                return intents.get(i).getIntExtra("ptt_state", 0);
            }
        }
        return 0;
    }

    @Test
    public void pressTalksInTheCurrentGroupAndReleaseGivesUpTheMic() throws Exception {
        PocTest.login();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupButton button = new GroupButton(activity);
        PocTest.clearTones();

        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(PocTest.tonePlayed(R.raw.tone_start_speak));
        assertEquals(1, MediaState.getCurrentState());
        assertEquals(CallHelper.CURRENT_GROUP_NUM, CSAudio.getGroupCallNum());
        // the mic is granted: I am the talker
        PocTest.waitFor("talking", () -> lastPttState() == 301, 5000);
        String talking = activity.getString(R.string.now_take_user22) + "张三";
        assertTrue(CallHelper.CURRENT_GROUP_CALL_STATE.startsWith(talking));

        touch(button, MotionEvent.ACTION_UP);
        PocTest.waitFor("mic released", () -> lastPttState() == 300, 5000);
        assertTrue(PocTest.tonePlayed(R.raw.tone_stop_sepak));

        // another member talks in the group: the listen tone
        PocTest.clearTones();
        IDTNativeApi.IDT_CallTalkingIDInd(9L, "1002".getBytes(), "李四".getBytes());
        PocTest.idle();
        assertTrue(PocTest.tonePlayed(R.raw.tone_start_listen));
    }
}
