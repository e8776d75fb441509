package com.telrodex.poc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrodex.poc.PocTest;
import com.renronor.idtma.jni.IDTNativeApi;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Single calls: out as a device row places them (DeviceFragment and DeviceInfoFragment call callOut
 * with these arguments), and in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallHelperTest {

    @After
    public void tearDown() throws Exception {
        PocTest.stop();
    }

    private static void callIn(int id, String peer, String name, int videoRecv) {
        IDTNativeApi.IDT_CallIn(id, PocTest.ACCOUNT.getBytes(), peer.getBytes(), name.getBytes(), 16, 1, 1,
                videoRecv, 0, 0, new byte[0], new byte[0]);
        PocTest.idle();
    }

    @Test
    public void singleCallOutThenIn() throws Exception {
        PocTest.login();
        int id = CallHelper.getInstance().callOut(24, "1002", "1002", 7, new MediaAttribute(1, 1, 0, 0));
        assertTrue(id >= 0);
        assertEquals(id, CSAudio.getAudioCallId());
        assertEquals(CSAudio.IN_SINGLE_CALL, MediaState.getCurrentState());
        // while the call lasts a second one is not placed
        assertEquals(MediaState.CAUSE_RESOURCE_UNAVAIL,
                CallHelper.getInstance().callOut(24, "1003", "1003", 7, new MediaAttribute(1, 1, 0, 0)));

        IDTNativeApi.IDT_CallRelInd(id, 7L, 0);
        PocTest.idle();
        assertEquals(CSAudio.IN_FREE, MediaState.getCurrentState());

        // a video call is refused, a voice call is shown and answered
        callIn(70, "1004", "赵六", 1);
        assertEquals(CSAudio.IN_FREE, MediaState.getCurrentState());
        callIn(71, "1003", "王五", 0);
        assertEquals("王五 呼入", ShadowToast.getTextOfLatestToast());
        assertEquals(71, CSAudio.getAudioCallId());
        assertEquals(CSAudio.IN_SINGLE_CALL, MediaState.getCurrentState());
    }
}
