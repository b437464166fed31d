package eu.velromex.library.utils.hmswrappers.messaging.hms

import android.content.Context
import com.huawei.hms.aaid.HmsInstanceId
import eu.velromex.library.utils.hmswrappers.messaging.common.MessagingService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HmsMessagingService : MessagingService {
    // The Huawei call blocks, so it runs off the caller's thread.
    override suspend fun getToken(context: Context): String =
        withContext(Dispatchers.IO) { HmsInstanceId.getInstance(context).getToken() }
}
