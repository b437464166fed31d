/*
 * Checks the MQTT account service end to end against the test backend. A separate blocking HiveMQ
 * client connects over TLS and subscribes to every topic under the rider's pre-registration name,
 * so it sees both the library's request and the backend's reply. The service under test comes from
 * a Dagger network component built from config(). The test checks the topic names and the request
 * payload, that the parsed userId matches the raw reply, and that registering with a wrong code
 * surfaces as InvalidCodeException.
 */
package eu.velromex.library.network.mqtt

import androidx.test.core.app.ApplicationProvider
import com.hivemq.client.mqtt.MqttGlobalPublishFilter
import com.hivemq.client.mqtt.mqtt3.Mqtt3Client
import eu.velromex.TestBackend
import eu.velromex.library.di.VelroMexConfig
import eu.velromex.library.network.di.DaggerNetworkComponent
import eu.velromex.library.network.di.NetworkModule
import eu.velromex.library.network.dto.registration.ClientRegisterRequestDto
import eu.velromex.library.network.dto.registration.ClientSmsRequestDto
import eu.velromex.library.network.exceptions.InvalidCodeException
import eu.velromex.library.network.service.ClientAccountServiceMqttImplementation
import eu.velromex.library.utils.toMD5
import kotlinx.coroutines.GlobalScope
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClientAccountServiceMqttTest {

    @Test
    fun requestGoesToTheActionTopicAndTheReplyIsParsed() {
        TestBackend.ensureRunning()
        val phone = "+4071" + (1000000..9999999).random()
        // Before a user id exists, the test expects the topic prefix to be "no_id_" followed by
        // the phone without its plus sign. For example, +40711234567 becomes no_id_40711234567.
        val user = "no_id_" + phone.removePrefix("+")
        val observer = Mqtt3Client.builder().identifier(UUID.randomUUID().toString())
            .serverHost(SERVER).serverPort(11883).sslWithDefaultConfig()
            .simpleAuth().username("observer").password("observervelromex".toMD5().lowercase().toByteArray()).applySimpleAuth()
            .buildBlocking()
        observer.connect()
        // The publishes queue is opened before subscribing, so messages delivered right after the
        // subscription are not dropped.
        val publishes = observer.publishes(MqttGlobalPublishFilter.ALL)
        observer.subscribeWith().topicFilter("$user/#").send()
        val network = DaggerNetworkComponent.builder().networkModule(NetworkModule(config())).build()
        val mqtt = network.getMqttService()
        val service = network.getClientAccountService()
        assertTrue(service is ClientAccountServiceMqttImplementation)

        val response = service.requestClientSms(ClientSmsRequestDto(phone = phone, channel = "sms", flavor = "VelroMex"))
            .blockingGet()

        // The request must arrive first and the reply second. Each receive waits up to five
        // seconds, and get() throws on the empty Optional if nothing came.
        val request = publishes.receive(5, TimeUnit.SECONDS).get()
        assertEquals("$user/req/requestSmsCode", request.topic.toString())
        val json = JSONObject(String(request.payloadAsBytes))
        assertEquals(phone, json.getString("phone"))
        assertEquals("requestSmsCode", json.getString("action"))
        val reply = publishes.receive(5, TimeUnit.SECONDS).get()
        assertEquals("$user/res/requestSmsCode", reply.topic.toString())
        val userId = response.userId
        assertNotNull(userId)
        // The userId returned by the service must equal the one in the raw reply, which shows that
        // the reply payload is what got parsed.
        assertEquals(JSONObject(String(reply.payloadAsBytes)).getLong("userId"), userId)
        observer.disconnect()

        // A code of 0 is expected to be rejected. blockingGet rethrows the InvalidCodeException
        // singleton itself, so assertSame can compare it by identity.
        val error = assertThrows(RuntimeException::class.java) {
            service.clientRegister(ClientRegisterRequestDto(0, phone, userId!!, "VelroMex")).blockingGet()
        }
        assertSame(InvalidCodeException, error)
        // Ends the library's MQTT session for this user id, so it does not carry over into other
        // tests.
        mqtt.disconnect(userId.toString()).blockingAwait()
    }

    private fun config() = VelroMexConfig(
        ApplicationProvider.getApplicationContext(), "VelroMex", 1, SERVER, 2230, 11883,
        5000, 3000, "https://prod.api.example:44331", true, false, GlobalScope, false, ""
    )

    companion object {
        private const val SERVER = "prod.server.example"
    }
}
