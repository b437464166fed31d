/*
 * Adapts Android SharedPreferences to the library's storage interface. Reads return null for an
 * absent key, and writes of a null number or boolean remove the key instead. Every write opens its
 * own editor and calls commit, which blocks until the value is written, so a value is persisted
 * before the method returns.
 */
package eu.velromex.library.storage.sharedprefs

import android.content.SharedPreferences

class SharedPrefsStorageImplementation(
    private val sharedPreferences: SharedPreferences
) : SharedPrefsStorage {
    override fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    override fun remove(key: String) {
        sharedPreferences.edit().remove(key).commit()
    }

    override fun clear() {
        // Removes every key in this preferences file, not only those listed in SharedPrefsKey.
        sharedPreferences.edit().clear().commit()
    }


    // region string
    override fun putString(key: String, value: String?) {
        // A null value is passed straight through; SharedPreferences treats putString with null as
        // removing the key, matching the other put methods.
        sharedPreferences.edit().putString(key, value).commit()
    }

    override fun getString(key: String): String? {
        return if (sharedPreferences.contains(key)) {
            // The empty default is never returned for a missing key because contains is checked
            // first, so callers can tell an absent string from a stored empty one.
            sharedPreferences.getString(key, "")
        } else {
            null
        }
    }
    // endregion
    // region int

    override fun putInt(key: String, value: Int?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).commit()
        } else {
            sharedPreferences.edit().putInt(key, value).commit()
        }
    }

    override fun getInt(key: String): Int? {
        return if (sharedPreferences.contains(key)) {
            // Without the contains check, the default 0 would look like a stored 0; the long,
            // float and boolean getters use the same pattern. A key stored with another type makes
            // the typed getter throw ClassCastException.
            sharedPreferences.getInt(key, 0)
        } else {
            null
        }
    }
    // endregion
    // region long

    override fun putLong(key: String, value: Long?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).commit()
        } else {
            sharedPreferences.edit().putLong(key, value).commit()
        }
    }

    override fun getLong(key: String): Long? {
        return if (sharedPreferences.contains(key)) {
            sharedPreferences.getLong(key, 0)
        } else {
            null
        }
    }

    // endregion
    // region float
    override fun putFloat(key: String, value: Float?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).commit()
        } else {
            sharedPreferences.edit().putFloat(key, value).commit()
        }
    }

    override fun getFloat(key: String): Float? {
        return if (sharedPreferences.contains(key)) {
            sharedPreferences.getFloat(key, 0f)
        } else {
            null
        }
    }
    // endregion
    // region boolean
    override fun putBoolean(key: String, value: Boolean?) {
        if (value == null) {
            sharedPreferences.edit().remove(key).commit()
        } else {
            sharedPreferences.edit().putBoolean(key, value).commit()
        }
    }

    override fun getBoolean(key: String): Boolean? {
        return if (sharedPreferences.contains(key)) {
            sharedPreferences.getBoolean(key, false)
        } else {
            null
        }
    }
    // endregion
}
