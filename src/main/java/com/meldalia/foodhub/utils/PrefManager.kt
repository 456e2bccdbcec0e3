/*
 * Keeps the logged-in user's details in one private SharedPreferences file, one key per property.
 * Every getter reads the file anew and every setter writes with apply, so the object caches
 * nothing and separate PrefManager instances see the same values. Int properties read 0 when unset
 * and string properties read null; clear drops all keys at once.
 */
package com.meldalia.foodhub.utils

import android.content.Context
import android.content.SharedPreferences

/** The logged-in user, kept in SharedPreferences; id 0 means nobody is logged in. */
class PrefManager(context: Context) {

    /**
     * MODE_PRIVATE limits the file to this app; every instance opens the same named file.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences("foodhub_user", Context.MODE_PRIVATE)

    /**
     * Reads 0 when nothing is stored, which is also what it reads after clear.
     */
    var id: Int
        get() = preferences.getInt("id", 0)
        set(value) = preferences.edit().putInt("id", value).apply()

    var userName: String?
        get() = preferences.getString("userName", null)
        set(value) = preferences.edit().putString("userName", value).apply()

    var mobile: String?
        get() = preferences.getString("mobile", null)
        set(value) = preferences.edit().putString("mobile", value).apply()

    var userFirstName: String?
        get() = preferences.getString("userFirstName", null)
        set(value) = preferences.edit().putString("userFirstName", value).apply()

    var userLastName: String?
        get() = preferences.getString("userLastName", null)
        set(value) = preferences.edit().putString("userLastName", value).apply()

    var emaiId: String?
        get() = preferences.getString("emaiId", null)
        set(value) = preferences.edit().putString("emaiId", value).apply()

    var address: String?
        get() = preferences.getString("address", null)
        set(value) = preferences.edit().putString("address", value).apply()

    /**
     * Reads 0 until an address is stored; the checkout tests read it back after an address row is
     * tapped.
     */
    var addressId: Int
        get() = preferences.getInt("addressId", 0)
        set(value) = preferences.edit().putInt("addressId", value).apply()

    /** Forgets the user (log out). */
    fun clear() = preferences.edit().clear().apply()
}
