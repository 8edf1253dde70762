/*
 * Downloads one URL into a local file on whatever thread runs it, reporting progress and
 * completion to an optional listener. It opens the connection, gives up silently unless the status
 * is 200, recreates the target file with retries, presizes it to the reported length and copies
 * the body in chunks. Each chunk is written while holding the Downloader's lock, so a cancel on
 * that Downloader stops the copy at the next chunk and suppresses the completion callback.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadTask implements Runnable
{
    final DownloadListener listener;
    final Downloader controller;
    final String url;
    final File file;
    
    public DownloadTask(final Downloader controller, final String url, final File file, final DownloadListener listener) {
        this.controller = controller;
        this.url = url;
        this.file = file;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        HttpURLConnection httpConnection = null;
        try {
            final URL remoteUrl = new URL(url);
            httpConnection = (HttpURLConnection)remoteUrl.openConnection();
            httpConnection.addRequestProperty("Referer", "http://app.vendor.example");
            // Identity encoding keeps the body uncompressed, so the reported content length
            // describes the raw bytes written.
            httpConnection.addRequestProperty("Accept-Encoding", "identity");
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (httpConnection == null) {
            return;
        }
        int responseCode = 0;
        try {
            // An IOException leaves responseCode at 0, handled like any other non-200 status.
            responseCode = httpConnection.getResponseCode();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (responseCode != 200) {
            httpConnection.disconnect();
            return;
        }
        // getContentLength is -1 when the server sends no length, and that -1 is then passed as
        // total to onProgress.
        final int contentLength = httpConnection.getContentLength();
        if (file.exists()) {
            file.delete();
        }
        // Retries come every 2 seconds; times counts down from 3 and the loop stops once it is
        // below 0, allowing up to five retries after the first attempt.
        int times = 3;
        boolean fileCreated = Downloader.createFile(file);
        while (!fileCreated) {
            SystemClock.sleep(2000L);
            fileCreated = Downloader.createFile(file);
            if (fileCreated) {
                break;
            }
            if (times < 0) {
                break;
            }
            --times;
            Log.d("FileDownload", "  FileDownload  createFile --> fail ");
        }
        RandomAccessFile fileStream = null;
        try {
            fileStream = new RandomAccessFile(file, "rw");
            // If opening the file fails, fileStream stays null and the body is never read.
            fileStream.setLength(contentLength);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        InputStream httpStream = null;
        try {
            httpStream = httpConnection.getInputStream();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        if (httpStream != null && fileStream != null) {
            final byte[] buffer = new byte[102400];
            int bufferStart = 0;
            try {
                int bytesRead;
                while ((bytesRead = httpStream.read(buffer)) != -1) {
                    // The cancel check and the write share the Downloader's monitor with cancel(),
                    // so once cancel returns no further chunk is written.
                    synchronized (controller) {

                        if (controller.cancelled) {
                            break;
                        }
                        // bufferStart is the running offset, e.g. reads of 102400 then 5000 bytes
                        // land at offsets 0 and 102400, and progress reports 102400 then 107400.
                        fileStream.seek(bufferStart);
                        fileStream.write(buffer, 0, bytesRead);
                        bufferStart += bytesRead;
                        if (listener != null) {
                            listener.onProgress(bufferStart, contentLength);
                        }
                    }
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                // a broken connection leaves the file short: it is deleted, so nothing installs it
                file.delete();
            }
            finally {
                if (fileStream != null) {
                    try {
                        fileStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpStream != null) {
                    try {
                        httpStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // onComplete gets the File passed to the constructor, after both streams are closed.
            if (listener != null && !controller.cancelled) {
                listener.onComplete(file);
            }
        }
    }
}
