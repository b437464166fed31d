// Stand-in for the app's backend server: the action table. Each client action (the "action" of the
// request DTO) has one handler that does the work on the store and returns the reply, or null for none.
package stubs.backend;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

public class Actions {
    interface Events {
        void publish(String topic, JsonObject payload, boolean retained);
    }

    interface Handler {
        JsonObject handle(String user, JsonObject request);
    }

    /** An error the server replies with ("error": the code the app maps to its exception). */
    static class Failure extends RuntimeException {
        Failure(String error) {
            super(error);
        }
    }

    private final Map<String, Handler> table = new HashMap<>();
    Events events;

    Actions(Store store, java.nio.file.Path logDir) {
        Accounts accounts = new Accounts(store, logDir);
        accounts.register(table);
        Payments payments = new Payments(store, accounts);
        payments.register(table);
        Orders orders = new Orders(store, accounts, payments, this);
        orders.register(table);
        Drivers drivers = new Drivers(store, orders, payments, this);
        drivers.register(table);
        new Transfers(store, accounts, drivers, this).register(table);
    }

    JsonObject handle(String user, String action, JsonObject request) {
        Handler handler = table.get(action);
        JsonObject reply;
        if (handler == null) {
            reply = error("Unknown action " + action);
        } else {
            try {
                reply = handler.handle(user, request);
            } catch (RuntimeException e) {
                reply = error(String.valueOf(e.getMessage()));
            }
            if (reply == null) return null;
        }
        reply.addProperty("action", action);
        reply.addProperty("ts", System.currentTimeMillis() / 1000);
        return reply;
    }

    static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", message);
        return reply;
    }
}
