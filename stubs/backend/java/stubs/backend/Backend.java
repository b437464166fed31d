// Stand-in for the app's backend server, which can't be had here (see README "Stand-ins in stubs/").
// One process: an MQTT broker (Moquette, over TLS), the TCP endpoint and the HTTPS search API, all on
// this machine's loopback, on the ports the app's production config names. The hosts file
// stubs/backend/hosts points the app's host names here; target/backend/trust.jks trusts the broker.
package stubs.backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class Backend {
    public static final int MQTT_PORT = 11883;
    public static final int TCP_PORT = 2230;
    public static final int API_PORT = 44331;
    public static final String PASSWORD = "changeit";
    /** The file store the app uploads to (MinioStorageImplementation's host), served by the search API. */
    public static final String FILES_URL = "https://files.rideshare.example:" + API_PORT;

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args.length > 0 ? args[0] : "target/backend").toAbsolutePath();
        Path keyStore = dir.resolve("server.p12");
        if (!Files.exists(keyStore)) throw new IllegalStateException("no key store at " + keyStore + ": run the build first");
        Store store = new Store(Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json"));
        Actions actions = new Actions(store, dir);
        MqttGateway mqtt = new MqttGateway(actions, keyStore);
        actions.events = mqtt;
        mqtt.start();
        new TcpGateway(actions).start();
        new SearchApi(store, keyStore).start();
        System.out.println("backend ready: mqtt " + MQTT_PORT + ", tcp " + TCP_PORT + ", https " + API_PORT);
        Thread.currentThread().join();
    }
}
