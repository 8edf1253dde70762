/*
 * Static helpers used by the updater. They cover a network type check, filling an AppUpdateInfo
 * from the package manager, a hex digest, DES/CBC encryption to Base64, date formatting, and
 * saving and loading an id in preferences. saveTooId and loadTooId share the shafa_tool
 * preferences file under the too_id key, and the other methods keep no state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class ShafaUtils {
    private static byte[] keyBytes = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};

    //检查网络是否是wifi或者以太网连接
    public static boolean isWifiOrEthernetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, hence the check. A connected
        // mobile network returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET;
        }
        return false;
    }

    //填充申请信息
    public static void fillAppInfo(PackageManager manager, AppUpdateInfo updateInfo) {
        ApplicationInfo info = null;
        try {
            // On NameNotFoundException, info stays null and the AppUpdateInfo is left unchanged.
            info = manager.getApplicationInfo(updateInfo.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            CharSequence sequence = info.loadLabel(manager);
            // loadLabel may return a non-String CharSequence such as styled text, in which case
            // appName keeps its previous value.
            if (sequence instanceof String)
                updateInfo.appName = (String) sequence;

            // An updated system app counts as a system app, because either flag sets systemApp.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) > 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0) {
                updateInfo.systemApp = true;
            } else {
                updateInfo.systemApp = false;
            }
        }
    }

    public static String digestHex(String key, String data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("");
            // Hashes the key followed by the data as UTF-8 bytes. Each output byte is formatted
            // from its high and low nibbles. If getInstance throws NoSuchAlgorithmException, the
            // method returns null.
            digest.update((key + data).getBytes(Charset.forName("UTF-8")));
            byte[] results = digest.digest();
            if (results != null && results.length > 0) {
                String str = "";
                for (int i = 0; i < results.length; i++) {
                    str += String.format("", (results[i] >> 4) & 0x0f, results[i] & 0x0f);
                }
                return str;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptDes(String payloadJsonString, String deskey) throws Exception {
        try {
            // DESKeySpec takes the first 8 bytes of deskey in the platform charset, and fewer than
            // 8 make it throw. Every failure in this block is rethrown wrapped in a plain
            // Exception.
            DESKeySpec desKey = new DESKeySpec(deskey.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secureKey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, secureKey, new IvParameterSpec("12345678".getBytes()));
            // 现在，获取数据并加密
            // 开启加密
            byte[] messageBytes = payloadJsonString.getBytes(Charset.forName("UTF-8"));
            // PKCS7 padding fills whole 8-byte blocks, so a 10-byte message becomes 16 bytes, and
            // an exact 8 also becomes 16.
            byte[] encodedBytes = cipher.doFinal(messageBytes);
            // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the
            // returned string can contain line breaks.
            encodedBytes = Base64.encode(encodedBytes, Base64.DEFAULT);
            payloadJsonString = new String(encodedBytes);
        } catch (Exception e) {
            throw new Exception(e);
        }
        return payloadJsonString;
    }

    public static String formatDate(Calendar cd) {
        // Formats as a four-digit year, a two-digit month and a two-digit day, joined by hyphens.
        return DateFormat.format("yyyy-MM-dd", cd).toString();
    }

    public static boolean saveTooId(Context context, String tooId) {
        // Returns false without writing when either argument is null, and otherwise returns
        // whether commit succeeded.
        if (context == null || tooId == null)
            return false;
        SharedPreferences preferences = context.getSharedPreferences("shafa_tool", Context.MODE_PRIVATE);
        return preferences.edit().putString("too_id", tooId).commit();
    }

    public static String loadTooId(Context context) {
        // Gives null for a null context, and also when no id has been saved yet.
        if (context == null)
            return null;
        SharedPreferences preferences = context.getSharedPreferences("shafa_tool", Context.MODE_PRIVATE);
        return preferences.getString("too_id", null);
    }
}
