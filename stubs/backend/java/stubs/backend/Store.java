// Stand-in for the app's backend server: its state, kept in memory; the data it starts with
// (drivers, countries, counties, cities, companies) comes from stubs/backend/data.json.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Store {
    final JsonElement data;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Store(Path dataFile) throws Exception {
        data = JsonParser.parseString(Files.readString(dataFile));
    }
}
