package com.renronor.idtma.ftp;

import static org.junit.Assert.assertEquals;

import com.telrodex.poc.PocTest;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FtpDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FtpServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsAFileFromTheIniFtpServer() throws Exception {
        File home = folder.newFolder("home");
        new File(home, "pub").mkdirs();
        Files.write(new File(home, "pub/config.txt").toPath(), "remote content".getBytes());
        server = PocTest.startFtpServer(home);

        String[] done = new String[1];
        int[] failed = new int[]{1};
        File local = folder.newFolder("local");
        FtpUtils.downLoadSingleFile("/pub", "config.txt", local.getPath() + "/", "copy.txt",
                RuntimeEnvironment.getApplication(), new FtpListenerUtils() {
                    @Override
                    public void Success(String fileName) {
                        done[0] = fileName;
                    }

                    @Override
                    public void Failed(int status, Exception e) {
                        failed[0] = status;
                    }
                });
        PocTest.waitFor("download", () -> done[0] != null || failed[0] != 1, 10000);
        assertEquals("copy.txt", done[0]);
        assertEquals("remote content", new String(Files.readAllBytes(new File(local, "copy.txt").toPath())));
    }
}
