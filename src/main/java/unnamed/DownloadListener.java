/*
 * Callback for download progress in bytes and the finished file.
 */
package unnamed;

import java.io.File;

public interface DownloadListener
{
    void onProgress(int progress, int total);
    
    void onComplete(File file);
}
