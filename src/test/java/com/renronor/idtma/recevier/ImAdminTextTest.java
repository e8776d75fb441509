/*
 * Sends admin commands as IM texts from the account in ADMIN through PocTest.event, then checks
 * what each command leaves behind. The checks cover the INI debug flag and IdsLog.DEBUG_SAVE, the
 * version reply written to the outbox file, and the log file that arrives on a local FTP server.
 */
package com.renronor.idtma.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.telrodex.poc.PocTest;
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
import java.nio.file.Files;
import java.util.List;

/**
 * The admin texts that a PoC user sends by IM (the stand-in's events file): log on, version reply,
 * log upload by FTP.
 */
@RunWith(RobolectricTestRunner.class)
public class ImAdminTextTest {
    /**
     * The sender number of each admin text, and the number the version reply is addressed to.
     */
    private static final String ADMIN = "1002";

    @Rule
    public TemporaryFolder ftpHome = new TemporaryFolder();

    @After
    public void tearDown() throws Exception {
        // DEBUG_SAVE is static, so it is reset here, otherwise the logging that openLog turns on
        // would carry over into later tests.
        PocTest.stop();
        IdsLog.DEBUG_SAVE = false;
    }

    private static void receiveIm(String text) throws Exception {
        // Builds an event line of the form "im <sender> <text>".
        PocTest.event("im " + ADMIN + " " + text, 5);
    }

    @Test
    public void logOnAndVersionReply() throws Exception {
        PocTest.login();
        receiveIm("openLog123456789");
        // openLog both saves LOG=1 under DEBUG in the INI and turns on saving of debug logs at
        // runtime.
        assertEquals("1", Compat.readIni("DEBUG", "LOG"));
        assertTrue(IdsLog.DEBUG_SAVE);

        Application app = RuntimeEnvironment.getApplication();
        // Sets the package's version name through Robolectric's package manager shadow, so the
        // reply can be checked against a known value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        receiveIm("updateVersion123456789");
        // the reply goes back to the sender, carrying the app's version: the stand-in's outbox beside its data
        List<String> outbox = Files.readAllLines(new File(System.getProperty("java.library.path"), "outbox").toPath());
        // Only the outbox's last line is checked: the own account, the sender, then the version.
        assertEquals(PocTest.ACCOUNT + " " + ADMIN + " 2.1", outbox.get(outbox.size() - 1));
    }

    @Test
    public void logUploadReachesTheFtpServer() throws Exception {
        FtpServer server = PocTest.startFtpServer(ftpHome.getRoot());
        // The try/finally stops the server even when login or an assertion fails.
        try {
            PocTest.login();
            File netLog = new File(Constant.RootDirectory + "/IDT-MA/netLog.txt");
            netLog.getParentFile().mkdirs();
            try (FileWriter writer = new FileWriter(netLog)) {
                writer.write("net log line");
            }
            receiveIm("updateLog123456789");
            File uploads = new File(ftpHome.getRoot(), "updateLogs");
            // Polls for exactly one file in updateLogs whose length matches the local log's, so a
            // file that is still being written does not count.
            PocTest.waitFor("upload", () -> uploads.list() != null && uploads.list().length == 1
                    && new File(uploads, uploads.list()[0]).length() == netLog.length(), 10000);
            File uploaded = new File(uploads, uploads.list()[0]);
            // The uploaded name gets a prefix before "-netLog.txt"; only that suffix is checked.
            assertTrue(uploaded.getName().endsWith("-netLog.txt"));
            assertEquals("net log line", new String(Files.readAllBytes(uploaded.toPath())));
        } finally {
            server.stop();
        }
    }
}
