/*
 * Checks how a server error object becomes an exception. parse hands the JSON to
 * GenericException.parseErrorMessage, which chooses an exception by the "error" code. Codes
 * without a payload give shared object instances. Codes with fields such as value, paymentId or
 * errorCode give instances that carry those values. Any other code gives a plain GenericException
 * carrying the "message" text. The file also checks which exceptions shouldThrow flags, and that
 * WebApiException bodies deserialize with Gson.
 */
package eu.velromex.library.network.exceptions

import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GenericExceptionTest {

    private fun parse(json: String) = GenericException().parseErrorMessage(JSONObject(json))

    @Test
    fun serverErrorsMapToTheirExceptions() {
        // assertSame works here because codes without a payload map to object singletons.
        assertSame(AccountBannedException, parse("""{"error":"accountBanned"}"""))
        assertSame(MissingInstanceException, parse("""{"error":"missingInstance"}"""))
        val debt = parse("""{"error":"positiveDebt","value":12.5,"paymentId":7}""") as PositiveDebtException
        assertEquals(12.5, debt.value, 0.0)
        assertEquals(7L, debt.paymentId)
        assertEquals(502, (parse("""{"error":"paymentFailed","errorCode":502}""") as PaymentFailedException).errorCode)
        // An unknown code must yield exactly GenericException and not a subclass, so the classes
        // are compared directly instead of using an is-check.
        val other = parse("""{"error":"somethingElse","message":"Try later"}""")
        assertEquals(GenericException::class.java, other.javaClass)
        assertEquals("Try later", other.message)
    }

    @Test
    fun onlyAMissingInstanceAsksForANewLogin() {
        assertTrue(MissingInstanceException.shouldThrow())
        assertFalse(AccountBannedException.shouldThrow())
        // The top-level shouldThrow also answers false for an exception that is not one of the
        // library's.
        assertFalse(shouldThrow(RuntimeException()))
    }

    @Test
    fun webApiErrorBodyIsReadByGson() {
        assertEquals("Invalid VAT number", Gson().fromJson("""{"message":"Invalid VAT number"}""", WebApiException::class.java).message)
    }
}
