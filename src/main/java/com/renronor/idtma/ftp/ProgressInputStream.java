/*
 * Wraps an upload's input stream and reports whole-percent progress, counted as bytes read against
 * the local file's length, to an FtpListener. Both read methods pass each successful read to
 * progress, which calls the listener only when the percentage rises.
 */
package com.renronor.idtma.ftp;

import org.apache.commons.net.ftp.FTPClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 上传时读取本地文件，按已读字节占文件长度的百分比通知 FtpListener
 */
public class ProgressInputStream extends InputStream {
    private final InputStream in;
    private final FtpUtils.FtpListener listener;
    private final File localFile;
    private long readBytes = 0;
    private int process = 0;

    public ProgressInputStream(InputStream in, FtpUtils.FtpListener listener, File localFile, FTPClient ftpClient) {
        this.in = in;
        this.listener = listener;
        this.localFile = localFile;
    }

    @Override
    public int read() throws IOException {
        int c = in.read();
        if (c != -1) {
            progress(1);
        }
        return c;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = in.read(b, off, len);
        if (n > 0) {
            progress(n);
        }
        return n;
    }

    private void progress(int n) {
        readBytes += n;
        // A zero-length file counts as one byte so the division below is never by zero.
        long total = Math.max(localFile.length(), 1);
        // With a 200-byte file, reading 50 bytes gives 25 and one listener call; further reads
        // that still round down to 25 send nothing.
        int now = (int) (readBytes * 100 / total);
        if (now > process) {
            process = now;
            listener.onProgress(process, localFile.getName());
        }
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
