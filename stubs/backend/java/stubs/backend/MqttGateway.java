// Stand-in for the app's backend server: the MQTT side. A real broker (Moquette) checks each user's
// password as the app makes it (lowercase hex MD5 of user name + "velromex"), and hands every publish
// on <user>/req/<action> to the action table; replies go to <user>/res/<action>.
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttFixedHeader;
import io.netty.handler.codec.mqtt.MqttMessageType;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttPublishVariableHeader;
import io.netty.handler.codec.mqtt.MqttQoS;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MqttGateway extends AbstractInterceptHandler implements Actions.Events {
    private final Actions actions;
    private final Path keyStore;
    private final Server server = new Server();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    MqttGateway(Actions actions, Path keyStore) {
        this.actions = actions;
        this.keyStore = keyStore;
    }

    void start() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", "127.0.0.1");
        p.setProperty("port", "disabled");
        p.setProperty("ssl_port", String.valueOf(Backend.MQTT_PORT));
        p.setProperty("jks_path", keyStore.toString());
        p.setProperty("key_store_type", "pkcs12");
        p.setProperty("key_store_password", Backend.PASSWORD);
        p.setProperty("key_manager_password", Backend.PASSWORD);
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("netty.epoll", "false");
        server.startServer(new MemoryConfig(p), List.of(this), null,
                (clientId, user, password) -> user != null && password != null
                        && new String(password, StandardCharsets.UTF_8).equals(md5(user + "velromex")), null);
    }

    @Override
    public String getID() {
        return "backend";
    }

    @Override
    public void onSessionLoopError(Throwable error) {
        System.out.println("mqtt: " + error);
    }

    @Override
    public void onPublish(InterceptPublishMessage msg) {
        String topic = msg.getTopicName();
        String[] parts = topic.split("/", 3);
        if (parts.length < 3 || !parts[1].equals("req")) return;
        String body = msg.getPayload().toString(StandardCharsets.UTF_8);
        worker.execute(() -> {
            JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            JsonObject reply = actions.handle(parts[0], parts[2], request);
            if (reply != null) publish(parts[0] + "/res/" + parts[2], reply, false);
        });
    }

    @Override
    public void publish(String topic, JsonObject payload, boolean retained) {
        byte[] bytes = payload.toString().getBytes(StandardCharsets.UTF_8);
        MqttPublishMessage message = new MqttPublishMessage(
                new MqttFixedHeader(MqttMessageType.PUBLISH, false, MqttQoS.AT_MOST_ONCE, retained, 0),
                new MqttPublishVariableHeader(topic, 0), Unpooled.wrappedBuffer(bytes));
        server.internalPublish(message, "backend");
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
