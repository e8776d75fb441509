/*
 * No-op FtpUtils.FtpListener: each callback ignores its arguments, so subclasses override only
 * what they need.
 */
package com.renronor.idtma.ftp;

public class FtpListenerUtils implements FtpUtils.FtpListener {
	@Override
	public void onProgress(int progress, String flag) {
	}
	@Override
	public void Success(String m) {
	}
	@Override
	public void Failed(int flag, Exception e) {
	}
}
