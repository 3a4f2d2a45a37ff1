/*
 * Names a feature with a version and writes both into a parcel. The effective version from
 * getVersion() is the stored version unless that is -1, when fallbackVersion is used instead;
 * equals, hashCode, toString and writeToParcel all rely on that effective value rather than the
 * raw field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * A named feature with a version.
 */
public final class Feature extends SafeParcelableBase {
    public static final Parcelable.Creator<Feature> CREATOR = new ParcelCreator(3);

    public final String name;
    // Used as the version when version is -1.
    public final int fallbackVersion;
    public final long version;

    public Feature() {
        name = "CLIENT_TELEMETRY";
        version = 1L;
        fallbackVersion = -1;
    }

    public Feature(int fallbackVersion, long version, String name) {
        this.name = name;
        this.fallbackVersion = fallbackVersion;
        this.version = version;
    }

    public final long getVersion() {
        long value = version;
        // Version -1 with fallback 5 gives 5; version 2 gives 2 whatever the fallback.
        return value == -1 ? fallbackVersion : value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Feature) {
            Feature feature = (Feature) obj;
            String ownName = name;
            // Names match when both are null or equal, and versions are compared after fallback,
            // so Feature(9, 2, "x") equals Feature(2, -1, "x").
            if (((ownName != null && ownName.equals(feature.name)) || (ownName == null && feature.name == null)) && getVersion() == feature.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[2];
        objArr[0] = name;
        objArr[1] = Long.valueOf(getVersion());
        return Arrays.hashCode(objArr);
    }

    @Override
    public final String toString() {
        ToStringHelper helper = new ToStringHelper(this);
        helper.add(name, "name");
        helper.add(Long.valueOf(getVersion()), "version");
        return helper.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = Preconditions.beginObjectHeader(parcel, 20293);
        Preconditions.writeString(parcel, 1, name);
        Preconditions.writeHeader(parcel, 2, 4);
        parcel.writeInt(fallbackVersion);
        long currentVersion = getVersion();
        // Field 3 holds the effective version, so a version of -1 is written as the fallback and
        // reads back as that value.
        Preconditions.writeHeader(parcel, 3, 8);
        parcel.writeLong(currentVersion);
        Preconditions.finishObjectHeader(parcel, headerStart);
    }
}
