// Stand-in for the app's backend server: rides. An order is dispatched to the drivers of the data file,
// who bid, each in the list of its service category (taxi, ride comfort, ride premium, priced by that
// category's tariff); the accepted one drives to the pickup, reports the client on board after a short wait there
// (or on the rider's on-board confirmation), drives through the stops to the destination and reports the
// fare (fareUpdate), and the ride goes to the rider's history. Every change is
// published on <user>/evt/order as the status the app reads (retained: the app clears it after use).
// The driver answers chat messages. Chat, history, reviews, blocked drivers, routes and estimates.
// Drivers who use the driver app (Drivers) are offered each new order; one who accepts it drives it.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Orders {
    static final int WAITING_DRIVERS = 1, DRIVERS_ANNOUNCED = 2, ON_WAY_TO_CLIENT = 4, ARRIVED_AT_PICKUP = 5,
            CLIENT_ON_BOARD = 6, CANCELED = 7, DESTINATION = 8;
    static final int STEPS = 4;
    /** The drivers' service categories and the status lists their bids go in. */
    static final String[] CATEGORIES = {"taxi", "rideComfort", "ridePremium"}, BID_LISTS = {"driverBids", "driverBidsRide", "driverBidsRidePremium"};

    private final Store store;
    private final Accounts accounts;
    private final Payments payments;
    private final Actions actions;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    final Map<Long, Order> orders = new ConcurrentHashMap<>();
    Drivers drivers;

    static class Order {
        long id, userId;
        int state = WAITING_DRIVERS, ts, step, nextStop;
        boolean pendingOnboard;
        Long appDriver;
        Integer cancelReason, rating, tips;
        Double reported;
        String review, bidList = BID_LISTS[0];
        JsonObject request, driver, bid, bids = new JsonObject();
        JsonArray wayPoints = new JsonArray();
        double[] position;
        final List<JsonObject> chat = new ArrayList<>();

        {
            for (String list : BID_LISTS) bids.add(list, new JsonArray());
        }
    }

    Orders(Store store, Accounts accounts, Payments payments, Actions actions) {
        this.store = store;
        this.accounts = accounts;
        this.payments = payments;
        this.actions = actions;
    }

    private long tick() {
        return store.setting("tickMillis").getAsLong();
    }

    void register(Map<String, Actions.Handler> t) {
        t.put("sendOrderRequest", (user, r) -> {
            Store.Account a = accounts.account(r);
            if (a.debt != null) {
                JsonObject e = Actions.error("positiveDebt");
                e.add("value", a.debt.get("value"));
                e.add("paymentId", a.debt.get("paymentId"));
                return e;
            }
            if (!r.has("destination") || r.get("destination").isJsonNull()) return Actions.error("invalidDestination");
            if (r.has("voucher") && !r.get("voucher").isJsonNull() && !hasVoucher(a, r.getAsJsonObject("voucher"))) {
                return Actions.error("voucherNotValid");
            }
            Order o = new Order();
            o.id = store.nextId();
            o.userId = a.id;
            o.request = r;
            o.ts = now();
            orders.put(o.id, o);
            publish(o);
            drivers.offer(o);
            clock.schedule(() -> announce(o), tick(), TimeUnit.MILLISECONDS);
            return Accounts.obj("requestId", o.id);
        });
        t.put("sendOrderAcceptDriver", (user, r) -> {
            Order o = order(r);
            long driverId = r.get("driverId").getAsLong();
            for (String list : BID_LISTS) {
                for (JsonElement b : o.bids.getAsJsonArray(list)) {
                    if (b.getAsJsonObject().getAsJsonObject("driver").get("id").getAsLong() != driverId) continue;
                    o.bid = b.getAsJsonObject();
                    o.bidList = list;
                }
            }
            if (o.bid == null || o.state != DRIVERS_ANNOUNCED) return Actions.error("The driver's bid is no longer valid");
            o.driver = o.bid.getAsJsonObject("driver");
            JsonObject p = o.driver.getAsJsonObject("position");
            o.position = new double[]{p.get("lat").getAsDouble(), p.get("long").getAsDouble()};
            o.state = ON_WAY_TO_CLIENT;
            o.step = 0;
            drivers.withdraw(o);
            publish(o);
            clock.schedule(() -> drive(o), tick(), TimeUnit.MILLISECONDS);
            return new JsonObject();
        });
        t.put("onBoardConfirmation", (user, r) -> board(order(r)) ? new JsonObject() : Actions.error("The driver has not arrived"));
        t.put("sendOrderCancel", (user, r) -> {
            Order o = order(r);
            if (o.state >= CLIENT_ON_BOARD) return Actions.error("The ride has started and can no longer be canceled");
            o.state = CANCELED;
            o.cancelReason = 2;
            drivers.withdraw(o);
            drivers.release(o);
            publish(o);
            return new JsonObject();
        });
        t.put("fetchOrderStatus", (user, r) -> status(order(r)));
        t.put("fetchCanceledOrders", (user, r) -> {
            JsonArray ids = new JsonArray();
            for (Order o : orders.values()) if (o.userId == accounts.account(r).id && o.state == CANCELED) ids.add(o.id);
            JsonObject reply = new JsonObject();
            reply.add("canceledOrders", ids);
            return reply;
        });
        t.put("fetchResumeOrderDetails", (user, r) -> {
            Store.Account a = accounts.account(r);
            for (Order o : orders.values()) {
                if (o.userId == a.id && o.state >= ON_WAY_TO_CLIENT && o.state < CANCELED) {
                    JsonObject reply = new JsonObject();
                    reply.add("orderDetails", details(o));
                    return reply;
                }
            }
            return Actions.error("No active order");
        });
        t.put("fetchNextOrderStart", (user, r) -> new JsonObject());
        t.put("releaseDriverNearby", (user, r) -> null);
        t.put("fetchDriversNearby", (user, r) -> {
            double km = routeKm(r.getAsJsonObject("pickup"), r.getAsJsonObject("destination"), r.getAsJsonArray("visits"));
            JsonObject reply = nearby(CATEGORIES[0], km);
            if (reply == null) reply = new JsonObject();
            reply.add("rideSharing", nearby(CATEGORIES[1], km));
            reply.add("rideSharingPremium", nearby(CATEGORIES[2], km));
            int soonest = Integer.MAX_VALUE;
            for (JsonElement d : store.data.getAsJsonArray("drivers")) soonest = Math.min(soonest, pickupMinutes(r.getAsJsonObject("pickup"), d.getAsJsonObject()));
            reply.addProperty("pickupTime", soonest);
            return reply;
        });
        t.put("fetchDriverEta", (user, r) -> {
            double km = routeKm(r.getAsJsonObject("startAddress"), r.getAsJsonObject("endAddress"), new JsonArray());
            JsonObject reply = Accounts.obj("distance", km * 1000);
            reply.addProperty("duration", km / 30 * 3600);
            return reply;
        });
        t.put("getRoute", (user, r) -> {
            List<double[]> points = new ArrayList<>();
            points.add(new double[]{r.get("origLat").getAsDouble(), r.get("origLon").getAsDouble()});
            if (r.has("stops") && r.get("stops").isJsonArray()) {
                for (JsonElement s : r.getAsJsonArray("stops")) points.add(latLng(s.getAsJsonObject()));
            }
            points.add(new double[]{r.get("destLat").getAsDouble(), r.get("destLon").getAsDouble()});
            JsonObject reply = new JsonObject();
            reply.add("response", Routes.directions(points));
            return reply;
        });
        t.put("sendChatMessage", (user, r) -> {
            Order o = order(r);
            JsonObject m = chatMessage(o, r.get("fromId").getAsLong(), r.get("toId").getAsLong(), r.get("message").getAsString());
            clock.schedule(() -> driverReplies(o, m), tick(), TimeUnit.MILLISECONDS);
            return Accounts.obj("messageId", m.get("id").getAsInt());
        });
        t.put("fetchOrderChatHistory", (user, r) -> {
            Order o = order(r);
            JsonArray list = new JsonArray();
            synchronized (o.chat) {
                page(o.chat, r).forEach(list::add);
            }
            JsonObject reply = new JsonObject();
            reply.add("chatMessages", list);
            return reply;
        });
        t.put("reviewOrder", (user, r) -> {
            Order o = order(r);
            o.rating = r.get("rating").getAsInt();
            o.review = Accounts.str(r, "text");
            o.tips = r.has("tips") && !r.get("tips").isJsonNull() ? r.get("tips").getAsInt() : null;
            return new JsonObject();
        });
        t.put("fetchOrderHistory", (user, r) -> {
            long id = accounts.account(r).id;
            List<JsonObject> finished = new ArrayList<>();
            orders.values().stream().filter(o -> o.userId == id && (o.state == DESTINATION || o.state == CANCELED))
                    .sorted((x, y) -> Long.compare(y.id, x.id)).forEach(o -> finished.add(historyItem(o)));
            JsonArray list = new JsonArray();
            page(finished, r).forEach(list::add);
            JsonObject reply = new JsonObject();
            reply.add("orderHistory", list);
            return reply;
        });
        t.put("fetchOrdersHistoryItem", (user, r) -> {
            JsonObject reply = new JsonObject();
            reply.add("orderHistoryItem", historyItem(order(r)));
            return reply;
        });
        t.put("fetchOrderWayPoints", (user, r) -> {
            JsonObject reply = new JsonObject();
            reply.add("wayPoints", order(r).wayPoints);
            return reply;
        });
        t.put("blockDriver", (user, r) -> {
            Store.Account a = accounts.account(r);
            JsonObject driver = store.driver(r.get("driverId").getAsLong());
            if (driver == null) return Actions.error("No such driver");
            a.blocked.put(r.get("driverId").getAsLong(), new long[]{r.has("requestId") ? r.get("requestId").getAsLong() : 0L, now()});
            return new JsonObject();
        });
        t.put("unblockDriver", (user, r) -> {
            accounts.account(r).blocked.remove(r.get("driverId").getAsLong());
            return new JsonObject();
        });
        t.put("fetchBlockedDrivers", (user, r) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, long[]> b : accounts.account(r).blocked.entrySet()) {
                JsonObject d = orderDriver(store.driver(b.getKey()));
                d.addProperty("isBlockable", true);
                d.addProperty("blockedRequestId", b.getValue()[0]);
                d.addProperty("blockedTs", b.getValue()[1]);
                list.add(d);
            }
            JsonObject reply = new JsonObject();
            reply.add("blockedDrivers", list);
            return reply;
        });
    }

    // ---- the ride ----

    private void announce(Order o) {
        if (o.state != WAITING_DRIVERS) return;
        double km = routeKm(o.request.getAsJsonObject("pickup"), o.request.getAsJsonObject("destination"), stops(o));
        Store.Account a = store.accounts.get(o.userId);
        for (JsonElement d : store.data.getAsJsonArray("drivers")) {
            JsonObject driver = d.getAsJsonObject();
            if (a.blocked.containsKey(driver.get("id").getAsLong())) continue;
            JsonObject bid = new JsonObject();
            bid.addProperty("pickupTime", pickupMinutes(o.request.getAsJsonObject("pickup"), driver));
            bid.addProperty("costEstimate", cost(km, 1.0, Store.category(driver)));
            bid.addProperty("cancelFee", 5.0);
            bid.addProperty("requestSequence", 0);
            bid.add("driver", orderDriver(driver));
            o.bids.getAsJsonArray(bidList(driver)).add(bid);
        }
        o.state = DRIVERS_ANNOUNCED;
        publish(o);
    }

    /** The client is on board (the rider confirms it, or the simulated driver reports it); the ride goes on to the destination. */
    private synchronized boolean board(Order o) {
        if (o.state == CLIENT_ON_BOARD) return true;
        if (o.state != ARRIVED_AT_PICKUP) return false;
        o.state = CLIENT_ON_BOARD;
        o.pendingOnboard = false;
        o.step = 0;
        publish(o);
        if (o.appDriver == null) clock.schedule(() -> drive(o), tick(), TimeUnit.MILLISECONDS);
        return true;
    }

    /** One step of the driver along the straight legs to the pickup, or through the stops to the destination. */
    private void drive(Order o) {
        if (o.state != ON_WAY_TO_CLIENT && o.state != CLIENT_ON_BOARD) return;
        List<double[]> legs = new ArrayList<>();
        if (o.state == ON_WAY_TO_CLIENT) {
            legs.add(latLng(o.request.getAsJsonObject("pickup")));
        } else {
            for (JsonElement s : stops(o)) legs.add(latLng(s.getAsJsonObject()));
            legs.add(latLng(o.request.getAsJsonObject("destination")));
        }
        o.step++;
        int perLeg = STEPS, leg = Math.min((o.step - 1) / perLeg, legs.size() - 1);
        double[] from = leg == 0 ? o.position : legs.get(leg - 1), to = legs.get(leg);
        double f = Math.min(1.0, ((o.step - 1) % perLeg + 1) / (double) perLeg);
        double[] at = {from[0] + (to[0] - from[0]) * f, from[1] + (to[1] - from[1]) * f};
        if (o.state == CLIENT_ON_BOARD) {
            JsonObject w = Accounts.obj("lat", at[0]);
            w.addProperty("long", at[1]);
            w.addProperty("ts", now());
            o.wayPoints.add(w);
            o.nextStop = Math.min(leg + (f >= 1 ? 1 : 0), legs.size() - 1);
        }
        boolean done = o.step >= perLeg * legs.size();
        if (o.state == ON_WAY_TO_CLIENT) {
            o.position = done ? to : o.position;
            o.driver.add("position", coordinate(at));
            if (done) {
                o.state = ARRIVED_AT_PICKUP;
                o.pendingOnboard = true;
                clock.schedule(() -> board(o), store.setting("pickupWaitMillis").getAsLong(), TimeUnit.MILLISECONDS);
            }
        } else {
            o.driver.add("position", coordinate(at));
            if (done) {
                o.state = DESTINATION;
                payments.payRide(store.accounts.get(o.userId), o.id, o.request, o.bid.get("costEstimate").getAsDouble());
                report(o, o.bid.get("costEstimate").getAsDouble());
            }
        }
        o.bid.add("driver", o.driver);
        publish(o);
        if (!done) clock.schedule(() -> drive(o), tick(), TimeUnit.MILLISECONDS);
    }

    /** The fare the driver reports for the ride: kept as the order's reported fare and sent to the rider (fareUpdate). */
    void report(Order o, double fare) {
        o.reported = fare;
        JsonObject event = Accounts.obj("action", "fareUpdate");
        event.addProperty("requestId", o.id);
        event.add("fare", fare(o));
        actions.events.publish(o.userId + "/evtnr/order", event, false);
    }

    private void driverReplies(Order o, JsonObject received) {
        if (o.driver == null || o.appDriver != null) return;
        JsonObject m = chatMessage(o, o.driver.get("id").getAsLong(), o.userId,
                store.setting("driverChatReply").getAsString());
        JsonObject event = m.deepCopy();
        event.addProperty("action", "chatMessage");
        actions.events.publish(o.userId + "/evt/chat", event, true);
        JsonObject notice = Accounts.obj("action", "nextChatMessage");
        notice.addProperty("requestId", o.id);
        actions.events.publish(o.userId + "/evtnr/chat", notice, false);
    }

    private JsonObject chatMessage(Order o, long from, long to, String text) {
        JsonObject m = Accounts.obj("id", o.chat.size() + 1);
        m.addProperty("requestId", o.id);
        m.addProperty("fromId", from);
        m.addProperty("toId", to);
        m.addProperty("message", text);
        m.addProperty("ts", now());
        synchronized (o.chat) {
            m.addProperty("id", o.chat.size() + 1);
            o.chat.add(m);
        }
        return m;
    }

    void publish(Order o) {
        JsonObject status = status(o);
        status.addProperty("action", "fetchOrderStatus");
        status.addProperty("ts", now());
        if (actions.events != null) actions.events.publish(o.userId + "/evt/order", status, true);
        if (actions.events != null && o.appDriver != null) actions.events.publish(o.appDriver + "/evt/order", status, false);
    }

    private JsonObject status(Order o) {
        JsonObject s = Accounts.obj("orderState", o.state);
        s.addProperty("userId", o.userId);
        s.addProperty("requestId", o.id);
        s.addProperty("pendingOnboardConfirmation", o.pendingOnboard);
        if (o.cancelReason != null) s.addProperty("cancelReason", o.cancelReason);
        if (o.state == DRIVERS_ANNOUNCED) {
            int count = 0;
            for (String list : BID_LISTS) {
                s.add(list, o.bids.get(list));
                count += o.bids.getAsJsonArray(list).size();
            }
            s.addProperty("acceptTimeout", 30);
            s.addProperty("driversCount", count);
        }
        if (o.bid != null && o.state >= ON_WAY_TO_CLIENT) {
            for (String list : BID_LISTS) s.add(list, new JsonArray());
            s.getAsJsonArray(o.bidList).add(o.bid);
            s.add("driverPosition", o.driver.get("position"));
            if (o.state == ON_WAY_TO_CLIENT) s.addProperty("pickupEta", o.appDriver != null ? o.bid.get("pickupTime").getAsInt() * 60
                    : Math.max(0, STEPS - o.step) * (int) tick() / 1000);
            s.addProperty("nextStopIndex", o.nextStop);
        }
        if (o.state == DESTINATION) s.addProperty("amount", o.bid.get("costEstimate").getAsDouble());
        return s;
    }

    private JsonObject historyItem(Order o) {
        JsonObject h = Accounts.obj("id", o.id);
        Store.Account a = store.accounts.get(o.userId);
        JsonObject client = Accounts.obj("id", a.id);
        client.addProperty("firstName", a.firstName);
        client.addProperty("lastName", a.lastName);
        h.add("client", client);
        if (o.driver != null) {
            JsonObject d = o.driver.deepCopy();
            d.addProperty("isBlockable", true);
            h.add("driver", d);
        }
        h.add("pickup", o.request.get("pickup"));
        h.add("destination", o.request.get("destination"));
        h.add("stops", stops(o));
        h.addProperty("state", o.state);
        if (o.rating != null) h.addProperty("rating", o.rating);
        h.addProperty("ts", o.ts);
        h.add("fare", fare(o));
        h.add("paymentType", o.request.get("paymentMethod"));
        h.addProperty("tipEnabled", o.state == DESTINATION && o.tips == null);
        return h;
    }

    private JsonObject fare(Order o) {
        JsonObject fare = new JsonObject();
        if (o.bid != null) {
            fare.addProperty("estimate", o.bid.get("costEstimate").getAsDouble());
            if (o.state == DESTINATION) fare.addProperty("computed", o.bid.get("costEstimate").getAsDouble());
        }
        if (o.reported != null) fare.addProperty("reported", o.reported);
        if (o.tips != null) fare.addProperty("tips", o.tips);
        return fare;
    }

    private JsonObject details(Order o) {
        JsonObject d = Accounts.obj("id", o.id);
        d.addProperty("state", o.state);
        d.add("pickup", o.request.get("pickup"));
        d.add("destination", o.request.get("destination"));
        d.add("stops", stops(o));
        d.add("driver", o.driver);
        d.add("paymentType", o.request.get("paymentMethod"));
        d.addProperty("orderTs", o.ts);
        d.addProperty("nextStopIndex", o.nextStop);
        d.add("fare", fare(o));
        return d;
    }

    JsonObject orderDriver(JsonObject driver) {
        JsonObject d = Accounts.obj("id", driver.get("id").getAsLong());
        for (String k : new String[]{"firstName", "lastName", "phone", "rating"}) d.add(k, driver.get(k));
        JsonObject vehicle = Accounts.obj("model", driver.get("carModel").getAsString());
        vehicle.add("make", driver.get("carMake"));
        vehicle.add("plateNumber", driver.get("plateNumber"));
        vehicle.add("carNumber", driver.get("carNumber"));
        d.add("vehicle", vehicle);
        JsonObject tariff = store.tariff(Store.category(driver));
        d.add("initialTariff", tariff.get("initial"));
        d.add("distTariff", tariff.get("perKm"));
        d.add("timeTariff", tariff.get("perMin"));
        d.add("position", coordinate(new double[]{driver.get("lat").getAsDouble(), driver.get("lng").getAsDouble()}));
        d.addProperty("driverType", Store.category(driver).equals(CATEGORIES[0]) ? 0 : 4); // a ride driver: RideStandard
        return d;
    }

    // ---- helpers ----

    private Order order(JsonObject r) {
        Order o = orders.get(r.get("requestId").getAsLong());
        if (o == null || o.userId != accounts.account(r).id) throw new Actions.Failure("No such order");
        return o;
    }

    private static <T> List<T> page(List<T> all, JsonObject r) {
        int from = r.has("startIndex") && !r.get("startIndex").isJsonNull() ? r.get("startIndex").getAsInt() : 0;
        int to = r.has("stopIndex") && !r.get("stopIndex").isJsonNull() ? r.get("stopIndex").getAsInt() + 1
                : r.has("limit") && !r.get("limit").isJsonNull() ? from + r.get("limit").getAsInt() : all.size();
        return all.subList(Math.min(from, all.size()), Math.min(Math.max(from, to), all.size()));
    }

    private boolean hasVoucher(Store.Account a, JsonObject voucher) {
        for (JsonElement v : a.vouchers) if (v.getAsJsonObject().get("id").equals(voucher.get("id"))) return true;
        return false;
    }

    /** The status list that a driver's bids go in, by the driver's category. */
    static String bidList(JsonObject driver) {
        return BID_LISTS[List.of(CATEGORIES).indexOf(Store.category(driver))];
    }

    static JsonArray stops(Order o) {
        return o.request.has("stops") && o.request.get("stops").isJsonArray() ? o.request.getAsJsonArray("stops") : new JsonArray();
    }

    double estimate(Order o, String category) {
        return cost(routeKm(o.request.getAsJsonObject("pickup"), o.request.getAsJsonObject("destination"), stops(o)), 1.0, category);
    }

    /** The fare by the category's tariff for a route of [km], driven at 30 km/h. */
    private double cost(double km, double factor, String category) {
        JsonObject tariff = store.tariff(category);
        double fare = tariff.get("initial").getAsDouble() + km * tariff.get("perKm").getAsDouble() + km / 30 * 60 * tariff.get("perMin").getAsDouble();
        return Math.round(fare * factor * 100) / 100.0;
    }

    /** The nearby drivers of a category with the route's estimate and the tariffs by its tariff; null when it has none. */
    private JsonObject nearby(String category, double km) {
        int drivers = 0;
        for (JsonElement d : store.data.getAsJsonArray("drivers")) if (Store.category(d.getAsJsonObject()).equals(category)) drivers++;
        if (drivers == 0) return null;
        JsonObject estimates = new JsonObject();
        estimates.add("min", Accounts.obj("cost", cost(km, 0.9, category)));
        estimates.add("max", Accounts.obj("cost", cost(km, 1.2, category)));
        JsonObject tariff = store.tariff(category), tariffs = new JsonObject();
        for (String[] k : new String[][]{{"time", "perMin"}, {"distance", "perKm"}, {"initial", "initial"}}) {
            JsonObject range = Accounts.obj("min", tariff.get(k[1]).getAsDouble());
            range.add("max", tariff.get(k[1]));
            tariffs.add(k[0], range);
        }
        JsonObject group = Accounts.obj("drivers", drivers);
        group.add("estimates", estimates);
        group.add("tariffs", tariffs);
        return group;
    }

    /** Minutes a driver of the data file needs to the pickup, at 30 km/h. */
    private static int pickupMinutes(JsonObject pickup, JsonObject driver) {
        return (int) Math.ceil(Routes.km(latLng(pickup), new double[]{driver.get("lat").getAsDouble(), driver.get("lng").getAsDouble()}) / 30 * 60);
    }

    private static double routeKm(JsonObject pickup, JsonObject destination, JsonArray stops) {
        List<double[]> points = new ArrayList<>();
        points.add(latLng(pickup));
        if (stops != null) for (JsonElement s : stops) points.add(latLng(s.getAsJsonObject()));
        points.add(latLng(destination));
        double km = 0;
        for (int i = 1; i < points.size(); i++) km += Routes.km(points.get(i - 1), points.get(i));
        return km;
    }

    static double[] latLng(JsonObject address) {
        return new double[]{address.get("lat").getAsDouble(), address.get("long").getAsDouble()};
    }

    static JsonObject coordinate(double[] at) {
        JsonObject c = Accounts.obj("lat", at[0]);
        c.addProperty("long", at[1]);
        c.addProperty("heading", 0.0);
        return c;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
