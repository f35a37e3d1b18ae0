/*
 * Downloads the update APK for a version string from the server named by the "sgl.server" system
 * property, or a default host. A partial ".dl" file resumes with an HTTP Range request unless it
 * is over a day old, and it is renamed to the final ".apk" only after the server's md5 matches.
 * Progress goes to UpdateService.notifyProgress as 0 to 100 percent or as negative status codes.
 * Every path of doInBackground ends with hideActivity and then onDownloadCompleted.
 */
package com.melmelia.sgl.service;

import android.os.AsyncTask;

import com.melmelia.sgl.request.HttpClientWrapper;
import com.melmelia.sgl.utils.AppUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// ApkDownloadTask: 下载APK
final class ApkDownloadTask extends AsyncTask<String, Void, Void> {
	// FIELDS /////////////////////////////////////////////////////////////////
	final UpdateService service;

	// API ////////////////////////////////////////////////////////////////////
	// 校验md5: 从服务器下载md5文件与本地文件对比 返回是否一致, 失败最多重试3次
	private static boolean verifyChecksum(File file, String version) {
		// Only an exception leads to a retry, after a 1.5 s sleep; a readable md5 that does not
		// match is returned as false at once.
		for (int i = 3; i > 0; --i) {
			DataInputStream dis = null;
			boolean result = false;
			HttpURLConnection uc = null;
			try {
				// Dots in the version become underscores, so "1.2.3" gives
				// "/dl/shiguangliu_1_2_3.md5".
				String pathname = System.getProperty("sgl.server", "https://www.update-host.example") + "/dl/"
						+ "shiguangliu_" + version.replace('.', '_') + ".md5"; 
				URL url = new URL(pathname);
				uc = (HttpURLConnection) url.openConnection();
				uc.setRequestProperty("UA", HttpClientWrapper.getUAValue());
				uc.connect();
				dis = new DataInputStream(uc.getInputStream());
				// Only the first line of the response is passed to Md5Utils as the expected
				// checksum.
				result = Md5Utils.verifyMd5(file, dis.readLine());
				return result;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (dis != null) {
					try {
						dis.close();
					} catch (IOException e) {
					}
				}
				if (uc != null) {
					try {
						uc.disconnect();
					} catch (Exception e) {
					}
				}
			}
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {
			}
		}
		return false;
	}
	
	// 实现 ///////////////////////////////////////////////////////////////////
	private ApkDownloadTask(UpdateService service) {
		this.service = service;
	}

	ApkDownloadTask(UpdateService service, byte marker) {
		this(service);
	}

	@Override
	protected Void doInBackground(String... params) {
		// With no version, this reports -1 and still reaches the hide and completion calls at the
		// end.
		if (params == null || params.length == 0) {
			service.notifyProgress(-1);
		} else {
			boolean needClear = false;
			String version = params[0];
			if (UpdateService.isApkDownloaded(version)) {
				// In auto-download mode an already downloaded APK is left alone, and only the
				// completion calls run.
				if (!service.autoDownload) {
					if (UpdateService.installApk(version)) {
						service.notifyProgress(-1);
					} else {
						try {
							AppUtil.clearUpdateDir();
						} catch (Exception ex) {
						}
						service.notifyProgress(-3);
					}
				}
			} else {
				FileOutputStream fos = null;
				InputStream is = null;
				HttpURLConnection uc = null;
				try {
					String dir = AppUtil.getAppDir() + "update/";
					new File(dir).mkdirs();

					// The ".dl" suffix marks an unverified or incomplete file until the rename
					// after the checksum check.
					File targetFile = new File(dir + "shiguangliu_"
							+ version.replace('.', '_') + ".apk" + ".dl");
					int downloadLength = 0;
					if (targetFile.exists()) {
						long lastModify = targetFile.lastModified();
						long curMs = System.currentTimeMillis();
						// 超过一天的临时文件删除后重新下载, 否则断点续传
						if (lastModify < curMs - 1000 * 3600 * 24) {
							targetFile.delete();
						} else {
							downloadLength = (int) targetFile.length();
						}
					}
					String pathname = System.getProperty("sgl.server", "https://www.update-host.example") + "/dl/"
							+ "shiguangliu_" + version.replace('.', '_')
							+ ".apk";
					URL url = new URL(pathname);
					uc = (HttpURLConnection) url.openConnection();

					uc.setRequestProperty("UA", HttpClientWrapper.getUAValue());
					// With 5000 bytes on disk the header is "bytes=5000-".
					if (downloadLength > 0) {
						uc.setRequestProperty("RANGE", "bytes="
								+ downloadLength + "-");
					}
					uc.connect();
					int rc = uc.getResponseCode();
					// 416: 请求的范围无效, 删除临时文件后重新完整下载
					if (rc == 416) {
						targetFile.delete();
						downloadLength = 0;
						try {
							uc.disconnect();
						} catch (Exception e) {
						}
						uc = (HttpURLConnection) url.openConnection();
						uc.setRequestProperty("UA",
								HttpClientWrapper.getUAValue());
					}

					is = uc.getInputStream();
					int len = uc.getContentLength();
					// A 206 response reports only the remaining bytes, so the offset is added:
					// 5000 on disk plus 15000 remaining gives 20000.
					if (rc == HttpURLConnection.HTTP_PARTIAL && len > 0) {
						len += downloadLength;
					}
					// 本地文件已完整时跳过下载
					if (len <= 0 || downloadLength < len) {
						if (downloadLength > 0) {
							fos = new FileOutputStream(targetFile, true);
						} else {
							fos = new FileOutputStream(targetFile);
						}
						byte[] buf = new byte[2048];
						int count = 0;
						while ((count = is.read(buf)) != -1) {
							fos.write(buf, 0, count);
							downloadLength += count;

							if (len > 0) {
								// A long product avoids int overflow. The value is capped at 99,
								// so 19,990 of 20,000 shows 99, and 100 is reported only after
								// verification.
								count = (int) (downloadLength * 100L / len);
								if (count >= 100) {
									count = 99;
								}
								service.notifyProgress(count);
							}
						}
						fos.flush();
						fos.close();
						fos = null;
					}
					// With an unknown length, the end of the stream counts as complete.
					if (len <= 0 || downloadLength >= len) {
						if (verifyChecksum(targetFile, version)) {
							targetFile.renameTo(new File(dir
									+ "shiguangliu_"
									+ version.replace('.', '_') + ".apk"));

							service.notifyProgress(100);
							if (service.autoDownload) {
								service.notifyProgress(-4);
							} else if (UpdateService.installApk(version)) {
								service.notifyProgress(-1);
							} else {
								service.notifyProgress(-3);
							}
						} else {
							// Clearing the directory waits until after the finally block, so the
							// streams are closed before the files are deleted.
							needClear = true;
							service.notifyProgress(-2);
						}
					} else {
						// If the stream ends short, the partial ".dl" file is kept for a later
						// resume.
						service.notifyProgress(-2);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					service.notifyProgress(-2);
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (uc != null) {
						try {
							uc.disconnect();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				if (needClear) {
					try {
						AppUtil.clearUpdateDir();
					} catch (Exception ex) {
					}
				}
			}
		}
		// These calls run on every path, after success and after failure.
		service.hideActivity();
		service.onDownloadCompleted();
		return null;
	}

}
