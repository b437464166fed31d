// Stand-in for the app's backend server: the driver side. The drivers of the data file's
// "driverAccounts" log in with the driver app (phone or e-mail and password), go online, and get each
// new order offered on <id>/evt/orderRequest (retained, and sent again each second for the driver's
// timeout while it is neither taken nor canceled). The first to accept gets the rider's order (the
// same order store the rider side uses); its position uploads and milestones move the ride, the fare it
// reports (updateTripFare) is the ride's reported fare, and the rider sees every step.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Drivers {
    static class Driver {
        JsonObject data;
        String signature, identifier;
        boolean loggedIn, online, busy;
        final Set<Long> offers = ConcurrentHashMap.newKeySet();
        double[] position;
    }

    private final Store store;
    private final Orders orders;
    private final Payments payments;
    private final Actions actions;
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    final Map<Long, Driver> drivers = new ConcurrentHashMap<>();

    Drivers(Store store, Orders orders, Payments payments, Actions actions) {
        this.store = store;
        this.orders = orders;
        this.payments = payments;
        this.actions = actions;
        for (JsonElement e : store.data.getAsJsonArray("driverAccounts")) {
            Driver d = new Driver();
            d.data = e.getAsJsonObject();
            d.position = new double[]{d.data.get("lat").getAsDouble(), d.data.get("lng").getAsDouble()};
            drivers.put(d.data.get("id").getAsLong(), d);
        }
        orders.drivers = this;
    }

    void register(Map<String, Actions.Handler> t) {
        t.put("fetchDriverLoginParams", (user, r) -> {
            Driver d = null;
            for (Driver c : drivers.values()) {
                if (r.has("userId") && !r.get("userId").isJsonNull() ? id(c) == r.get("userId").getAsLong()
                        : matches(c, "phone", Accounts.str(r, "phone")) || matches(c, "email", Accounts.str(r, "email"))) d = c;
            }
            if (d == null) return Actions.error("invalidId");
            if (!d.data.get("password").getAsString().equals(Accounts.str(r, "password"))) return Actions.error("wrongPassword");
            d.signature = new BigInteger(64, random).toString(16);
            JsonObject reply = Accounts.obj("signature", d.signature);
            reply.addProperty("userId", id(d));
            return reply;
        });
        t.put("driverLogin", (user, r) -> {
            Driver d = drivers.get(r.get("userId").getAsLong());
            if (d == null || d.signature == null || !d.signature.equals(Accounts.str(r, "signature"))) return Actions.error("wrongPassword");
            d.signature = null;
            d.loggedIn = true;
            d.identifier = Accounts.str(r, "identifier");
            JsonObject reply = Accounts.obj("userId", id(d));
            for (String k : new String[]{"firstName", "lastName", "phone", "email", "rating"}) reply.add(k, d.data.get(k));
            JsonObject vehicle = Accounts.obj("model", d.data.get("carModel").getAsString());
            vehicle.add("plateNumber", d.data.get("plateNumber"));
            reply.add("vehicle", vehicle);
            reply.addProperty("sessionTimeout", 3600);
            reply.addProperty("pollInterval", 2);
            reply.addProperty("driverType", 0);
            reply.add("cancelReasons", store.setting("cancelReasons").getAsJsonObject().get("client"));
            reply.add("chatSuggestions", store.setting("chatSuggestions"));
            reply.addProperty("identifier", d.identifier);
            reply.addProperty("token", Accounts.str(r, "token"));
            return reply;
        });
        Actions.Handler clientOffline = t.get("userOffline");
        t.put("userOffline", (user, r) -> {
            Driver d = drivers.get(r.get("userId").getAsLong());
            if (d == null) return clientOffline.handle(user, r);
            d.online = false;
            d.loggedIn = false;
            return null;
        });
        t.put("sendDriverForHireState", (user, r) -> {
            Driver d = driver(r);
            d.online = true;
            d.busy = false;
            return new JsonObject();
        });
        t.put("sendDriverHiredState", (user, r) -> {
            driver(r).busy = true;
            return new JsonObject();
        });
        t.put("acceptOrder", (user, r) -> {
            Driver d = driver(r);
            Orders.Order o = orders.orders.get(r.get("requestId").getAsLong());
            if (o == null || o.bid != null || o.state > Orders.DRIVERS_ANNOUNCED) return Actions.error("The order is no longer available");
            JsonObject driver = orders.orderDriver(d.data);
            driver.add("position", Orders.coordinate(d.position));
            JsonObject bid = Accounts.obj("pickupTime", r.get("pickupTime").getAsInt());
            bid.addProperty("costEstimate", orders.estimate(o, Store.category(d.data)));
            bid.addProperty("cancelFee", 5.0);
            bid.addProperty("requestSequence", 0);
            bid.add("driver", driver);
            o.bid = bid;
            o.bidList = Orders.bidList(d.data);
            o.driver = driver;
            o.appDriver = id(d);
            o.position = d.position;
            o.state = Orders.ON_WAY_TO_CLIENT;
            d.busy = true;
            withdraw(o);
            orders.publish(o);
            return new JsonObject();
        });
        t.put("sendOrderMilestone", (user, r) -> {
            Driver d = driver(r);
            Orders.Order o = orders.orders.get(r.get("requestId").getAsLong());
            if (o == null || o.appDriver == null || o.appDriver != id(d)) return Actions.error("No such order");
            String milestone = r.get("milestoneReached").getAsString();
            int from = switch (milestone) {
                case "ArrivedAtPickup" -> Orders.ON_WAY_TO_CLIENT;
                case "ClientOnBoard" -> Orders.ARRIVED_AT_PICKUP;
                case "ArrivedAtStop", "ArrivedAtDestination" -> Orders.CLIENT_ON_BOARD;
                default -> -1;
            };
            if (o.state != from && !(milestone.equals("ClientOnBoard") && o.state == Orders.CLIENT_ON_BOARD)) return Actions.error("The ride is not at the step before " + milestone);
            JsonObject reply = Accounts.obj("requestId", o.id);
            reply.addProperty("milestone", milestone);
            switch (milestone) {
                case "ArrivedAtPickup" -> {
                    o.state = Orders.ARRIVED_AT_PICKUP;
                    o.pendingOnboard = true;
                }
                case "ClientOnBoard" -> {
                    o.state = Orders.CLIENT_ON_BOARD;
                    o.pendingOnboard = false;
                }
                case "ArrivedAtStop" -> o.nextStop = Math.min(o.nextStop + 1, Orders.stops(o).size());
                default -> {
                    double amount = o.bid.get("costEstimate").getAsDouble();
                    o.state = Orders.DESTINATION;
                    d.busy = false;
                    payments.payRide(store.accounts.get(o.userId), o.id, o.request, amount);
                    reply.addProperty("amount", amount);
                }
            }
            orders.publish(o);
            return reply;
        });
        t.put("updateTripFare", (user, r) -> {
            Driver d = driver(r);
            Orders.Order o = null;
            for (Orders.Order c : orders.orders.values()) {
                if (c.appDriver != null && c.appDriver == id(d) && (c.state == Orders.CLIENT_ON_BOARD || c.state == Orders.DESTINATION)
                        && (o == null || c.id > o.id)) o = c;
            }
            if (o == null) return Actions.error("No ride to report a fare for");
            orders.report(o, r.get("fare").getAsDouble());
            return new JsonObject();
        });
        t.put("uploadSensorData", (user, r) -> {
            String key = r.has("driverId") && !r.get("driverId").isJsonNull() ? "driverId" : "userId";
            Driver d = r.has(key) && !r.get(key).isJsonNull() ? drivers.get(r.get(key).getAsLong()) : null;
            JsonArray gps = r.has("gps") && r.get("gps").isJsonArray() ? r.getAsJsonArray("gps") : new JsonArray();
            if (d == null || gps.isEmpty()) return null;
            JsonObject g = gps.get(gps.size() - 1).getAsJsonObject();
            d.position = new double[]{g.get("lat").getAsDouble(), g.get("lng").getAsDouble()};
            Orders.Order o = active(d);
            if (o != null && o.state != Orders.ARRIVED_AT_PICKUP) {
                o.driver.add("position", Orders.coordinate(d.position));
                o.bid.add("driver", o.driver);
                if (o.state == Orders.CLIENT_ON_BOARD) {
                    JsonObject w = Accounts.obj("lat", d.position[0]);
                    w.addProperty("long", d.position[1]);
                    w.addProperty("ts", Orders.now());
                    o.wayPoints.add(w);
                }
                orders.publish(o);
            }
            return null;
        });
    }

    /** Offers a new order to every driver who is online and free. */
    void offer(Orders.Order o) {
        JsonObject offer = Accounts.obj("action", "orderRequest");
        offer.addProperty("requestId", o.id);
        offer.add("client", client(store.accounts.get(o.userId)));
        for (String k : new String[]{"pickup", "destination", "stops", "notes", "paymentMethod"}) {
            if (o.request.has(k)) offer.add(k, o.request.get(k));
        }
        offer.addProperty("orderTs", o.ts);
        offer.addProperty("driverTimeout", 30);
        for (Driver d : drivers.values()) {
            if (!d.online || d.busy) continue;
            int minutes = (int) Math.ceil(Routes.km(d.position, Orders.latLng(o.request.getAsJsonObject("pickup"))) / 30 * 60);
            JsonArray durations = new JsonArray();
            for (int m : new int[]{minutes, minutes + 5, minutes + 10}) durations.add(Math.max(1, m));
            offer.add("pickupDurations", durations);
            d.offers.add(o.id);
            JsonObject copy = offer.deepCopy();
            clock.execute(() -> resend(d, o, copy, 30));
        }
    }

    private void resend(Driver d, Orders.Order o, JsonObject offer, int times) {
        if (!d.offers.contains(o.id)) return;
        if (times == 0 || o.bid != null || o.state > Orders.DRIVERS_ANNOUNCED) {
            d.offers.remove(o.id);
            return;
        }
        actions.events.publish(id(d) + "/evt/orderRequest", offer, true);
        clock.schedule(() -> resend(d, o, offer, times - 1), 1, TimeUnit.SECONDS);
    }

    /** Replaces the retained offer of this order with a keep-alive for the drivers it was offered to. */
    void withdraw(Orders.Order o) {
        for (Driver d : drivers.values()) {
            if (d.offers.remove(o.id)) {
                actions.events.publish(id(d) + "/evt/orderRequest", Accounts.obj("action", "keepAlive"), true);
            }
        }
    }

    void release(Orders.Order o) {
        if (o.appDriver != null && drivers.containsKey(o.appDriver)) drivers.get(o.appDriver).busy = false;
    }

    private Orders.Order active(Driver d) {
        for (Orders.Order o : orders.orders.values()) {
            if (o.appDriver != null && o.appDriver == id(d) && o.state >= Orders.ON_WAY_TO_CLIENT && o.state < Orders.CANCELED) return o;
        }
        return null;
    }

    /** The rider as a driver sees it. */
    static JsonObject client(Store.Account a) {
        JsonObject client = Accounts.obj("id", a.id);
        client.addProperty("firstName", a.firstName);
        client.addProperty("lastName", a.lastName);
        client.addProperty("phone", a.phone);
        client.addProperty("rating", a.rating);
        return client;
    }

    Driver driver(JsonObject r) {
        Driver d = r.has("userId") && !r.get("userId").isJsonNull() ? drivers.get(r.get("userId").getAsLong()) : null;
        if (d == null) throw new Actions.Failure("invalidId");
        if (!d.loggedIn) throw new Actions.Failure("missingInstance");
        return d;
    }

    private static boolean matches(Driver d, String key, String value) {
        return value != null && !value.isBlank() && value.equalsIgnoreCase(d.data.get(key).getAsString());
    }

    private static long id(Driver d) {
        return d.data.get("id").getAsLong();
    }
}
