/*
 * Immutable description of an offered app update, filled by Gson from the JSON keys named in
 * @SerializedName and passed between components as a Parcelable. isValid accepts it only when its
 * version code is above the running build's VERSION_CODE and it carries a version name, update
 * notes, a download URL and a positive size. The Parcel constructor and writeToParcel must handle
 * the same fields in the same order.
 */
package com.dratevan.map.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dratevan.map.BuildConfig;
import com.dratevan.map.utils.log.L;

public class VersionInfo implements Parcelable {

    @SerializedName("version")
    public final long version;
    @SerializedName("versionName")
    public final String versionName;
    @SerializedName("force")
    public final boolean force;
    @SerializedName("updateInfo")
    public final String updateInfo;
    @SerializedName("url")
    public final String url;
    @SerializedName("md5")
    public final String md5;
    @SerializedName("size")
    public final long size;

    public VersionInfo(long version, String versionName, boolean force, String updateInfo, String url, String md5, long size) {
        this.version = version;
        this.versionName = versionName;
        this.force = force;
        this.updateInfo = updateInfo;
        this.url = url;
        this.md5 = md5;
        this.size = size;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the boolean comes back from a
     * single byte, where any non-zero value means true.
     */
    protected VersionInfo(Parcel in) {
        version = in.readLong();
        versionName = in.readString();
        force = in.readByte() != 0;
        updateInfo = in.readString();
        url = in.readString();
        md5 = in.readString();
        size = in.readLong();
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    /**
     * Example: with VERSION_CODE 12, version 12 returns false without logging, since it is simply
     * not newer; version 13 with an empty url logs "Cannot fetch this version" and returns false.
     * Checks run in order and stop at the first failure, so only one reason is logged; md5 and
     * force are not checked.
     */
    public boolean isValid() {
        if (this.version <= BuildConfig.VERSION_CODE) {
            return false;
        }
        if (TextUtils.isEmpty(versionName)) {
            L.e("AppUpdate", "No version info");
            return false;
        }
        if (TextUtils.isEmpty(updateInfo)) {
            L.e("AppUpdate", "No update info");
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            L.e("AppUpdate", "Cannot fetch this version");
            return false;
        }
        if (size <= 0) {
            L.e("AppUpdate", "New version size is unknown");
            return false;
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(version);
        dest.writeString(versionName);
        // Stored as one byte, 1 or 0, which the Parcel constructor turns back into a boolean with
        // != 0.
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeString(updateInfo);
        dest.writeString(url);
        dest.writeString(md5);
        dest.writeLong(size);
    }
}
