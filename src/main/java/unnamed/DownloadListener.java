package unnamed;

import java.io.File;

public interface DownloadListener
{
    void onProgress(final int p0, final int p1);
    
    void onComplete(final File p0);
}
