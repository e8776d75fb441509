/*
 * Downloads and uploads files over FTP with Apache Commons Net, using a server address, port, user
 * and password that openConn reads through CompatIni. A transfer method builds an FTPClient,
 * connects and logs in through openConn, moves to a server directory, transfers, then logs out
 * with closeConn or closeConnect. The overload of upLoadSingleFile that takes an FTPClient is the
 * exception: it works on the client it is given and leaves it open. Most methods wrap their work
 * in a Runnable handed to IdtLib.myThreadPool.execute, while upLoadSingleFile2 and
 * upLoadSingleFile3 run on the caller's thread. Results reach FtpListener either directly from the
 * running code or through a per-call Handler on the main Looper, built by handler() and keyed by
 * the message codes declared here. The only shared state is OUT_OF_TIME and timingThread, which
 * reads it.
 */
package com.renronor.idtma.ftp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renronor.idtma.IdtLib;
import com.renronor.idtma.util.FileUtils;
import com.renronor.idtma.util.NetUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Covers getAllNetworkInfo, deprecated on Android.
 */
@SuppressWarnings("deprecation")
public class FtpUtils {

    /**
     * Milliseconds that timingThread sleeps, 3000 unless setOutOfTime changes it; the field is
     * static, so one value serves every caller.
     */
    private static int OUT_OF_TIME = 3000;

    /**
     * Replaces the sleep time for the whole class; timingThread reads the value only at the moment
     * it runs.
     */
    public static void setOutOfTime(int outOfTime) {
        FtpUtils.OUT_OF_TIME = outOfTime;
    }

    /**
     * Message.what codes that handler() maps to listener calls; ON_PROGRESS passes arg1 to
     * onProgress with an empty path.
     */
    public static final int ON_PROGRESS = 0x300;

    /**
     * DOWNLOAD_SUCCESS messages carry the local file name in obj, which handler() casts to String
     * for Success.
     */
    public static final int DOWNLOAD_SUCCESS = 0x200;

    /**
     * DOWNLOAD_FAILED messages carry a status in arg1 and an Exception or null in obj.
     */
    public static final int DOWNLOAD_FAILED = -0x200;

    public static final int UPLOAD_SUCCESS = 0x100;

    /**
     * UPLOAD_FAILED is posted by the FTPClient overload of upLoadSingleFile, with the caught
     * IOException in obj.
     */
    public static final int UPLOAD_FAILED = -0x100;

    /**
     * Status values for Failed; they are zero or negative, so they stay apart from FTP reply
     * codes, which are positive three-digit numbers. Download methods report CONNECT_TIME_OUT for
     * every caught exception and for a lost network.
     */
    public static final int UNKNOW_ERROR = 0;
    public static final int CONNECT_TIME_OUT = -1;
    public static final int FILE_NOT_FOUNT = -2;
    public static final int FILE_LOCAL_HAVE = -3;

    /**
     * Lists serviceFilePath, finds the entry named serviceFileName and streams it into
     * localFilePath + localFileName, reporting progress on the way. The two local parts are joined
     * with no separator, so localFilePath must end with one, as in "/sdcard/x/" + "a.bin".
     */
    public static void downLoadSingleFile(final String serviceFilePath, final String serviceFileName,
                                          final String localFilePath, final String localFileName,
                                          final Context context, final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        // The Handler is bound to the main Looper, so Success and Failed sent by message run
        // there, while the onProgress and direct Failed calls inside the loop run on the thread
        // that runs the Runnable.
        final Handler mHandler = handler(ftpListener);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // An IOException from openConn is only printed; the run goes on, and anything
                // thrown after that is reported by the catch below as DOWNLOAD_FAILED.
                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                try {
                    // The listing uses the full path, and the directory change that follows lets
                    // retrieveFileStream be given the bare entry name.
                    FTPFile[] ftpFiles = ftpClient.listFiles(serviceFilePath);
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    // When no entry matches serviceFileName, no message is posted and the
                    // connection is simply closed.
                    for (FTPFile ftpFile : ftpFiles) {
                        if (ftpFile.getName().equals(serviceFileName)) {
                            File localPath = new File(localFilePath);
                            // If the directories cannot be made, the FileOutputStream below throws
                            // FileNotFoundException, which the catch turns into DOWNLOAD_FAILED.
                            if (!localPath.exists()) {
                                localPath.mkdirs();
                            }
                            File localFile = new File(localFilePath + localFileName);
                            long size = ftpFile.getSize();
                            FileOutputStream fos = new FileOutputStream(localFile);
                            // retrieveFileStream returns null when the server refuses the
                            // transfer; the read below then throws NullPointerException, which the
                            // catch reports as DOWNLOAD_FAILED.
                            InputStream is = ftpClient.retrieveFileStream(ftpFile
                                    .getName());
                            byte[] bytes = new byte[2048];
                            int c;
                            // at least 1 so files under 100 bytes do not divide by zero
                            long step = Math.max(size / 100, 1);
                            // process holds the last progress value reported, and localSize counts
                            // the bytes written so far.
                            long process = 0;
                            long localSize = 0;
                            while ((c = is.read(bytes)) != -1) {
                                // NetUtils.mIsNetworkConn is checked before every chunk; when it
                                // is false, Failed is called directly on this thread and the run
                                // returns at once.
                                if (!NetUtils.mIsNetworkConn) {
                                    ftpListener.Failed(CONNECT_TIME_OUT, null);
                                    return;
                                }

                                fos.write(bytes, 0, c);
                                localSize = localSize + c;
                                // Progress is bytes written divided by step. For a 250,000-byte
                                // file the step is 2,500: the first 2048-byte read gives 0 and the
                                // second gives 1. The value is not capped, so a 1,050-byte file,
                                // with step 10, ends at 105.
                                long nowProcess = localSize / step;
                                // The connectivity check runs on every chunk except one whose
                                // progress is exactly 100; when no network is CONNECTED it posts
                                // DOWNLOAD_FAILED and stops.
                                if (nowProcess != 100
                                        && !isNetConnNormal(context)) {
                                    Message message = Message.obtain();
                                    message.what = DOWNLOAD_FAILED;
                                    message.arg1 = CONNECT_TIME_OUT;
                                    mHandler.sendMessage(message);
                                    return;
                                }

                                // onProgress fires only when the value rises, so a chunk that
                                // spans several steps produces one call with the higher number.
                                if (nowProcess > process) {
                                    process = nowProcess;
                                    ftpListener.onProgress((int) process,
                                            localFileName);
                                }

                            }
                            // Send notification that we're done.
                            Message message = Message.obtain();
                            // The success message is posted before the streams below are closed,
                            // so Success on the main thread can run before close() returns here.
                            message.obj = localFileName;
                            message.what = DOWNLOAD_SUCCESS;
                            mHandler.sendMessage(message);
                            is.close();
                            fos.close();
                        }
                    }
                    // Reached only when the loop ends without an exception or an early return.
                    closeConn(ftpClient);
                } catch (Exception e) {
                    // Any exception, including runtime ones, becomes CONNECT_TIME_OUT with no
                    // exception object, so Failed receives null.
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAILED;
                    message.arg1 = CONNECT_TIME_OUT;
                    mHandler.sendMessage(message);
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * Fetches serviceFileName from serviceFilePath with a single retrieveFile call, without a
     * directory listing or progress reports, and writes it to localFilePath + localFileName.
     */
    public static void downLoadSingleFile2(final String serviceFilePath, final String serviceFileName,
                                           final String localFilePath, final String localFileName,
                                           final Context context, final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        final Handler mHandler = handler(ftpListener);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                try {
                    // The result of changeWorkingDirectory is not checked; on failure the name is
                    // looked up in the directory the login left.
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    File localPath = new File(localFilePath);
                    if (!localPath.exists()) {
                        localPath.mkdirs();
                    }
                    File localFile = new File(localFilePath + localFileName);
                    OutputStream outputStream = new FileOutputStream(localFile);
                    // A false result (the file is missing or unreadable on the server) drops the
                    // empty local file and posts DOWNLOAD_FAILED with the server's reply code.
                    boolean retrieved = ftpClient.retrieveFile(serviceFileName, outputStream);
                    // The stream is flushed and closed before the result message is posted, so the
                    // file is complete when Success runs.
                    outputStream.flush();
                    outputStream.close();
                    Message message = Message.obtain();
                    if (retrieved) {
                        message.obj = localFileName;
                        message.what = DOWNLOAD_SUCCESS;
                    } else {
                        localFile.delete();
                        message.what = DOWNLOAD_FAILED;
                        // arg1 is the server's reply to the failed RETR, for example 550 for a
                        // missing file, rather than one of this class's status values.
                        message.arg1 = ftpClient.getReplyCode();
                    }
                    mHandler.sendMessage(message);
                    closeConn(ftpClient);
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAILED;
                    message.arg1 = CONNECT_TIME_OUT;
                    mHandler.sendMessage(message);
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * For each name in fileNames that also appears in the server's name list for serviceFilePath,
     * downloads the file to localPath + name over one connection. It skips files whose local
     * length already equals the size MLST reports. Failures are only printed; the listener is used
     * only by openConn.
     */
    public static void downLoadFolderAttr(final String serviceFilePath, final String localPath,
                                          final List<String> fileNames, final Context context, final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Here openConn sits in the same try as the transfer, so an IOException from
                    // it abandons the whole batch.
                    openConn(ftpClient, ftpListener);
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    String[] ftpFiles = ftpClient.listNames();

                    File localFilePath = new File(localPath);
                    if (!localFilePath.exists()) {
                        localFilePath.mkdirs();
                    }

                    // Each requested name is compared with every server name. A duplicate in
                    // fileNames is fetched again unless the size check skips it, as it does once
                    // the first copy matches.
                    for (int i=0;i<fileNames.size();i++) {
                        for (String file : ftpFiles) {
                            if (file.equals(fileNames.get(i))) {
                                // localPath is joined to the name with no separator, so it must
                                // end with one.
                                File localFile = new File(localPath + file);


                                //比较长度
                                // mlistFile gives null where the server has no MLST, and the file
                                // is then fetched.
                                FTPFile ftpFile = ftpClient.mlistFile(file);
                                // Only the length is compared, so a local file of the same size
                                // but different content is kept.
                                if (localFile.exists() && ftpFile != null && localFile.length() == ftpFile.getSize()){
                                    continue;
                                }

                                // Opening the stream truncates any existing local copy before the
                                // transfer starts.
                                OutputStream outputStream = new FileOutputStream(localFile);
                                // A failure on one file is printed and the loop moves on to the
                                // rest; that local file keeps whatever was written before the
                                // error.
                                try {
                                    ftpClient.retrieveFile(file, outputStream);
                                    outputStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    outputStream.close();
                                }
                            }
                        }
                    }
                    closeConn(ftpClient);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * Does the same work as downLoadFolderAttr, but takes the sizes for the skip test from
     * listFiles instead of MLST. Unlike there, an IOException from a transfer leaves the loop and
     * ends the batch at the outer catch.
     */
    public static void downLoadFolderAttr2(final String serviceFilePath, final String localPath,
                                           final List<String> fileNames, final Context context, final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    ftpClient.changeWorkingDirectory(serviceFilePath);
                    // The entries carry bare names, which retrieveFile resolves against the
                    // directory just entered.
                    FTPFile[] ftpFiles = ftpClient.listFiles(serviceFilePath);
                    File localFilePath = new File(localPath);
                    if (!localFilePath.exists()) {
                        localFilePath.mkdirs();
                    }

                    for (int i=0;i<fileNames.size();i++) {
                        for (FTPFile file : ftpFiles) {
                            if (file.getName().equals(fileNames.get(i))) {
                                File localFile = new File(localPath + file.getName());
                                long size = file.getSize();
                                if (localFile.exists()
                                        && localFile.length() == size) {
                                    continue;
                                }
                                // The local file is truncated before retrieveFile runs, so a
                                // failed transfer leaves it shorter than the server copy and the
                                // next run fetches it again.
                                OutputStream outputStream = new FileOutputStream(localFile);
                                ftpClient.retrieveFile(file.getName(), outputStream);
                                outputStream.flush();
                                outputStream.close();
                            }
                        }
                    }
                    closeConn(ftpClient);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * Works like downLoadSingleFile, but skips the download when the local file already has the
     * listed size. A skipped file gets no listener call at all.
     */
    public static void downLoadSingleAttr(final String serviceFilePath, final String serviceFileName,
                                          final String localFilePath, final String localFileName,
                                          final Context context, final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        final Handler mHandler = handler(ftpListener);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    openConn(ftpClient, ftpListener);
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
                try {
                    FTPFile[] ftpFiles = ftpClient.listFiles(serviceFilePath);
                    ftpClient.changeWorkingDirectory(serviceFilePath);

                    for (FTPFile ftpFile : ftpFiles) {
                        if (ftpFile.getName().equals(serviceFileName)) {
                            File localPath = new File(localFilePath);
                            if (!localPath.exists()) {
                                localPath.mkdirs();
                            }
                            File localFile = new File(localFilePath + localFileName);
                            long size = ftpFile.getSize();
                            // If the listing gave no timestamp, getTimestamp returns null and the
                            // NullPointerException on the next line is reported by the catch as
                            // DOWNLOAD_FAILED.
                            Calendar timestamp = ftpFile.getTimestamp();
                            Date time = timestamp.getTime();
                            time.getTime();
                            if (localFile.exists()
                                    && localFile.length() == size) {
                                continue;
                            }
                            FileOutputStream fos = new FileOutputStream(localFile);
                            InputStream is = ftpClient.retrieveFileStream(ftpFile.getName());
                            byte[] bytes = new byte[2048];
                            int c;
                            // at least 1 so files under 100 bytes do not divide by zero
                            long step = Math.max(size / 100, 1);
                            long process = 0;
                            long localSize = 0;
                            while ((c = is.read(bytes)) != -1) {
                                if (!NetUtils.mIsNetworkConn) {
                                    ftpListener.Failed(CONNECT_TIME_OUT, null);
                                    return;
                                }
                                fos.write(bytes, 0, c);
                                localSize = localSize + c;
                                // Same arithmetic as downLoadSingleFile: a 500,000-byte file has
                                // step 5,000, and the value first reaches 1 after the third
                                // 2048-byte read, at 6,144 bytes.
                                long nowProcess = localSize / step;
                                if (nowProcess != 100
                                        && !isNetConnNormal(context)) {
                                    Message message = Message.obtain();
                                    message.what = DOWNLOAD_FAILED;
                                    message.arg1 = CONNECT_TIME_OUT;
                                    mHandler.sendMessage(message);
                                    return;
                                }

                                if (nowProcess > process) {
                                    process = nowProcess;
                                    ftpListener.onProgress((int) process,
                                            localFileName);
                                }
                            }
                            // Send notification that we're done.
                            Message message = Message.obtain();
                            // As in downLoadSingleFile, the success message goes out before the
                            // streams close.
                            message.obj = localFileName;
                            message.what = DOWNLOAD_SUCCESS;
                            mHandler.sendMessage(message);
                            is.close();
                            fos.close();
                        }
                    }
                    closeConn(ftpClient);
                } catch (Exception e) {
                    Message message = Message.obtain();
                    message.what = DOWNLOAD_FAILED;
                    message.arg1 = CONNECT_TIME_OUT;
                    mHandler.sendMessage(message);
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * Logs out, then disconnects only if the client still reports a connection; an IOException
     * from logout skips the disconnect and goes to the caller.
     */
    private static void closeConn(FTPClient ftpClient) throws IOException {
        if (ftpClient != null) {
            ftpClient.logout();
            if (ftpClient.isConnected()) {
                ftpClient.disconnect();
            }
        }
    }

    /**
     * Unlike closeConn, disconnects without checking isConnected; the upload paths use this one.
     */
    public static void closeConnect(FTPClient ftpClient) throws IOException {
        if (ftpClient != null) {
            ftpClient.logout();
            ftpClient.disconnect();
        }
    }

    /**
     * Reads the FTP settings from the SYSTEM section, connects, logs in, then sets the listing
     * parser, passive mode and binary type. After a negative reply to either the connect or the
     * login, it disconnects and reports Failed with that reply code, then carries on to the next
     * statement instead of returning or throwing.
     */
    private static void openConn(FTPClient ftpClient, FtpListener ftpListener)
            throws IOException {
        String password = CompatIni.readIni("SYSTEM", "FTP_SERVER_PWD");
        String userName = CompatIni.readIni("SYSTEM", "FTP_SERVER_NAME");
        String serverPort = CompatIni.readIni("SYSTEM", "FTP_SERVER_PORT");
        String hostName = CompatIni.readIni("SYSTEM", "FTP_SERVER_IP");
        int port;
        try {
            // A missing setting gives parseInt(null), which also throws NumberFormatException and
            // falls back to the default port.
            port = Integer.parseInt(serverPort);
        } catch (NumberFormatException e) {
            port = 21218;
            e.printStackTrace();
        }

        // Set before connect, because the control connection's reader and writer are created when
        // it connects.
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.connect(hostName, port);
        // Buffer of 10,240 bytes for data transfers.
        ftpClient.setBufferSize(1024 * 10);
        // After connect, the reply code is the server greeting; a 2xx code such as 220 passes
        // isPositiveCompletion.
        int reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            ftpListener.Failed(reply,
                    new RuntimeException("ftp server conn failed"));
        }
        // The boolean result of login is not used; the reply code read next decides success.
        ftpClient.login(userName, password);
        reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            ftpListener.Failed(reply,
                    new RuntimeException("ftp server conn failed"));
        } else {
            // The SYST reply starts with a system word, for example "UNIX Type: L8" gives "UNIX",
            // which picks the parser that turns listings into FTPFile entries.
            FTPClientConfig config = new FTPClientConfig(
                    ftpClient.getSystemType().split(" ")[0]);
            // The language code selects the month names the listing parser expects in dates.
            config.setServerLanguageCode("zh");
            ftpClient.configure(config);
            // Passive mode has the client open each data connection; it is set after every login
            // because connecting resets it to active.
            ftpClient.enterLocalPassiveMode();
            // Binary type keeps the bytes unchanged, so the local lengths compared in the download
            // methods match the server sizes.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
        }
    }

    /**
     * Prepares the server directory through uploadBeforeOperate, then stores localFile as
     * serviceFileName, with the listener called directly from the running code rather than through
     * a Handler.
     */
    public static void upLoadSingleFile(final String serviceFileName, final String serverFilePath, final File localFile,
                                        final FtpListener ftpListener) {
        final FTPClient ftpClient = new FTPClient();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // If openConn fails inside, uploadBeforeOperate reports Failed and returns
                    // normally, so this code still goes on to storeFile.
                    uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
                    BufferedInputStream buffIn = new BufferedInputStream(
                            new FileInputStream(localFile));
                    ProgressInputStream pis = new ProgressInputStream(buffIn,
                            ftpListener, localFile, ftpClient);
                    // When storeFile returns false, the reply code goes to Failed, and the stream
                    // and connection are closed before returning.
                    if (!ftpClient.storeFile(serviceFileName, pis)) {
                        int reply = ftpClient.getReplyCode();
                        ftpListener.Failed(reply, null);
                        pis.close();
                        closeConnect(ftpClient);
                        return;
                    }
                    // Both branches give Success the name used on the server.
                    if (serviceFileName.equals(localFile.getName())) {
                        ftpListener.Success(localFile.getName());
                    } else {
                        ftpListener.Success(serviceFileName);
                    }
                    // The reply is checked again after Success, so a non-2xx reply leads to a
                    // Failed call after Success has already run.
                    int reply = ftpClient.getReplyCode();
                    if (!FTPReply.isPositiveCompletion(reply)) {
                        ftpListener.Failed(reply, null);
                    }
                    closeConnect(ftpClient);
                    pis.close();
                } catch (IOException e) {
                    // An IOException produces two Failed calls: first UNKNOW_ERROR with the
                    // exception, then the current reply code with null.
                    try {
                        ftpListener.Failed(UNKNOW_ERROR, e);
                        int reply = ftpClient.getReplyCode();
                        ftpListener.Failed(reply, null);
                        closeConnect(ftpClient);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * Works like upLoadSingleFile, but first lists the target directory and stores under the name
     * FileUtils.getNewFileName2 returns for serviceTempFileName and that list; Success receives
     * the chosen name.
     */
    public static void upLoadSingleFile4(final String serviceTempFileName, final String serverFilePath, final File localFile,
                                         final FtpListener ftpListener)  {
        final FTPClient ftpClient = new FTPClient();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    String serviceFileName = serviceTempFileName;
                    uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
                    // Called after uploadBeforeOperate, so it lists remotePath once the directory
                    // change there has succeeded.
                    String[] ftpFiles = ftpClient.listNames();
                    serviceFileName = FileUtils.getNewFileName2(serviceFileName, ftpFiles);

                    BufferedInputStream buffIn = new BufferedInputStream(
                            new FileInputStream(localFile));
                    ProgressInputStream pis = new ProgressInputStream(buffIn,
                            ftpListener, localFile, ftpClient);
                    if (!ftpClient.storeFile(serviceFileName, pis)) {
                        int reply = ftpClient.getReplyCode();
                        ftpListener.Failed(reply, null);
                        pis.close();
                        closeConnect(ftpClient);
                        return;
                    }
                    if (serviceFileName.equals(localFile.getName())) {
                        ftpListener.Success(localFile.getName());
                    } else {
                        ftpListener.Success(serviceFileName);
                    }
                    int reply = ftpClient.getReplyCode();
                    if (!FTPReply.isPositiveCompletion(reply)) {
                        ftpListener.Failed(reply, null);
                    }
                    closeConnect(ftpClient);
                    pis.close();
                } catch (IOException e) {
                    try {
                        ftpListener.Failed(UNKNOW_ERROR, e);
                        int reply = ftpClient.getReplyCode();
                        ftpListener.Failed(reply, null);
                        closeConnect(ftpClient);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * Runs the whole upload on the caller's thread, so it must not be called on Android's main
     * thread, where network I/O is rejected.
     */
    public static void upLoadSingleFile3(String serviceFileName,
                                         String serverFilePath, File localFile, FtpListener ftpListener) {
        FTPClient ftpClient = new FTPClient();

        try {
            uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
            BufferedInputStream buffIn = new BufferedInputStream(
                    new FileInputStream(localFile));
            ProgressInputStream pis = new ProgressInputStream(buffIn,
                    ftpListener, localFile, ftpClient);
            if (!ftpClient.storeFile(serviceFileName, pis)) {
                int reply = ftpClient.getReplyCode();
                ftpListener.Failed(reply, null);
                pis.close();
                closeConnect(ftpClient);
                return;
            }
            // Success always gets the local file's name, even when serviceFileName differs.
            ftpListener.Success(localFile.getName());
            int reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpListener.Failed(reply, null);
            }
            closeConnect(ftpClient);
            pis.close();
        } catch (IOException e) {
            try {
                ftpListener.Failed(UNKNOW_ERROR, e);
                int reply = ftpClient.getReplyCode();
                ftpListener.Failed(reply, null);
                closeConnect(ftpClient);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Same steps and callbacks as upLoadSingleFile3, also run on the caller's thread.
     */
    public static void upLoadSingleFile2(String serviceFileName,
                                         String serverFilePath, File localFile, FtpListener ftpListener) {
        FTPClient ftpClient = new FTPClient();

        try {
            uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
            BufferedInputStream buffIn = new BufferedInputStream(
                    new FileInputStream(localFile));
            ProgressInputStream pis = new ProgressInputStream(buffIn,
                    ftpListener, localFile, ftpClient);
            if (!ftpClient.storeFile(serviceFileName, pis)) {
                int reply = ftpClient.getReplyCode();
                ftpListener.Failed(reply, null);
                pis.close();
                closeConnect(ftpClient);
                return;
            }
            ftpListener.Success(localFile.getName());
            int reply = ftpClient.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpListener.Failed(reply, null);
            }
            closeConnect(ftpClient);
            pis.close();
        } catch (IOException e) {
            try {
                ftpListener.Failed(UNKNOW_ERROR, e);
                int reply = ftpClient.getReplyCode();
                ftpListener.Failed(reply, null);
                closeConnect(ftpClient);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public static void uploadMultiFile(final File[] fileList, final String remotePath,
                                       final FtpListener ftpListener) {
        // One client serves the whole batch and is closed once with closeConn after the loop.
        final FTPClient ftpClient = new FTPClient();

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Connects and enters remotePath before the loop; each file then passes
                    // through uploadBeforeOperate again inside the overload.
                    uploadBeforeOperate(remotePath, ftpListener, ftpClient);
                    for (File singleFile : fileList) {
                        if (singleFile != null) {
                            // Each per-file upload runs uploadBeforeOperate again on this same
                            // client, including openConn. Its IOException path posts UPLOAD_FAILED
                            // to the listener passed here.
                            upLoadSingleFile(ftpClient, singleFile.getName(),
                                    remotePath, singleFile, ftpListener);
                        }
                    }
                    // An IOException here or from the first preparation is only printed, with no
                    // listener call.
                    closeConn(ftpClient);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        };
        IdtLib.myThreadPool.execute(runnable);
    }

    /**
     * Callbacks for every transfer. Depending on the method, they run on the main Looper or on the
     * thread doing the transfer.
     */
    public static interface FtpListener {
        /**
         * path is the local file name for download progress and an empty string when the value
         * arrives through an ON_PROGRESS message.
         */
        public void onProgress(int process, String path);

        public void Success(String fileName);

        /**
         * status is an FTP reply code or one of this class's status values; e may be null.
         */
        public void Failed(int status, Exception e);
    }

    /**
     * Uses the caller's client: it reconnects through uploadBeforeOperate, stores the file and
     * calls Success only when storeFile returns true. A false result makes no callback. The stream
     * and the connection are left for the caller.
     */
    public static void upLoadSingleFile(FTPClient ftpClient,
                                        String serviceFileName, String serverFilePath, File localFile,
                                        FtpListener ftpListener) {

        try {
            uploadBeforeOperate(serverFilePath, ftpListener, ftpClient);
            BufferedInputStream buffIn = new BufferedInputStream(
                    new FileInputStream(localFile));
            ProgressInputStream pis = new ProgressInputStream(buffIn,
                    ftpListener, localFile, ftpClient);
            if (ftpClient.storeFile(serviceFileName, pis)) {
                ftpListener.Success(serviceFileName);
            }
        } catch (IOException e) {
            // The failure goes through a new main-Looper Handler, so Failed runs on the main
            // thread here, unlike this overload's Success call.
            Message message = Message.obtain();
            message.what = UPLOAD_FAILED;
            message.arg1 = UNKNOW_ERROR;
            message.obj = e;
            handler(ftpListener).sendMessage(message);
        }

    }

    /**
     * Returns true as soon as any network reports CONNECTED; a null ConnectivityManager or a null
     * info array gives false.
     */
    public static boolean isNetConnNormal(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != connManager) {
            // 通过ConnectivityManager获取网络信息数组
            NetworkInfo[] info = connManager.getAllNetworkInfo();
            if (null != info) {
                // 如果有可用的信息
                for (NetworkInfo anInfo : info) {
                    if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * A handler on the main Looper that reports each message to the listener of the call that
     * posts it.
     */
    private static Handler handler(final FtpListener ftpListener) {
        // Passing the main Looper lets this Handler be built on a thread that has no Looper of its
        // own, as the upload overload does while it runs on the pool.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // obj must be a String for success codes and an Exception or null for failure
                    // codes; any other type throws ClassCastException on the main thread.
                    case DOWNLOAD_SUCCESS:
                        ftpListener.Success((String) msg.obj);
                        break;
                    case DOWNLOAD_FAILED:
                        ftpListener.Failed(msg.arg1, (Exception) msg.obj);
                        break;

                    case ON_PROGRESS:
                        ftpListener.onProgress(msg.arg1, "");
                        break;
                    case UPLOAD_SUCCESS:
                        ftpListener.Success((String) msg.obj);
                        break;
                    case UPLOAD_FAILED:
                        ftpListener.Failed(msg.arg1, (Exception) msg.obj);
                        break;
                    // Codes not listed here are ignored.
                    default:
                        break;
                }
            }
        };
    }
    /**
     * One thread created when the class loads; when started, it sleeps OUT_OF_TIME milliseconds
     * and ends, printing any interruption. A Thread object can be started only once.
     */
    private static Thread timingThread = new Thread(new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(OUT_OF_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });

    /**
     * Connects, selects stream mode, makes sure remotePath exists by trying to enter each of its
     * first two levels and creating any it cannot enter, then enters the full path. When openConn
     * throws, it reports Failed with UNKNOW_ERROR and returns without throwing.
     */
    private static void uploadBeforeOperate(final String remotePath, FtpListener ftpListener, final FTPClient ftpClient) throws IOException {
        try {
            openConn(ftpClient, ftpListener);
        } catch (IOException e3) {
            e3.printStackTrace();
            ftpListener.Failed(UNKNOW_ERROR, e3);
            return;
        }
        ftpClient.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);

        // remotePath is expected to begin with "/": "/define".split gives ["", "define"], which
        // has length 2. A path such as "define" gives length 1, and "/" gives length 0; both skip
        // creation and reach only the final change of directory.
        String[] directorys = remotePath.split("\\/");
        if (directorys.length == 2) {
            // remotePath 例如 "/define"
            String directory_one = directorys[1];
            if (!ftpClient.changeWorkingDirectory("/" + directory_one)) {
                ftpClient.makeDirectory("/" + directory_one);// 创建directory_one指定的目录
            }
            if (!ftpClient.changeWorkingDirectory(remotePath)) {
                ftpClient.makeDirectory(remotePath);// 创建remotePath指定的目录
            }
        } else if (directorys.length > 2) {
            // remotePath 例如 "/define/define2"
            String directory_one = directorys[1];
            if (!ftpClient.changeWorkingDirectory("/" + directory_one)) {
                ftpClient.makeDirectory("/" + directory_one);// 创建directory_one指定的目录
            }

            // For "/define/define2/sub" the parts are ["", "define", "define2", "sub"]: "/define"
            // and "/define/define2" are created when missing, and deeper levels are created only
            // as the full path in one makeDirectory call.
            String directory_two = directorys[2];
            if (!ftpClient.changeWorkingDirectory("/"+ directory_one + "/" + directory_two)) {
                ftpClient.makeDirectory("/" + directory_one + "/"+ directory_two);// 创建directory_two指定的目录
            }
            if (!ftpClient.changeWorkingDirectory(remotePath)) {
                ftpClient.makeDirectory(remotePath);// 创建remotePath指定的目录
            }
        }
        // The result is not checked; if this change fails, the working directory stays where the
        // last successful change left it, and later stores write there.
        ftpClient.changeWorkingDirectory(remotePath);// 进入并设置为当前目录

    }

}
