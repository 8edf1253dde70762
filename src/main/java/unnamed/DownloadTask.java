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
        final Downloader controller = this.controller;
        final String url = this.url;
        final File file = this.file;
        final DownloadListener listener = this.listener;
        HttpURLConnection httpConnection = null;
        try {
            final URL remoteUrl = new URL(url);
            httpConnection = (HttpURLConnection)remoteUrl.openConnection();
            httpConnection.addRequestProperty("Referer", "http://app.vendor.example");
            httpConnection.addRequestProperty("Accept-Encoding", "identity");
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
        if (httpConnection == null) {
            return;
        }
        int responseCode = 0;
        try {
            responseCode = httpConnection.getResponseCode();
        }
        catch (IOException e3) {
            e3.printStackTrace();
        }
        if (responseCode != 200) {
            httpConnection.disconnect();
            return;
        }
        final int contentLength = httpConnection.getContentLength();
        if (file.exists()) {
            file.delete();
        }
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
        RandomAccessFile fileStream2 = null;
        Throwable t = null;
        try {
            fileStream2 = new RandomAccessFile(file, "rw");
            ((RandomAccessFile)fileStream2).setLength(contentLength);
        }
        catch (Exception e3) {
            t = (Throwable)e3;
        }
        if (t != null) {
            t.printStackTrace();
        }
        InputStream httpStream = null;
        try {
            httpStream = httpConnection.getInputStream();
        }
        catch (IOException e4) {
            e4.printStackTrace();
        }
        if (httpStream != null && fileStream2 != null) {
            final byte[] buffer = new byte[102400];
            int bufferStart = 0;
            try {
                int bytesRead;
                while ((bytesRead = httpStream.read(buffer)) != -1) {
                    synchronized (controller) {

                        if (controller.cancelled) {
                            break;
                        }
                        fileStream2.seek(bufferStart);
                        fileStream2.write(buffer, 0, bytesRead);
                        bufferStart += bytesRead;
                        if (listener != null) {
                            listener.onProgress(bufferStart, contentLength);
                        }
                    }
                }
            }
            catch (IOException e7) {
                e7.printStackTrace();
                // a broken connection leaves the file short: it is deleted, so nothing installs it
                file.delete();
            }
            finally {
                if (fileStream2 != null) {
                    try {
                        fileStream2.close();
                    }
                    catch (IOException e9) {
                        e9.printStackTrace();
                    }
                }
                if (httpStream != null) {
                    try {
                        httpStream.close();
                    }
                    catch (IOException e9) {
                        e9.printStackTrace();
                    }
                }
            }
            if (listener != null && !controller.cancelled) {
                listener.onComplete(file);
            }
        }
    }
}
