package eu.velromex.library.network.service

import com.google.gson.Gson
import eu.velromex.library.network.dto.BaseDto
import eu.velromex.library.network.exceptions.EmptyResponseException
import eu.velromex.library.network.exceptions.GenericException
import eu.velromex.library.network.exceptions.WrongReplyException
import eu.velromex.library.repository.model.order.PendingMessage
import eu.velromex.library.utils.ServerTime
import org.json.JSONObject

/**
 * This method will parse the request output
 *
 * @param checkForError boolean flag that tells wether the result should be checked for communication errors
 * @param checkForEmpty boolean flag that forces a check that will return an error if the result is an empty string
 *
 * @return The parsed response model
 */
internal inline fun <reified T : BaseDto> String.parseJsonToClass(
    checkForError: Boolean = true,
    checkForEmpty: Boolean = true,
    action: String? = null
): T {
    // Error and reply checks run before Gson, so an error reply throws instead of being parsed
    // into T.
    if (checkForError) {
        checkForError(checkForEmpty, action)
    }
    val gson = Gson()
    val dto = gson.fromJson(this, T::class.java)
    // Every successful parse passes the reply's ts to ServerTime.
    ServerTime.syncWithServerTime(dto.ts)
    return dto
}

/**
 * This method will parse the request output
 *
 * @param checkForError boolean flag that tells wether the result should be checked for communication errors
 *
 * @return The parsed order message
 */
internal inline fun <reified T : PendingMessage> String.parseJsonToClass(
    checkForError: Boolean = true,
    action: String? = null
): T {
    if (checkForError) {
        checkForError(true, action)
    }
    val gson = Gson()
    val message = gson.fromJson(this, T::class.java)
    ServerTime.syncWithServerTime(message.ts)
    return message
}

/**
 * Empty input throws EmptyResponseException only when checkForEmpty is set; otherwise it returns
 * unchecked. Non-empty input must be a JSON object, or JSONObject throws.
 */
fun String.checkForError(checkForEmpty: Boolean = true, action: String? = null) {
    if (isEmpty()) {
        if (checkForEmpty) throw EmptyResponseException
    } else {
        val jsonObject = JSONObject(this)
        action?.let {
            // When action is given, getString throws if "reply" is absent.
            if (jsonObject.getString("reply") != action) {
                throw WrongReplyException
            }
        }
        // The reply check runs first, so a mismatched reply that also carries "error" throws
        // WrongReplyException.
        if (jsonObject.has("error")) {
            throw GenericException().parseErrorMessage(jsonObject)
        }
    }
}
