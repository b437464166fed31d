// Stand-in for Huawei Push Kit's HmsInstanceId (not served). There is no push service here: the
// token is a random id made once per process.
package com.huawei.hms.aaid

import android.content.Context
import java.util.UUID

class HmsInstanceId private constructor() {
    private val token = UUID.randomUUID().toString().replace("-", "")

    fun getToken(): String = token

    companion object {
        private val sharedInstance by lazy { HmsInstanceId() }

        @JvmStatic
        fun getInstance(context: Context): HmsInstanceId = sharedInstance
    }
}
