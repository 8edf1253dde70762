/*
 * Downloads one URL into a file in a given folder and reports each outcome as a status code: 1
 * running, 2 completed, 3 canceled, -1 file already exists, -2 not enough free space, -3 no
 * positive content length, -4 folder cannot be created. configure must be called before run, and
 * both synchronize on the task, so reconfiguring waits for a running download to end. cancel uses
 * a separate lock, so it can be set while run holds the task's monitor; the copy loop checks it
 * between chunks.
 */
package unnamed;

import android.os.StatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class FileDownloadTask implements Runnable {
	private final int STATE_RUNNING = 1;
	private final int STATE_COMPLETED = 2;
	private final int STATE_CANCELED = 3;

	private String url;

	private String directory;
	private String fileName;
	private DownloadProgressListener listener;
	private int state = 0;
	private boolean cancelled = false;
	private Object lock = new Object();
	private String hash;
	private int fileSize;

	public final void configure(String aUrl, String aDirectory,
			String aFileName, DownloadProgressListener aListener) {
		synchronized (this) {

			this.url = aUrl;

			this.directory = aDirectory;
			this.listener = aListener;
			this.fileName = aFileName;
			this.hash = null;
		}
	}

	public final void run() {
		synchronized (this) {
			String lUrl = this.url;
			int lFileSize = this.fileSize;
			String lDirectory = this.directory;

			String lFileName = this.fileName;
			File folder = new File(lDirectory);
			// An existing folder is used as is; otherwise mkdirs must succeed, or status -4
			// follows.
			if (folder.exists() || folder.mkdirs()) {

				File newFile;
				if (lFileName == null) {
					// With no file name, the last URL segment is used, so ".../app.apk" gives
					// "app.apk".
					String fileName = lUrl != null ? lUrl.substring(
							lUrl.lastIndexOf("/") + 1, lUrl.length()) : null;
					newFile = new File(lDirectory + "/" + fileName);
				} else {
					newFile = new File(lDirectory + "/" + lFileName);
				}
				// An existing file is never overwritten or resumed; it yields status -1.
				if (!newFile.exists()) {
					HttpURLConnection connection = null;

					RandomAccessFile raf = null;
					InputStream is = null;
					try {

						URL urlObject = new URL(lUrl);

						connection = (HttpURLConnection) urlObject
								.openConnection();
						// Requests to one CDN prefix carry a Referer header.
						if ((lUrl != null)
								&& (lUrl.startsWith("http://files.cdn.example"))) {
							connection.addRequestProperty("Referer",
									"http://www.market.example");
						}
						if (connection.getResponseCode() == 200) {
							int fileLength = connection.getContentLength();
							// A length of -1 (unknown) or 0 is treated as empty content.
							if (fileLength <= 0) {
								this.state = -3;
								this.listener.onStatusChanged(-3);
							} else {
								StatFs stat = new StatFs(lDirectory);
								long blocks = stat.getAvailableBlocks();
								long blockSize = stat.getBlockSize();
								// For example, 4096-byte blocks × 1000 free = 4,096,000 bytes,
								// which is less than a 5,000,000-byte file, so the status is -2.
								long bytesAvailable = blockSize * blocks;

								if (bytesAvailable < fileLength) {
									this.state = -2;
									this.listener.onStatusChanged(-2);
								} else {
									int progress = 0;
									boolean fileCreated = newFile
											.createNewFile();
									raf = new RandomAccessFile(newFile
											.getAbsolutePath(), "rw");
									// Preallocates the full length before any data arrives.
									raf.setLength(fileLength);
									is = connection.getInputStream();

									this.state = STATE_RUNNING;
									this.listener.onStatusChanged(STATE_RUNNING);
									byte[] buffer = new byte[2048];
									int l = 0;

									while (true) {
										l = connection.getInputStream().read(buffer);
										if (l <= 0) {
											break;
										}
										synchronized (this.lock) {
											// Once cancel is seen, the chunk just read is dropped
											// rather than written.
											if (this.cancelled) {
												this.state = STATE_CANCELED;
												this.listener
														.onStatusChanged(STATE_CANCELED);
												break;
											}
										}
										raf.write(buffer, 0, l);
										progress += l;
										if (this.listener != null) {
											// progress is the running sum, so reads of 2048 and
											// 952 bytes report 2048 and then 3000.
											this.listener.onProgress(
													fileLength, progress);
										}

									}
									this.listener.onProgress(fileLength, progress);

									if (cancelled) {
										state = STATE_CANCELED;

									} else {
										state = STATE_COMPLETED;
									}
								}
							}
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						// a broken connection ends the download as a cancel does, so the poll stops
						this.state = STATE_CANCELED;
						this.listener.onStatusChanged(STATE_CANCELED);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {

						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (raf != null) {
							try {
								raf.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						// Completed is announced only here, after the stream and file are closed,
						// so a listener acting on it sees the whole file.
						if (this.state == STATE_COMPLETED)
							this.listener.onStatusChanged(STATE_COMPLETED);
						if (connection != null)
							connection.disconnect();
					}
				} else {
					this.state = -1;
					this.listener.onStatusChanged(-1);
				}
			} else {
				this.state = -4;
				this.listener.onStatusChanged(-4);
			}
		}
	}

	public final void cancel() {
		synchronized (this.lock) {
			this.cancelled = true;
		}
	}
}
