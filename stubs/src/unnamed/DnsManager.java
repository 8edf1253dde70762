package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the vendor's DNS-info service client, which is not to be had: the request is
 * logged and answers nothing.
 */
public final class DnsManager {
    public DnsManager(Context context) {
    }

    public void requestDnsInfo(String packageName, String channel) {
        Log.d("DnsManager", "dns info for " + packageName + " (" + channel + ") not requested: no service");
    }
}
