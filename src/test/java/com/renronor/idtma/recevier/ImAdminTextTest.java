package com.renronor.idtma.recevier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.telrodex.poc.PocTest;
import com.renronor.idtma.biz.core.proxy.IDSApiProxy;
import com.renronor.idtma.biz.core.proxy.IDSApiProxyMgr;
import com.renronor.idtma.jni.IDTNativeApi;
import com.renronor.idtma.util.Compat;
import com.renronor.idtma.util.IdsLog;
import com.renronor.idtma.util.constants.Constant;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

/**
 * The admin texts that a PoC user sends by IM: log on, version reply, log upload by FTP.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAdminTextTest {
    private static final String ADMIN = "1002";

    @Rule
    public TemporaryFolder ftpHome = new TemporaryFolder();

    @After
    public void tearDown() {
        PocTest.stop();
        IdsLog.DEBUG_SAVE = false;
    }

    private static void receiveIm(String text) {
        IDTNativeApi.IDT_IMRecv("1".getBytes(), 1, ADMIN.getBytes(), PocTest.ACCOUNT.getBytes(), new byte[0],
                text.getBytes(), new byte[0], new byte[0], "2024-01-01 08:00:00".getBytes());
        PocTest.idle();
    }

    @Test
    public void logOnAndVersionReply() throws Exception {
        PocTest.login();
        receiveIm("openLog123456789");
        assertEquals("1", Compat.readIni("DEBUG", "LOG"));
        assertTrue(IdsLog.DEBUG_SAVE);

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        Object[][] sent = new Object[1][];
        Field field = IDSApiProxyMgr.class.getDeclaredField("g_curProxy");
        field.setAccessible(true);
        IDSApiProxy proxy = (IDSApiProxy) field.get(null);
        field.set(null, Proxy.newProxyInstance(IDSApiProxy.class.getClassLoader(), new Class<?>[]{IDSApiProxy.class},
                (p, method, args) -> {
                    if (method.getName().equals("iMSend")) {
                        sent[0] = args;
                    }
                    return method.invoke(proxy, args);
                }));
        try {
            receiveIm("updateVersion123456789");
        } finally {
            field.set(null, proxy);
        }
        // the reply goes back to the sender, carrying the app's version
        assertArrayEquals(new Object[]{0, 1, ADMIN, "2.1", "", "", null, 0}, sent[0]);
    }

    @Test
    public void logUploadReachesTheFtpServer() throws Exception {
        FtpServer server = PocTest.startFtpServer(ftpHome.getRoot());
        try {
            PocTest.login();
            File netLog = new File(Constant.RootDirectory + "/IDT-MA/netLog.txt");
            netLog.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(netLog)) {
                writer.write("net log line");
            }
            receiveIm("updateLog123456789");
            File uploads = new File(ftpHome.getRoot(), "updateLogs");
            PocTest.waitFor("upload", () -> uploads.list() != null && uploads.list().length == 1
                    && new File(uploads, uploads.list()[0]).length() == netLog.length(), 10000);
            File uploaded = new File(uploads, uploads.list()[0]);
            assertTrue(uploaded.getName().endsWith("-netLog.txt"));
            assertEquals("net log line", new String(Files.readAllBytes(uploaded.toPath())));
        } finally {
            server.stop();
        }
    }
}
