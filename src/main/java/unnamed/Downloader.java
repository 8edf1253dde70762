/*
 * Holds the cancel flag that DownloadTask checks under this object's lock, plus a helper that
 * creates a file together with any missing parent directories.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class Downloader {
    boolean cancelled;
    final String baseUrl;
    
    public Downloader() {
        this.cancelled = false;
        this.baseUrl = "https://app.vendor.example";
    }
    
    public final void cancel() {
        synchronized (this) {
            this.cancelled = true;
        }
    }
    
    static boolean createFile(final File file) {
        file.getParentFile().mkdirs();
        boolean b = false;
        try {
            // False if the file already exists or creation fails.
            b = file.createNewFile();
        }
        catch (IOException e2) {
            e2.printStackTrace();
        }
        return b;
    }
}
