// Stand-in for the app's backend server: transfers (pre-booked long rides). The drivers of the data
// file bid on a new transfer (events transferBidCreated on <user>/evtnr/transfer); the rider accepts one
// bid; cancelling costs the penalty that the data file's rules give for the time left to the start.
// The driver app's drivers (Drivers) list the open transfers, bid and withdraw their bids on the same
// transfers, and the rider gets their bids as those of the simulated drivers.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Predicate;

public class Transfers {
    private final Store store;
    private final Accounts accounts;
    private final Drivers drivers;
    private final Actions actions;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
    private final Map<Long, JsonObject> transfers = new ConcurrentHashMap<>();
    private final Map<Long, Long> owners = new ConcurrentHashMap<>();
    /** "driver/transfer" of the transfers a driver chose to ignore. */
    private final Set<String> ignored = ConcurrentHashMap.newKeySet();

    Transfers(Store store, Accounts accounts, Drivers drivers, Actions actions) {
        this.store = store;
        this.accounts = accounts;
        this.drivers = drivers;
        this.actions = actions;
    }

    void register(Map<String, Actions.Handler> t) {
        t.put("transferRequest", (user, r) -> {
            Store.Account a = accounts.account(r);
            JsonObject tr = new JsonObject();
            long id = store.nextId();
            tr.addProperty("transferId", id);
            tr.addProperty("transferStatus", "CREATED");
            for (String k : new String[]{"pickup", "destination", "notes", "passengersCount", "baggagesCount", "childSeatCount", "ac", "distance", "duration"}) {
                if (r.has(k)) tr.add(k, r.get(k));
            }
            if (!tr.has("distance") || tr.get("distance").isJsonNull() || tr.get("distance").getAsInt() == 0) {
                double km = Routes.km(Orders.latLng(r.getAsJsonObject("pickup")), Orders.latLng(r.getAsJsonObject("destination")));
                tr.addProperty("distance", Math.round(km * 1000));
                tr.addProperty("duration", Math.round(km / 30 * 3600));
            }
            tr.add("dateTs", r.get("startTs"));
            tr.add("bids", new JsonArray());
            transfers.put(id, tr);
            owners.put(id, a.id);
            clock.schedule(() -> bid(a.id, tr), store.setting("tickMillis").getAsLong(), TimeUnit.MILLISECONDS);
            return Accounts.obj("transferId", id);
        });
        t.put("fetchTransfers", (user, r) -> {
            long id = accounts.account(r).id;
            boolean active = "ACTIVE".equals(r.get("type").getAsString());
            return page(r, tr -> owners.get(tr.get("transferId").getAsLong()) == id && isActive(tr) == active, tr -> tr);
        });
        t.put("fetchTransferDetails", (user, r) -> {
            JsonObject reply = new JsonObject();
            reply.add("transfer", transfer(r));
            return reply;
        });
        t.put("transferAcceptDriver", (user, r) -> {
            JsonObject tr = transfer(r);
            if (!"CREATED".equals(tr.get("transferStatus").getAsString())) return Actions.error("transferConflict");
            JsonObject chosen = bidOf(tr, r.get("driverId").getAsLong());
            if (chosen == null) return Actions.error("transferConflict");
            JsonArray bids = new JsonArray();
            bids.add(chosen);
            tr.add("bids", bids);
            tr.addProperty("transferStatus", "CONFIRMED");
            Store.Account a = accounts.account(r);
            JsonObject card = Payments.find(a.cards, r.get("cardId"));
            if (card != null) tr.add("card", card);
            tr.addProperty("callEnabled", true);
            tr.addProperty("chatEnabled", true);
            return new JsonObject();
        });
        t.put("transferCancel", (user, r) -> {
            JsonObject tr = transfer(r);
            if (!isActive(tr)) return Actions.error("transferConflict");
            tr.addProperty("transferStatus", "CANCELED");
            tr.add("penaltyAmount", r.get("penaltyAmount"));
            return new JsonObject();
        });
        t.put("fetchTransferPenalties", (user, r) ->
                penalties(transfer(r).get("dateTs").getAsInt(), r.get("bidAmount").getAsDouble()));
        t.put("fetchTransferCurrentPenalty", (user, r) -> {
            JsonObject tr = transfer(r);
            JsonArray bids = tr.getAsJsonArray("bids");
            boolean confirmed = !"CREATED".equals(tr.get("transferStatus").getAsString()) && bids.size() > 0;
            double amount = confirmed ? bids.get(0).getAsJsonObject().getAsJsonObject("cost").get("bid").getAsDouble() : 0;
            return penalties(tr.get("dateTs").getAsInt(), amount);
        });
        // "new": the open transfers the driver has not ignored; "own": the active ones it bid on (or won);
        // "history": the ended ones it bid on.
        t.put("fetchDriverTransfers", (user, r) -> {
            long id = driverId(r);
            String type = r.get("type").getAsString();
            return page(r, tr -> switch (type) {
                case "new" -> "CREATED".equals(tr.get("transferStatus").getAsString()) && !ignored.contains(id + "/" + tr.get("transferId"));
                case "own" -> isActive(tr) && bidOf(tr, id) != null;
                default -> !isActive(tr) && bidOf(tr, id) != null;
            }, tr -> driverView(tr, id));
        });
        t.put("fetchDriverTransferDetails", (user, r) -> driverView(driverTransfer(r), driverId(r)));
        t.put("driverTransferBid", (user, r) -> {
            JsonObject driver = drivers.driver(r).data, tr = open(r);
            tr.getAsJsonArray("bids").remove(bidOf(tr, driver.get("id").getAsLong()));
            addBid(owners.get(tr.get("transferId").getAsLong()), tr, driver, r.get("amount").getAsDouble());
            return new JsonObject();
        });
        t.put("driverTransferCancelBid", (user, r) -> {
            long id = driverId(r);
            JsonObject tr = open(r);
            if (!tr.getAsJsonArray("bids").remove(bidOf(tr, id))) return Actions.error("transferConflict");
            JsonObject event = Accounts.obj("action", "transferBidCanceled");
            event.add("transferId", tr.get("transferId"));
            event.addProperty("driverId", id);
            actions.events.publish(owners.get(tr.get("transferId").getAsLong()) + "/evtnr/transfer", event, false);
            return new JsonObject();
        });
        t.put("driverTransferIgnore", (user, r) -> {
            ignored.add(driverId(r) + "/" + driverTransfer(r).get("transferId"));
            return new JsonObject();
        });
    }

    private void bid(long userId, JsonObject tr) {
        double km = tr.has("distance") && !tr.get("distance").isJsonNull() && tr.get("distance").getAsInt() > 0
                ? tr.get("distance").getAsInt() / 1000.0
                : Routes.km(Orders.latLng(tr.getAsJsonObject("pickup")), Orders.latLng(tr.getAsJsonObject("destination")));
        JsonObject tariff = store.tariff("taxi");
        int n = 0;
        for (JsonElement d : store.data.getAsJsonArray("drivers")) {
            double amount = Math.round((tariff.get("initial").getAsDouble() + km * tariff.get("perKm").getAsDouble()) * (1 + 0.1 * n++) * 100) / 100.0;
            addBid(userId, tr, d.getAsJsonObject(), amount);
        }
    }

    /** Adds a driver's bid to the transfer and tells its rider (transferBidCreated). */
    private void addBid(long userId, JsonObject tr, JsonObject driver, double amount) {
        JsonObject cost = Accounts.obj("bid", amount);
        cost.addProperty("commissionPercentage", 10.0);
        cost.addProperty("effective", Math.round(amount * 110) / 100.0);
        JsonObject bid = new JsonObject();
        JsonObject od = Accounts.obj("id", driver.get("id").getAsLong());
        for (String k : new String[]{"firstName", "lastName", "phone", "rating"}) od.add(k, driver.get(k));
        JsonObject vehicle = Accounts.obj("model", driver.get("carModel").getAsString());
        vehicle.add("plateNumber", driver.get("plateNumber"));
        od.add("vehicle", vehicle);
        bid.add("driver", od);
        bid.add("cost", cost);
        bid.addProperty("bidTs", Orders.now());
        tr.getAsJsonArray("bids").add(bid);
        JsonObject event = Accounts.obj("action", "transferBidCreated");
        event.add("transferId", tr.get("transferId"));
        event.add("bid", bid);
        actions.events.publish(userId + "/evtnr/transfer", event, false);
    }

    /** The data file's rules: each penalty applies from its offset (seconds, negative: before the start). */
    private JsonObject penalties(int startTs, double bidAmount) {
        JsonArray list = new JsonArray();
        JsonObject current = Accounts.obj("amount", 0f);
        current.addProperty("threshold", 0);
        for (JsonElement rule : store.setting("transferPenalties").getAsJsonArray()) {
            JsonObject p = Accounts.obj("amount", (float) (Math.round(bidAmount * rule.getAsJsonObject().get("percent").getAsDouble()) / 100.0));
            p.add("threshold", rule.getAsJsonObject().get("threshold"));
            list.add(p);
            if (startTs + p.get("threshold").getAsInt() <= Orders.now() && p.get("amount").getAsFloat() >= current.get("amount").getAsFloat()) current = p;
        }
        JsonObject reply = new JsonObject();
        reply.add("currentPenalty", current);
        reply.add("penalties", list);
        reply.add("baseFee", store.setting("transferBaseFee"));
        return reply;
    }

    private JsonObject transfer(JsonObject r) {
        long owner = accounts.account(r).id;
        JsonElement id = r.get("transferId");
        if (id != null && !id.isJsonNull()) {
            JsonObject tr = transfers.get(id.getAsLong());
            if (tr != null && owners.get(id.getAsLong()) == owner) return tr;
        }
        JsonElement requestId = r.get("requestId");
        if (requestId != null && !requestId.isJsonNull()) {
            for (JsonObject tr : transfers.values()) {
                if (tr.has("requestId") && tr.get("requestId").getAsLong() == requestId.getAsLong()) return tr;
            }
        }
        throw new Actions.Failure("No such transfer");
    }

    /** The reply with the page startIndex..stopIndex of the matching transfers, newest first. */
    private JsonObject page(JsonObject r, Predicate<JsonObject> filter, Function<JsonObject, JsonObject> view) {
        List<JsonObject> list = new ArrayList<>();
        transfers.values().stream().filter(filter)
                .sorted((x, y) -> Long.compare(y.get("transferId").getAsLong(), x.get("transferId").getAsLong()))
                .forEach(list::add);
        int from = r.get("startIndex").getAsInt(), to = r.get("stopIndex").getAsInt() + 1;
        JsonArray page = new JsonArray();
        list.subList(Math.min(from, list.size()), Math.min(Math.max(from, to), list.size())).forEach(tr -> page.add(view.apply(tr)));
        JsonObject reply = new JsonObject();
        reply.add("transfers", page);
        return reply;
    }

    /** A transfer as a driver sees it: its rider, and of the bids only the driver's own. */
    private JsonObject driverView(JsonObject tr, long driverId) {
        JsonObject view = tr.deepCopy();
        view.remove("card");
        JsonArray own = new JsonArray();
        JsonObject bid = bidOf(tr, driverId);
        if (bid != null) own.add(bid);
        view.add("bids", own);
        view.add("client", Drivers.client(store.accounts.get(owners.get(tr.get("transferId").getAsLong()))));
        return view;
    }

    private long driverId(JsonObject r) {
        return drivers.driver(r).data.get("id").getAsLong();
    }

    private JsonObject driverTransfer(JsonObject r) {
        JsonObject tr = transfers.get(r.get("transferId").getAsLong());
        if (tr == null) throw new Actions.Failure("No such transfer");
        return tr;
    }

    /** A transfer that still takes bids. */
    private JsonObject open(JsonObject r) {
        JsonObject tr = driverTransfer(r);
        if (!"CREATED".equals(tr.get("transferStatus").getAsString())) throw new Actions.Failure("transferConflict");
        return tr;
    }

    private static JsonObject bidOf(JsonObject tr, long driverId) {
        for (JsonElement b : tr.getAsJsonArray("bids")) {
            if (b.getAsJsonObject().getAsJsonObject("driver").get("id").getAsLong() == driverId) return b.getAsJsonObject();
        }
        return null;
    }

    private static boolean isActive(JsonObject tr) {
        String s = tr.get("transferStatus").getAsString();
        return s.equals("CREATED") || s.equals("CONFIRMED") || s.equals("IN_PROGRESS");
    }
}
