package com.telrodex.poc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrodex.iot.MainActivity;
import com.telrodex.iot.R;
import com.telrodex.iot.ui.Devices;
import com.telrodex.iot.widget.GroupButton;
import com.telrodex.poc.PocTest;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;


/**
 * Calls from the device tab: a row's single call through its confirm dialog, the group-call dialog's
 * push-to-talk button; the other side acts through the stand-in's events file.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHelperTest {

    @After
    public void tearDown() throws Exception {
        PocTest.stop();
    }

    /** MainActivity signed in to the PoC server, on the device tab with its first page listed */
    private static ListView deviceTab(MainActivity main) throws Exception {
        main.findViewById(R.id.second).performClick();
        Devices.await("device rows", () -> main.findViewById(R.id.lv_device_details) != null
                && ((ListView) main.findViewById(R.id.lv_device_details)).getAdapter() instanceof HeaderViewListAdapter);
        return main.findViewById(R.id.lv_device_details);
    }

    /** presses the row's call button and OK in the confirm dialog */
    private static Dialog callFromRow(ListView list, int position) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getView(position, null, list).findViewById(R.id.btn_single_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要呼叫吗？", ((TextView) dialog.findViewById(R.id.tv_call_tittle)).getText().toString());
        dialog.findViewById(R.id.call_ok).performClick();
        PocTest.idle();
        return dialog;
    }

    /** whether the stand-in answered a single call to the number (peer answer, context 7) */
    private static boolean answered(String number) {
        for (Intent intent : PocTest.broadcastIntents()) {
            if ("IDT_ACTION".equals(intent.getAction()) && intent.getIntExtra("type", 0) == 6
                    && intent.getStringExtra("data").contains("\"pUsrCtx\":7")
                    && intent.getStringExtra("data").contains("\"num\":\"" + number + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void singleCallFromADeviceRow() throws Exception {
        ListView list = deviceTab(PocTest.login());
        // the first device has no intercom account
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.btn_single_call).performClick();
        PocTest.idle();
        assertEquals("当前无对讲账号", ShadowToast.getTextOfLatestToast());

        // the fourth's account is 134804: confirmed, the call goes out to it and is answered
        Dialog dialog = callFromRow(list, 3);
        assertFalse(dialog.isShowing());
        int id = CSAudio.getAudioCallId();
        assertTrue(id >= 0);
        assertEquals(CSAudio.IN_SINGLE_CALL, MediaState.getCurrentState());
        PocTest.waitFor("answer", () -> answered("134804"), 5000);
        // while the call lasts a second one is not placed
        callFromRow(list, 3);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.line_busy),
                ShadowToast.getTextOfLatestToast());
        assertEquals(id, CSAudio.getAudioCallId());

        // the device hangs up; the next call goes out
        PocTest.event("rel", 7);
        assertEquals(CSAudio.IN_FREE, MediaState.getCurrentState());
        callFromRow(list, 3);
        assertEquals(CSAudio.IN_SINGLE_CALL, MediaState.getCurrentState());
        assertTrue(CSAudio.getAudioCallId() > id);

        // a number nobody has: the server releases the call at once, with its cause
        PocTest.event("rel", 7);
        CallHelper.getInstance().callOut(24, "9999", "9999", 7, new MediaAttribute(1, 1, 0, 0));
        PocTest.waitFor("refusal", () -> MediaState.getCurrentState() == CSAudio.IN_FREE, 5000);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_user_no_err),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void talkerDialogShowsItsTextAndTheRefusalForASecond() throws Exception {
        // a single call's talker is shown in the replaceable dialog; a refused floor replaces its text for a second
        Context app = RuntimeEnvironment.getApplication();
        String talker = app.getString(R.string.now_take_user22) + "李四";
        ToastUtil.getInstance().showReplaceableDialog(talker);
        PocTest.idle();
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_speak_state);
        assertEquals(talker, text.getText().toString());
        ToastUtil.getInstance().showReplaceableDialog(app.getString(R.string.cannot_speak));
        PocTest.idle();
        assertEquals(app.getString(R.string.cannot_speak), text.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(talker, text.getText().toString());
        ToastUtil.getInstance().hideSpeakDialog();
        PocTest.idle();
    }

    private static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static int lastPttState() {
        Intent[] intents = PocTest.broadcastIntents();
        for (int i = intents.length - 1; i >= 0; i--) {
            if ("action.ptt.state".equals(intents[i].getAction())) {
                return intents[i].getIntExtra("ptt_state", 0);
            }
        }
        return 0;
    }

    @Test
    public void groupCallFromTheGroupDialog() throws Exception {
        MainActivity main = PocTest.login();
        deviceTab(main);
        main.findViewById(R.id.btn_select).performClick();
        GroupButton button = ShadowDialog.getLatestDialog().findViewById(R.id.call_group);
        PocTest.clearTones();

        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(PocTest.tonePlayed(R.raw.tone_start_speak));
        assertEquals(CSAudio.IN_GROUP, MediaState.getCurrentState());
        assertEquals(CallHelper.CURRENT_GROUP_NUM, CSAudio.getGroupCallNum());
        // the mic is granted: I am the talker
        PocTest.waitFor("talking", () -> lastPttState() == 301, 5000);
        assertTrue(CallHelper.CURRENT_GROUP_CALL_STATE.startsWith(main.getString(R.string.now_take_user22) + "张三"));

        touch(button, MotionEvent.ACTION_UP);
        PocTest.waitFor("mic released", () -> lastPttState() == 300, 5000);
        assertTrue(PocTest.tonePlayed(R.raw.tone_stop_sepak));

        // another member talks in the group: the listen tone, the talker and the group's name
        PocTest.clearTones();
        PocTest.event("talk 1002", 15);
        assertTrue(PocTest.tonePlayed(R.raw.tone_start_listen));
        assertEquals(main.getString(R.string.now_take_user22) + "李四\n" + main.getString(R.string.intercom_group_name)
                + "一组", CallHelper.CURRENT_GROUP_CALL_STATE);
        // the floor is free: the call ends after the hang time
        PocTest.event("free", 15);
        PocTest.waitFor("group call released", () -> MediaState.getCurrentState() == CSAudio.IN_FREE, 8000);
        assertEquals("", CSAudio.getGroupCallNum());
    }
}
