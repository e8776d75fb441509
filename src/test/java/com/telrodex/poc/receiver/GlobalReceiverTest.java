package com.telrodex.poc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.telrodex.iot.base.BaseApplication;
import com.telrodex.poc.PocTest;
import com.telrodex.poc.utils.CallHelper;
import com.telrodex.poc.utils.SharedPreferencesUtil;
import com.telrodex.poc.utils.Utils;
import com.renronor.idtma.jni.aidl.Member;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * What the server and other users do, through the stand-in's events file: group changes, lock,
 * presence, own priority (P4); calls coming in, answered, refused and released (P6).
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalReceiverTest {

    @After
    public void tearDown() throws Exception {
        PocTest.stop();
    }

    private static boolean locked() {
        return SharedPreferencesUtil.getInt(BaseApplication.mContext, "isLocked", 0) == 1;
    }

    @Test
    public void serverPushesGroupChangesLockPresenceAndPriority() throws Exception {
        PocTest.login();
        // the dispatcher locks me to 二组: a call of 一组 is refused
        PocTest.event("lock 1001 2002", 22);
        assertTrue(locked());
        PocTest.event("gcall 2001 1002", 8);
        assertEquals(CSAudio.IN_FREE, MediaState.getCurrentState());

        // I am taken out of 一组: the current group moves to 二组, which is renamed
        PocTest.event("udel 2001 1001", 4);
        assertNull(Utils.getUserGroupData("2001"));
        assertEquals("2002", CallHelper.CURRENT_GROUP_NUM);
        PocTest.event("gname 2002 巡逻组", 4);
        assertEquals("巡逻组", Utils.getUserGroupData("2002").getUcName());

        PocTest.event("status 1004 1", 9);
        for (Member.MemberBean member : Utils.getUserGroupData("2002").getMemberBeen()) {
            assertEquals(member.getNum().equals("1004") || member.getNum().equals("1001") ? 1 : 0, member.getStatus());
        }

        // the locked group is deleted: the app unlocks itself and asks for its own record (priority 3)
        PocTest.event("gdel 2002", 4);
        assertEquals("2003", CallHelper.CURRENT_GROUP_NUM);
        PocTest.waitFor("unlocked", () -> !locked() && BaseApplication.userPrio == 3, 5000);
    }

    @Test
    public void incomingCallsAnsweredRefusedAndReleased() throws Exception {
        PocTest.login();
        // a group call is answered with the speaker on; it ends once its floor has been free for the hang time
        PocTest.event("gcall 2002 1004", 8);
        assertEquals(CSAudio.IN_GROUP, MediaState.getCurrentState());
        assertEquals("2002", CallHelper.CURRENT_GROUP_NUM);
        AudioManager audioManager = (AudioManager) BaseApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audioManager.isSpeakerphoneOn());
        PocTest.waitFor("talker", () -> CallHelper.CURRENT_GROUP_CALL_STATE.contains("赵六"), 5000);
        PocTest.event("free", 15);
        assertEquals(CSAudio.IN_GROUP, MediaState.getCurrentState());
        PocTest.waitFor("group call released", () -> MediaState.getCurrentState() == CSAudio.IN_FREE, 8000);

        // a video call is refused; a voice call is answered, and while it lasts a group call is refused
        PocTest.event("call 1004 video", 8);
        assertEquals(CSAudio.IN_FREE, MediaState.getCurrentState());
        PocTest.event("call 1003", 8);
        assertEquals("王五 呼入", ShadowToast.getTextOfLatestToast());
        assertEquals(CSAudio.IN_SINGLE_CALL, MediaState.getCurrentState());
        PocTest.event("gcall 2001 1002", 8);
        assertEquals(CSAudio.IN_SINGLE_CALL, MediaState.getCurrentState());
        assertEquals("2002", CallHelper.CURRENT_GROUP_NUM);

        // the caller hangs up
        PocTest.event("rel", 7);
        assertEquals(CSAudio.IN_FREE, MediaState.getCurrentState());
    }
}
