/*
 * Reads the version code the user chose to ignore from shared preferences, returning -1 when none
 * is stored or the context is null.
 */
package unnamed;

import android.content.Context;

public final class UpgradeIgnore {

    public static final int getIgnoredVersion(Context context) {
        if (context != null) {
            return context.getSharedPreferences("upgrade_ignore", 0)
                    .getInt("upgrade_ignore", -1);
        } else {
            return -1;
        }
    }
}
