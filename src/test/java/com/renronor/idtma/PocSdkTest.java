/*
 * Robolectric tests that drive the calling SDK through its Java entry points and check the results
 * in two ways: through the broadcasts sent with IDTNativeApi.IDT_ACTION, and through static state
 * such as PersonCtrl.mGroupData and Proxy.myDwsn. Each test starts from a cleared IdtLib and empty
 * IDTNativeApi group holders. tearDown cancels the group timer and restores
 * CSMediaCtrl.groupTimeOut. Asynchronous results are awaited with waitFor, which idles the main
 * looper and polls a condition for up to five seconds. broadcasts filters the recorded intents by
 * their int type extra, and waitForBroadcast parses the data extra of the n-th match as JSON.
 */
package com.renronor.idtma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.biz.core.proxy.Proxy;
import com.renronor.idtma.codec.CSVideoDecoding;
import com.renronor.idtma.codec.CSVideoEncoder;
import com.renronor.idtma.ftp.CompatIni;
import com.renronor.idtma.jni.IDTApi;
import com.renronor.idtma.jni.IDTNativeApi;
import com.renronor.idtma.jni.aidl.CallOutEntity;
import com.renronor.idtma.jni.aidl.MediaAttribute;
import com.renronor.idtma.jni.aidl.UserGroup;
import com.renronor.idtma.jni.aidl.UserGroupData;
import com.renronor.idtma.media.CSMediaCtrl;
import com.renronor.idtma.media.CSVideo;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;
import com.renronor.idtma.util.NetUtils;
import com.renronor.idtma.util.TimerUtil;
import com.renronor.idtma.util.WaveDrawer;
import com.renronor.idtma.util.WaveSurfaceView;
import com.telrodex.iot.base.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The PoC SDK against the libsvcapi stand-in (stubs/svcapi, data file stubs/svcapi/accounts), started by the
 * manifest's BaseApplication. All tests share one sandbox: the native library binds to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public class PocSdkTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Fails early if the manifest's application class changes, since every test depends on it.
        assertTrue(app instanceof BaseApplication);
        IdtLib.clear();
        // New holders for the group info and group data that the IDTNativeApi calls fill, so
        // entries from an earlier test cannot leak into the next.
        IDTNativeApi.mUserGInfo = new UserGroup();
        IDTNativeApi.mGroupData = new UserGroupData();
    }

    @After
    public void tearDown() {
        // Cancelling the group timer keeps a pending timeout from firing into the next test;
        // groupTimeOut goes back to 5000 ms after the test that shortens it.
        TimerUtil.getInstance().cancleGroupTimer();
        CSMediaCtrl.groupTimeOut = 5 * 1000;
        IdtLib.clear();
    }

    @Test
    public void iniIsCopiedReadAndWrittenThroughCompat() {
        // Compat and CompatIni share one ini store: a value written through either is read through
        // the other, a missing key reads as empty or as the supplied default, and a successful
        // write returns 0.
        assertEquals("320", Compat.readIni("RTP_VIDEO_0", "WIDTH"));
        assertEquals("127.0.0.1", CompatIni.readIni("SYSTEM", "FTP_SERVER_IP"));
        assertEquals("", Compat.readIni("SYSTEM", "NO_SUCH_KEY"));
        assertEquals("21", CompatIni.readIni("SYSTEM", "NO_SUCH_KEY", "21"));

        assertEquals(0, Compat.WriteIni("DEBUG", "LOG", "1"));
        assertEquals(0, CompatIni.WriteIni("NEW_SECTION", "KEY", "值"));
        assertEquals("1", CompatIni.readIni("DEBUG", "LOG"));
        assertEquals("值", Compat.readIni("NEW_SECTION", "KEY"));
        // A key this test never wrote keeps its copied value.
        assertEquals("0", Compat.readIni("DEBUG", "SAVEFRAME"));
    }

    @Test
    public void loginFillsTheGroupsAndTheirMembers() {
        login();
        // type 24 for each group of the chain, then 21 once
        assertEquals("\"2001\"", broadcasts(24).get(0));
        assertEquals("\"2002\"", broadcasts(24).get(1));
        // Waits because the group answers arrive asynchronously after the broadcasts above.
        waitFor(() -> PersonCtrl.mGroupData.size() == 4);

        UserGroupData first = PersonCtrl.mGroupData.get(0);
        assertEquals("2001", first.getUcNum());
        assertEquals("一组", first.getUcName());
        assertEquals(3, first.getMemberBeen().size());
        assertEquals("李四", first.getMemberBeen().get(1).getName());
        assertEquals("2002", PersonCtrl.mGroupData.get(1).getUcNum());
        // sn 200: the attached group of 2002, not advancing the index; its sub-group is asked with sn 900
        UserGroupData attached = PersonCtrl.mGroupData.get(2);
        assertEquals("2003", attached.getUcNum());
        assertTrue(attached.isAttachGroup());
        assertEquals(2, attached.getMemberBeen().get(2).getType());
        assertEquals("2004", PersonCtrl.mGroupData.get(3).getUcNum());
        assertEquals(10, PersonCtrl.mGroupData.get(3).getType());
        // After the two chain groups Proxy.myDwsn reads 1, and the type 21 broadcast has been sent
        // exactly once.
        assertEquals(1, Proxy.myDwsn);
        assertEquals(1, broadcasts(21).size());

        // sn 600: the members of node "0" (the signed-in user's own name)
        IDTApi.IDT_GQueryU(600, "0", 1, 0, 0);
        // The node query fills PersonCtrl.mNodeMemberData instead of adding a group, which the
        // unchanged count of 4 below confirms.
        waitFor(() -> PersonCtrl.mNodeMemberData.getMemberBeen() != null);
        assertEquals(8, PersonCtrl.mNodeMemberData.getMemberBeen().size());
        assertEquals(4, PersonCtrl.mGroupData.size());
    }

    @Test
    public void unansweredGroupQueryStepsTheIndexBackAndIsRetried() {
        // the stand-in is not signed in, so it answers no query; answers are given here
        CSMediaCtrl.groupTimeOut = 100;
        // Three groups, 3000, 3001 and 3002, are placed in the group info, so the query chain
        // started by IDT_GInfoInd has three steps.
        IDTNativeApi.IDT_UGInfo_SetMemberNum(3);
        for (int i = 0; i < 3; i++) {
            IDTNativeApi.IDT_UGInfo_SetVal(i, 1, 1, ("300" + i).getBytes(), ("g" + i).getBytes(), new byte[0], 1, 0);
        }
        IDTNativeApi.IDT_GInfoInd();
        answer("3000");
        assertEquals(1, Proxy.myDwsn);

        // With a 100 ms timeout, 350 ms without an answer for 3001 steps Proxy.myDwsn back from 1
        // to 0.
        sleep(350);
        assertEquals(0, Proxy.myDwsn);

        answer("3001");
        assertEquals(1, Proxy.myDwsn);
        assertEquals(2, PersonCtrl.mGroupData.size());
        // The repeated answer for 3001 neither adds a group nor advances the index: after 3002 the
        // list holds 3 groups and Proxy.myDwsn is 2.
        answer("3001");
        answer("3002");
        assertEquals(2, Proxy.myDwsn);
        assertEquals(3, PersonCtrl.mGroupData.size());
        // Once the last group is answered, waiting past the timeout no longer steps the index
        // back.
        sleep(250);
        assertEquals(2, Proxy.myDwsn);
    }

    @Test
    public void gpsReportAndVideoFramesReachTheStandIn() {
        login();
        // Subscribing to 2001 and reporting a position must produce a type 18 broadcast with the
        // signed-in number 1001 and the reported latitude 22.25.
        IDSApiProxyMgr.getCurProxy().GpsSubs("2001", 1);
        IDSApiProxyMgr.getCurProxy().GpsReport(113.5f, 22.25f, 3f, 90f, 2024, 5, 6, 7, 8, 9);
        JsonObject gps = waitForBroadcast(18, 1);
        assertEquals("1001", gps.get("ucNum").getAsString());
        assertEquals(22.25f, gps.get("latitude").getAsFloat(), 0f);

        // camera frame (YV12) converted with rotation for the encoder, as CSVideo does
        byte[] yv12 = new byte[4 * 2 * 3 / 2];
        // Each byte holds its own index (12 bytes for a 4 by 2 frame at 1.5 bytes per pixel), so
        // the asserted output bytes show where input bytes moved.
        for (int i = 0; i < yv12.length; i++) {
            yv12[i] = (byte) i;
        }
        byte[] nv12 = new byte[yv12.length];
        // The rotation-90 conversion into nv12 must return 0, and the checks below pin four
        // positions of its result.
        assertEquals(0, IDSApiProxyMgr.getCurProxy().IDT_YUVConvert(90, 0x32315659, 4, 2, yv12, 21, 2, 4, nv12));
        assertEquals(4, nv12[0]);
        assertEquals(0, nv12[1]);
        assertEquals(10, nv12[8]);
        assertEquals(8, nv12[9]);

        CallOutEntity out = new CallOutEntity();
        out.setCallToNumber("1002");
        out.setSrvType(16);
        out.setMediaAttribute(new MediaAttribute(0, 0, 1, 0));
        // The video call's first type 12 broadcast must report ucSend 1 before frames are encoded
        // for its call id.
        int callId = CSVideo.getInstence().videoCall(out);
        assertEquals(1, waitForBroadcast(12, 1).get("ucSend").getAsInt());
        CSVideoEncoder encoder = new CSVideoEncoder(320, 240, 30, 300000, callId, CSVideo.object);
        byte[] frame = new byte[320 * 240 * 3 / 2];
        // Three blank 320 by 240 frames are encoded; after CallRel, the type 10 broadcast must
        // show a positive uiTxCount.
        for (int i = 0; i < 3; i++) {
            encoder.encodeFrame(frame, 320, 240, 0);
        }
        encoder.close();
        IDSApiProxyMgr.getCurProxy().CallRel(callId, 12L, 0);
        JsonObject stats = waitForBroadcast(10, 1);
        assertTrue(stats.get("uiTxCount").getAsInt() > 0);

        // received frames go to the decoder once it has started
        CSVideoDecoding.getInstance().initData(null, 30, null);
        // Once initData has run, a received frame must produce a type 20 broadcast carrying its
        // height, 240.
        IDTNativeApi.IDT_CallRecvVideoData(12L, 98, new byte[64], 1, 0, 320, 240);
        assertEquals(240, waitForBroadcast(20, 1).get("height").getAsInt());
        // Stops the decoder so it does not keep running into later tests.
        CSVideoDecoding.getInstance().stopDecoding();
    }

    @Test
    public void wifiOnlyDeviceFollowsItsWifi() {
        // a device without a mobile radio: no TYPE_MOBILE network info
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        try {
            // Each wifi call broadcasts CONNECTIVITY_ACTION and idles the main looper, so
            // NetUtils.mIsNetworkConn is updated before it is asserted.
            wifi(cm, NetworkInfo.State.DISCONNECTED);
            assertEquals(false, NetUtils.mIsNetworkConn);
            wifi(cm, NetworkInfo.State.CONNECTED);
            assertEquals(true, NetUtils.mIsNetworkConn);
        } finally {
            // Restores the connected flag so later tests do not start offline.
            NetUtils.mIsNetworkConn = true;
        }
    }

    @Test
    public void rotationTo180OnCameraTwoBuildsTheEncoderForTheFramesItGets() throws Exception {
        login();
        CallOutEntity out = new CallOutEntity();
        out.setCallToNumber("1002");
        out.setSrvType(16);
        out.setMediaAttribute(new MediaAttribute(0, 0, 1, 0));
        CSVideo video = CSVideo.getInstence();
        video.videoCall(out);
        try {
            // The encoder read below is the one in place after switching to camera 2 and rotation
            // 180; its input format must be 320 by 240.
            video.changeCameraId(2);
            video.changeCameraRotate(180);
            // at 180 the preview frames are converted and encoded SEND_PREVIEW_WIDTH x SEND_PREVIEW_HEIGHT
            Field field = CSVideo.class.getDeclaredField("videoEncoder");
            // videoEncoder is read by reflection.
            field.setAccessible(true);
            MediaFormat format = ((CSVideoEncoder) field.get(video)).mMediaCodec.getInputFormat();
            assertEquals(320, format.getInteger(MediaFormat.KEY_WIDTH));
            assertEquals(240, format.getInteger(MediaFormat.KEY_HEIGHT));
        } finally {
            // Puts back camera 0 and rotation 90 and ends the call even when an assertion fails,
            // since these values are static and outlive the test.
            CSMediaCtrl.cameraId = 0;
            CSMediaCtrl.rotateInt = 90;
            video.closeCamera();
            video.setCallId(-1);
        }
    }

    @Test
    public void waveformLeavesTheSamplesItDraws() {
        AtomicInteger written = new AtomicInteger();
        // The list counts each set call, so the test can wait until the drawer has written all
        // three samples back.
        ArrayList<Short> samples = new ArrayList<Short>(Arrays.asList((short) 384, (short) -300, (short) 1000)) {
            @Override
            public Short set(int index, Short element) {
                Short old = super.set(index, element);
                written.incrementAndGet();
                return old;
            }
        };
        WaveDrawer.getInstance().init();
        WaveDrawer.getInstance().SimpleDraw(samples, new WaveSurfaceView(app));
        waitFor(() -> written.get() == 3);
        // The values must be unchanged after those writes, so drawing may not leave altered
        // samples in the caller's list.
        assertEquals(Arrays.asList((short) 384, (short) -300, (short) 1000), samples);
    }

    private void wifi(ConnectivityManager cm, NetworkInfo.State state) {
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login() {
        // Signs in as 1001, then waits for a type 1 broadcast with result 1 and for at least one
        // type 21 broadcast before the test goes on.
        IdtLib.login("127.0.0.1", 10000, "1001", "pwd1001");
        assertEquals(1, waitForBroadcast(1, 1).get("result").getAsInt());
        waitFor(() -> !broadcasts(21).isEmpty());
    }

    /** Answers a sequence-100 query of group num from here, as the server would */
    private static void answer(String num) {
        IDTNativeApi.IDT_GroupData_SetData(num.getBytes(), ("g" + num).getBytes(), 1, 1, 1, 1, 0, 1, 1);
        IDTNativeApi.IDT_GroupData_SetMember("{\"Member\":[{\"Num\":\"1001\",\"Name\":\"a\",\"Type\":1}]}".getBytes());
        // Sequence 100 delivers the group data and member JSON set just above as the answer to the
        // pending group query.
        IDTNativeApi.IDT_GOptRsp(1, 100, 0);
    }

    private List<String> broadcasts(int type) {
        List<String> data = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            // Intents with another action, or without a type extra (read as -1), are skipped.
            if (IDTNativeApi.IDT_ACTION.equals(intent.getAction()) && intent.getIntExtra("type", -1) == type) {
                data.add(intent.getStringExtra("data"));
            }
        }
        return data;
    }

    private JsonObject waitForBroadcast(int type, int count) {
        waitFor(() -> broadcasts(type).size() >= count);
        // count is 1-based: the n-th matching broadcast sits at index count - 1.
        return new Gson().fromJson(broadcasts(type).get(count - 1), JsonObject.class);
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is five seconds away. Each pass idles the main looper so posted broadcasts
        // run, fails with "timed out" once the deadline has passed, and sleeps 10 ms between
        // checks.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
