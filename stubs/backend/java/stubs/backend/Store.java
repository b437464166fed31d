// Stand-in for the app's backend server: its state, kept in memory; the data it starts with
// (settings, accounts, drivers, countries, counties, cities, companies) comes from stubs/backend/data.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Store {
    final JsonObject data;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    static class Account {
        long id;
        String phone, firstName, lastName, email, photoUrl, instance, paymentProfile = "PERSONAL";
        Integer smsCode, emailCode;
        Long referrer;
        boolean registered, emailConfirmed;
        float rating = 5f;
        int termsVersion, privacyVersion;
        JsonObject debt, billing = new JsonObject();
        JsonArray vouchers = new JsonArray(), cards = new JsonArray();
        String activeMethod = "Cash";
        final Map<String, JsonElement> favourites = new LinkedHashMap<>();
        final List<String> feedback = new ArrayList<>();
        final Map<Long, long[]> blocked = new ConcurrentHashMap<>(); // driver id: the ride's request id, the time of the block
    }

    Store(Path dataFile) throws Exception {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = newAccount(o.get("phone").getAsString());
            a.registered = true;
            a.firstName = o.get("firstName").getAsString();
            a.lastName = o.get("lastName").getAsString();
            a.email = o.get("email").getAsString();
            a.emailConfirmed = true;
            a.termsVersion = o.get("termsVersion").getAsInt();
            a.privacyVersion = o.get("privacyVersion").getAsInt();
        }
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    synchronized Account newAccount(String phone) {
        Account a = new Account();
        a.id = nextId();
        a.phone = phone;
        accounts.put(a.id, a);
        return a;
    }

    synchronized Account byPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    synchronized void delete(Account a) {
        accounts.remove(a.id);
    }

    int referralsOf(long id) {
        int n = 0;
        for (Account a : accounts.values()) if (a.referrer != null && a.referrer == id) n++;
        return n;
    }

    JsonObject driver(long id) {
        for (JsonElement d : data.getAsJsonArray("drivers")) {
            if (d.getAsJsonObject().get("id").getAsLong() == id) return d.getAsJsonObject();
        }
        return null;
    }

    JsonElement setting(String key) {
        return data.getAsJsonObject("settings").get(key);
    }

    /** A driver's service category: taxi unless the data file gives one. */
    static String category(JsonObject driver) {
        return driver.has("category") ? driver.get("category").getAsString() : "taxi";
    }

    JsonObject tariff(String category) {
        return setting("tariff").getAsJsonObject().getAsJsonObject(category);
    }

    int termsVersion() {
        return setting("termsVersion").getAsInt();
    }

    int privacyVersion() {
        return setting("privacyVersion").getAsInt();
    }
}
