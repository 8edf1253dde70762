/*
 * Rebuilds an AppUpdateInfo from a Parcel for Android's Parcelable machinery, and makes typed
 * AppUpdateInfo arrays of a given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppInfoCreator implements Parcelable.Creator {


    @Override
    public final Object createFromParcel(Parcel source) {
        // Fields are read in a fixed order that must match the order the writer used, since a
        // mismatch shifts every later value.
        AppUpdateInfo info = new AppUpdateInfo();
        info.versionCode = source.readInt();
        info.installTime = source.readLong();
        info.packageName = source.readString();
        info.appName = source.readString();
        info.path = source.readString();
        info.category = source.readInt();
        info.updateTime = source.readLong();
        info.lastUsed = source.readLong();
        // The boolean travels as an int, and only 1 maps to true.
        info.systemApp = source.readInt() == 1;
        info.cacheSize = source.readLong();
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppUpdateInfo[size];
    }
}
