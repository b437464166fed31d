// Stand-in for the app's backend server: the HTTPS search API (countries, counties, cities by county,
// company VAT info), answered from the data file, and the file store the app uploads to with PUT and
// loads from with GET.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SearchApi {
    private final Store store;
    private final Path keyStore;

    SearchApi(Store store, Path keyStore) {
        this.store = store;
        this.keyStore = keyStore;
    }

    void start() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            ks.load(in, Backend.PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, Backend.PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Backend.API_PORT), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.start();
    }

    private void serve(HttpExchange ex) {
        try {
            if (ex.getRequestMethod().equals("PUT") && ex.getRequestURI().getPath().equals("/test/cardProcessor")) {
                Payments.cardProcessorApproves = "true".equals(query(ex.getRequestURI().getRawQuery()).get("approve"));
                send(ex, 200, "");
                return;
            }
            if (ex.getRequestMethod().equals("PUT")) {
                store.files.put(ex.getRequestURI().getPath(), ex.getRequestBody().readAllBytes());
                send(ex, 200, "");
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            byte[] file = store.files.get(path);
            if (file != null) {
                ex.getResponseHeaders().set("Content-Type", Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(path), "application/octet-stream"));
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
                ex.close();
                return;
            }
            JsonElement data = store.data;
            JsonArray result = new JsonArray();
            switch (path) {
                case "/api/location/getCountries":
                    result = data.getAsJsonObject().getAsJsonArray("countries");
                    break;
                case "/api/location/getCounties":
                    for (String county : data.getAsJsonObject().getAsJsonObject("cities").keySet()) result.add(county);
                    break;
                case "/api/location/getCitiesByCounty": {
                    JsonArray cities = data.getAsJsonObject().getAsJsonObject("cities").getAsJsonArray(q.getOrDefault("county", ""));
                    if (cities != null) result = cities;
                    break;
                }
                case "/api/general/getCompanyVatInfo": {
                    String utr = q.getOrDefault("utr", "").replaceAll("(?i)^RO", "").trim();
                    for (JsonElement c : data.getAsJsonObject().getAsJsonArray("companies")) {
                        if (c.getAsJsonObject().get("utr").getAsString().equals(utr)) result.add(c);
                    }
                    if (result.size() == 0) {
                        JsonObject error = new JsonObject();
                        error.addProperty("code", 404);
                        error.addProperty("message", "No company with tax id " + utr);
                        send(ex, 400, error.toString());
                        return;
                    }
                    break;
                }
                default:
                    send(ex, 404, "");
                    return;
            }
            send(ex, 200, result.toString());
        } catch (Exception e) {
            try {
                send(ex, 500, "");
            } catch (Exception ignored) {
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String body) throws Exception {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }
}
