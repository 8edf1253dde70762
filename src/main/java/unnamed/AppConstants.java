package unnamed;

import java.util.Locale;

/**
 * Settings of the self-update client, read and written by its classes.
 */
public final class AppConstants {
    /**
     * Version query URL, set through UpdateManager2.setUpdateUrl.
     */
    public static String updateUrl = null;
    /**
     * Download folder; null means DOWNLOAD on external storage, or the app's files.
     */
    public static String downloadDir = null;
    public static String channel = "tv";
    public static String language = Locale.getDefault().getLanguage();
    /**
     * Whether the last check evaluates its result (UpdateHandler what 0).
     */
    public static boolean forceCheck = false;
    /**
     * When set, a version the user ignored is offered again.
     */
    public static boolean forgetIgnore = false;
    /**
     * UpdateDialog (a system alert window) instead of an AlertDialog.
     */
    public static boolean useCustomDialog = false;
    public static boolean debug = false;
    public static boolean debugLog = false;
}
