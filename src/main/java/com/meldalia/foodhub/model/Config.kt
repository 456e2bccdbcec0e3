/*
 * Holds the remote app configuration, which covers update prompts, the maintenance flag, the
 * banner toggle and the version code. Gson fills the fields from their SerializedName keys. The
 * object is Parcelable so it can travel in an Intent or Bundle, and writeToParcel and
 * createFromParcel handle the fields in one fixed order.
 */
package com.meldalia.foodhub.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Config(
    @SerializedName("appVersion")
    val appVersion: String?,
    @SerializedName("homePageBannerShowOrNot")
    val homePageBannerShowOrNot: Boolean,
    @SerializedName("mandatoryUpdate")
    val mandatoryUpdate: Boolean,
    @SerializedName("mandatoryUpdateMessage")
    val mandatoryUpdateMessage: String?,
    @SerializedName("optionalUpdate")
    val optionalUpdate: Boolean,
    @SerializedName("optionalUpdateMessage")
    val optionalUpdateMessage: String?,
    @SerializedName("serverUnderMaintenance")
    val serverUnderMaintenance: Boolean,
    @SerializedName("maintenanceMessage")
    val maintenanceMessage: String?,
    @SerializedName("versionCode")
    val versionCode: Int
) : Parcelable {
    /**
     * Returning 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel reads are positional, so this write order must match createFromParcel exactly, and
     * any added field needs a change in both places. Booleans go out as ints, 1 for true and 0 for
     * false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appVersion)
        parcel.writeInt(if (homePageBannerShowOrNot) 1 else 0)
        parcel.writeInt(if (mandatoryUpdate) 1 else 0)
        parcel.writeString(mandatoryUpdateMessage)
        parcel.writeInt(if (optionalUpdate) 1 else 0)
        parcel.writeString(optionalUpdateMessage)
        parcel.writeInt(if (serverUnderMaintenance) 1 else 0)
        parcel.writeString(maintenanceMessage)
        parcel.writeInt(versionCode)
    }

    companion object CREATOR : Parcelable.Creator<Config> {
        /**
         * Reads the fields in the same order they were written, and any nonzero int becomes true.
         * For example, 1 gives true and 0 gives false.
         */
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }
}
