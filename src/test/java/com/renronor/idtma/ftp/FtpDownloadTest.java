/*
 * Checks FtpUtils' download and upload calls against an FTP server that PocTest starts over a
 * temporary folder, which acts as the server's root directory. Each test fills the server's "pub"
 * directory, starts the server, makes the calls and then polls with PocTest.waitFor until the
 * listeners report, because results arrive through callbacks and not as return values. The server
 * is kept in a field so that tearDown can stop it after every test.
 */
package com.renronor.idtma.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FtpDownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by each test once its server is running, and read by tearDown.
     */
    private FtpServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void downloadsAFileFromTheIniFtpServer() throws Exception {
        File home = folder.newFolder("home");
        new File(home, "pub").mkdirs();
        Files.write(new File(home, "pub/config.txt").toPath(), "remote content".getBytes());
        server = PocTest.startFtpServer(home);

        String[] done = new String[1];
        // 1 means "nothing reported yet", so the wait ends once either callback has fired.
        int[] failed = new int[]{1};
        File local = folder.newFolder("local");
        // The local name "copy.txt" differs from the remote "config.txt", so the assertions show
        // that Success receives the local name and that the bytes are saved under it.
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

    @Test
    public void eachTransferReportsToItsOwnListener() throws Exception {
        File home = folder.newFolder("home");
        new File(home, "pub").mkdirs();
        Files.write(new File(home, "pub/a.txt").toPath(), "a".getBytes());
        Files.write(new File(home, "pub/b.txt").toPath(), "b".getBytes());
        server = PocTest.startFtpServer(home);
        File local = folder.newFolder("local");

        // Two downloads and one upload run together, each with its own Recorder, so a callback
        // that reached the wrong listener would leave one list with two entries and another with
        // none.
        Recorder first = new Recorder(), second = new Recorder(), upload = new Recorder();
        FtpUtils.downLoadSingleFile("/pub", "a.txt", local.getPath() + "/", "a.txt",
                RuntimeEnvironment.getApplication(), first);
        FtpUtils.downLoadSingleFile("/pub", "b.txt", local.getPath() + "/", "b.txt",
                RuntimeEnvironment.getApplication(), second);
        // a log file removed before its upload
        FtpUtils.uploadMultiFile(new File[]{new File(local, "gone.log")}, "/updateLogs", upload);
        // Waits for three results in all, one from each transfer.
        PocTest.waitFor("results", () -> first.size() + second.size() + upload.size() >= 3, 10000);
        assertEquals(Arrays.asList("a.txt"), first);
        assertEquals(Arrays.asList("b.txt"), second);
        // Uploading a local file that does not exist ends in Failed with FtpUtils.UNKNOW_ERROR.
        assertEquals(Arrays.asList("failed " + FtpUtils.UNKNOW_ERROR), upload);
    }

    @Test
    public void aMissingRemoteFileIsReportedAsFailed() throws Exception {
        File home = folder.newFolder("home");
        new File(home, "pub").mkdirs();
        server = PocTest.startFtpServer(home);
        File local = folder.newFolder("local");

        Recorder results = new Recorder();
        FtpUtils.downLoadSingleFile2("/pub", "none.txt", local.getPath() + "/", "none.txt",
                RuntimeEnvironment.getApplication(), results);
        PocTest.waitFor("download", () -> !results.isEmpty(), 10000);
        // 550 is the FTP reply code for a file that is not available. Besides that status, no
        // local file may be left behind.
        assertEquals(Arrays.asList("failed 550"), results);
        assertFalse(new File(local, "none.txt").exists());
    }

    @Test
    public void folderDownloadSkipsAFileThatIsAlreadyThere() throws Exception {
        File home = folder.newFolder("home");
        new File(home, "pub").mkdirs();
        Files.write(new File(home, "pub/same.txt").toPath(), "same content".getBytes());
        Files.write(new File(home, "pub/new.txt").toPath(), "new content".getBytes());
        server = PocTest.startFtpServer(home);
        File local = folder.newFolder("local");
        File same = new File(local, "same.txt");
        Files.write(same.toPath(), "same content".getBytes());
        // A fixed timestamp on the identical local copy: if the folder download rewrote it, the
        // assertion below would find a newer modification time.
        same.setLastModified(1000000000000L);

        FtpUtils.downLoadFolderAttr("/pub", local.getPath() + "/", Arrays.asList("same.txt", "new.txt"),
                RuntimeEnvironment.getApplication(), new Recorder());
        File fetched = new File(local, "new.txt");
        // Waits until new.txt holds all 11 bytes of "new content".
        PocTest.waitFor("folder download", () -> fetched.length() == "new content".length(), 10000);
        assertEquals(1000000000000L, same.lastModified());
    }

    /** what a listener is told: the file name on success, "failed status" on failure */
    private static class Recorder extends ArrayList<String> implements FtpUtils.FtpListener {
        /**
         * Progress is not recorded; only the final outcomes are compared.
         */
        @Override
        public void onProgress(int process, String path) {
        }

        /**
         * Synchronized because transfers can report at the same time, and ArrayList.add is not
         * thread-safe.
         */
        @Override
        public synchronized void Success(String fileName) {
            add(fileName);
        }

        /**
         * The exception is dropped; only the status goes into the list.
         */
        @Override
        public synchronized void Failed(int status, Exception e) {
            add("failed " + status);
        }
    }
}
