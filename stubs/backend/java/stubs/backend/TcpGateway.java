// Stand-in for the app's backend server: the TCP side. One JSON line in, one JSON line out with
// "reply":"<action>", over the same action table as MQTT; the user is the request's userId.
package stubs.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class TcpGateway {
    private final Actions actions;

    TcpGateway(Actions actions) {
        this.actions = actions;
    }

    void start() throws Exception {
        ServerSocket server = new ServerSocket(Backend.TCP_PORT, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    serve(s);
                } catch (Exception e) {
                    System.out.println("tcp: " + e);
                }
            }
        }, "tcp");
        t.start();
    }

    private void serve(Socket s) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        String line = in.readLine();
        if (line == null || line.isBlank()) return;
        JsonObject request = JsonParser.parseString(line).getAsJsonObject();
        String action = request.has("action") ? request.get("action").getAsString() : "";
        String user = request.has("userId") && !request.get("userId").isJsonNull()
                ? request.get("userId").getAsString() : "";
        JsonObject reply = actions.handle(user, action, request);
        if (reply == null) return;
        reply.addProperty("reply", action);
        PrintWriter out = new PrintWriter(s.getOutputStream(), true, StandardCharsets.UTF_8);
        out.println(reply);
    }
}
