package eu.velromex.library.network.exceptions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * The JSON body of a search API reply with HTTP status 400, read by its "message".
 */
@JsonAdapter(WebApiException.Deserializer::class)
class WebApiException(override val message: String? = null) : RuntimeException() {

    // Gson cannot reach Throwable's own fields by reflection on every runtime.
    class Deserializer : JsonDeserializer<WebApiException> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext) =
            WebApiException(json.asJsonObject.get("message")?.takeUnless { it.isJsonNull }?.asString)
    }
}
