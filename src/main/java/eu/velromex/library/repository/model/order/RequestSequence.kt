/*
 * Maps a numeric request sequence to Active or Upcoming, and lets Gson read either value from its
 * string form.
 */
package eu.velromex.library.repository.model.order

import com.google.gson.annotations.SerializedName

enum class RequestSequence(val value: Int) {
    @SerializedName("0")
    Active(0),
    @SerializedName("1")
    Upcoming(1);

    companion object {
        /**
         * A null or unknown value, such as 5, falls back to Active.
         */
        fun from(value: Int?) = entries.firstOrNull { value != null && it.value == value } ?: Active
    }
}
