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
import com.renronor.idtma.jni.IDTNativeApi;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server's pushes that GlobalReceiver handles: OAM group changes, group lock, incoming calls.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalReceiverTest {

    @After
    public void tearDown() {
        PocTest.stop();
    }

    private static void groupCallIn(int id, String group) {
        IDTNativeApi.IDT_CallIn(id, PocTest.ACCOUNT.getBytes(), group.getBytes(), ("组" + group).getBytes(), 17,
                1, 0, 0, 0, 0, "GROUP".getBytes(), new byte[0]);
        PocTest.idle();
    }

    @Test
    public void oamGroupChangeAndLock() throws Exception {
        PocTest.login();
        String first = PersonCtrl.mGroupData.get(0).getUcNum();
        String second = PersonCtrl.mGroupData.get(1).getUcNum();

        // the server locks me to the second group: a call of another group is refused
        IDTNativeApi.IDT_GMemberExtInfoInd(("{'MSG_MM_GMEMBEREXTINFO':{'GNum':'" + second + "','Count':1,"
                + "'ExtInfo':[{'Num':'" + PocTest.ACCOUNT + "','Info':{'LG':'" + second + "'}}]}}").getBytes());
        PocTest.idle();
        assertEquals(1, SharedPreferencesUtil.getInt(BaseApplication.mContext, "isLocked", 0));
        groupCallIn(41, "2003");
        assertEquals(0, MediaState.getCurrentState());
        assertEquals(first, CallHelper.CURRENT_GROUP_NUM);

        // OAM deletes the current group: the current group moves to the one left
        IDTNativeApi.IDT_OamNotify(6, first.getBytes(), "".getBytes(), "".getBytes(), "".getBytes(), 0);
        PocTest.idle();
        assertNull(Utils.getUserGroupData(first));
        assertEquals(second, CallHelper.CURRENT_GROUP_NUM);

        // unlocked, a group call is answered again
        IDTNativeApi.IDT_GMemberExtInfoInd(("{'MSG_MM_GMEMBEREXTINFO':{'GNum':'" + second + "','Count':1,"
                + "'ExtInfo':[{'Num':'" + PocTest.ACCOUNT + "','Info':{'LG':'#'}}]}}").getBytes());
        PocTest.idle();
        groupCallIn(42, "2003");
        assertEquals(1, MediaState.getCurrentState());
        assertEquals("2003", CallHelper.CURRENT_GROUP_NUM);
    }

    @Test
    public void incomingGroupCallAnsweredAndBusyOneRejected() throws Exception {
        PocTest.login();
        String second = PersonCtrl.mGroupData.get(1).getUcNum();
        groupCallIn(51, second);
        assertEquals(1, MediaState.getCurrentState());
        assertEquals(51, CSAudio.getAudioCallId());
        assertEquals(second, CallHelper.CURRENT_GROUP_NUM);
        AudioManager audioManager = (AudioManager) BaseApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audioManager.isSpeakerphoneOn());

        // the group call ends; during a single call the next group call is rejected as busy
        IDTNativeApi.IDT_CallRelInd(51, 9L, 0);
        PocTest.idle();
        assertEquals(0, MediaState.getCurrentState());
        CallHelper.getInstance().callOut(24, "1002", "1002", 7, new MediaAttribute(1, 1, 0, 0));
        assertEquals(2, MediaState.getCurrentState());
        String first = PersonCtrl.mGroupData.get(0).getUcNum();
        groupCallIn(52, first);
        assertEquals(2, MediaState.getCurrentState());
        assertEquals(second, CallHelper.CURRENT_GROUP_NUM);
    }
}
