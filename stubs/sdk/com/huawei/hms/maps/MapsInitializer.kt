// Stand-in for Huawei HMS Maps' MapsInitializer: keeps the API key; there is no service to reach.
package com.huawei.hms.maps

import android.content.Context

object MapsInitializer {
    var apiKey: String? = null
        private set

    fun initialize(context: Context) {}

    fun setApiKey(key: String?) {
        apiKey = key
    }
}
