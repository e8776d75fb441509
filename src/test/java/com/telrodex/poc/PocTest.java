package com.telrodex.poc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.telrodex.iot.MainActivity;
import com.telrodex.iot.base.BaseApplication;
import com.telrodex.iot.services.PocService;
import com.telrodex.iot.ui.Devices;
import com.telrodex.poc.utils.CallHelper;
import com.telrodex.poc.utils.MainUtil;
import com.telrodex.poc.utils.SoundPoolKey;
import com.telrodex.poc.utils.Utils;
import com.renronor.idtma.IdtLib;
import com.renronor.idtma.media.CSAudio;
import com.renronor.idtma.media.MediaState;
import com.renronor.idtma.person.PersonCtrl;
import com.renronor.idtma.util.Compat;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the PoC tests: the account file, PocService started by MainActivity, the stand-in's
 * events file, waiting for the stand-in's callbacks, the tones played, a local FTP server.
 */
public class PocTest {
    /** an account of the stand-in's data file */
    public static final String ACCOUNT = "1001";
    public static final String PASSWORD = "pwd1001";

    private static ActivityController<MainActivity> main;
    private static ServiceController<PocService> service;
    private static File events;

    public static void writeAccountFile(String content) throws Exception {
        File file = new File(MainUtil.ROOT_PATH, MainUtil.ACCOUNT_FILE);
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
    }

    /**
     * Starts MainActivity with the seed user; its timer asks for PocService after 3 s, and the host
     * creates and starts the service from that intent.
     */
    public static MainActivity startService() throws Exception {
        Devices.start();
        events = File.createTempFile("svcapi", ".events");
        events.deleteOnExit();
        System.setProperty("svcapi.events", events.getPath());
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor("PocService started by MainActivity", () -> app.peekNextStartedService() != null, 6000);
        Intent intent = app.getNextStartedService();
        assertEquals(PocService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(PocService.class, intent).create().startCommand(0, 1);
        return main.get();
    }

    /** logs in with the account file and waits for the group query to end */
    public static MainActivity login() throws Exception {
        writeAccountFile(ACCOUNT + "," + PASSWORD + ",127.0.0.1");
        MainActivity activity = startService();
        // the stand-in's data file puts the account in the groups 2001 and 2002
        waitFor("login and groups", () -> BaseApplication.login == 1 && Utils.getUserGroupData("2001") != null
                && Utils.getUserGroupData("2002") != null && !CallHelper.CURRENT_GROUP_NUM.isEmpty(), 10000);
        return activity;
    }

    public static void stop() throws InterruptedException {
        if (service != null) {
            service.destroy();
            service = null;
        }
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
        // the stand-in's thread ends what it was answering before the next test signs in
        Thread.sleep(300);
        idle();
        IdtLib.sendFinshGroupBroadcast = true;
        BaseApplication.login = 0;
        CallHelper.CURRENT_GROUP_NUM = "";
        CallHelper.CURRENT_GROUP_NAME = "";
        PersonCtrl.mGroupData.clear();
        MediaState.setCurrentState(0);
        MediaState.setAudioState(false);
        CSAudio.setAudioCallId(-1);
    }

    /**
     * Appends an event to the stand-in's events file (stubs/svcapi/svcapi.c names them) and waits
     * until the next broadcast of the given type has been handled.
     */
    public static void event(String line, int type) throws Exception {
        int before = broadcasts(type);
        try (FileWriter writer = new FileWriter(events, true)) {
            writer.write(line + "\n");
        }
        waitFor(line, () -> broadcasts(type) > before, 5000);
        // the broadcast is recorded on the stand-in's thread just before its delivery is posted to the main looper
        Thread.sleep(100);
        idle();
    }

    /** the broadcasts sent so far (a copy: the stand-in's thread adds to them) */
    public static Intent[] broadcastIntents() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toArray(new Intent[0]);
    }

    private static int broadcasts(int type) {
        int n = 0;
        for (Intent intent : broadcastIntents()) {
            if ("IDT_ACTION".equals(intent.getAction()) && intent.getIntExtra("type", -1) == type) {
                n++;
            }
        }
        return n;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main looper until the condition holds (callbacks come from the stand-in's thread) */
    public static void waitFor(String what, BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** whether one of BaseApplication's tones played the raw resource, since the last clearTones */
    public static boolean tonePlayed(int rawId) throws Exception {
        for (SoundPool soundPool : soundPools()) {
            if (shadowOf(soundPool).wasResourcePlayed(rawId)) {
                return true;
            }
        }
        return false;
    }

    public static void clearTones() throws Exception {
        for (SoundPool soundPool : soundPools()) {
            shadowOf(soundPool).clearPlayed();
        }
    }

    private static SoundPool[] soundPools() throws Exception {
        Field keys = BaseApplication.class.getDeclaredField("mSoundPoolKeys");
        keys.setAccessible(true);
        Field pool = SoundPoolKey.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        SoundPoolKey[] soundPoolKeys = (SoundPoolKey[]) keys.get(null);
        SoundPool[] pools = new SoundPool[soundPoolKeys.length];
        for (int i = 0; i < pools.length; i++) {
            pools[i] = (SoundPool) pool.get(soundPoolKeys[i]);
        }
        return pools;
    }

    /** a local FTP server (user idt/idt, files under home) that the ini's FTP settings point at */
    public static FtpServer startFtpServer(File home) throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Compat.WriteIni("SYSTEM", "FTP_SERVER_IP", "127.0.0.1");
        Compat.WriteIni("SYSTEM", "FTP_SERVER_PORT", String.valueOf(port));
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setPort(port);
        serverFactory.addListener("default", listenerFactory.createListener());
        BaseUser user = new BaseUser();
        user.setName("idt");
        user.setPassword("idt");
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        serverFactory.getUserManager().save(user);
        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }
}
