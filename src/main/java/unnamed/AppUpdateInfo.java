/*
 * A plain data record of one installed package, which PackageWatcher fills and which writeToParcel
 * flattens field by field. Because AppInfoCreator rebuilds it, the two must agree on field order
 * and types.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An installed app, as PackageWatcher keeps it.
 */
public final class AppUpdateInfo implements Parcelable {
    /**
     * A raw Creator type: the unmarshalling lives in AppInfoCreator.
     */
    public static final Parcelable.Creator CREATOR = new AppInfoCreator();

    public int versionCode;
    public long installTime;
    public String packageName;
    public String appName;
    public String path;
    public int category;
    public long updateTime;
    public long lastUsed;
    public boolean systemApp;
    public long cacheSize;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * In the order AppInfoCreator reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeLong(installTime);
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(path);
        dest.writeInt(category);
        dest.writeLong(updateTime);
        dest.writeLong(lastUsed);
        // A Parcel has no boolean slot here, so the flag travels as an int, 1 for true and 0 for
        // false.
        dest.writeInt(systemApp ? 1 : 0);
        dest.writeLong(cacheSize);
    }
}
