// Stand-in for the app's backend server: payment methods (cash, cards, vouchers), the payment
// profile, corporate vouchers, and paying for rides. Cards are kept as the app sends them; no payment
// is taken. The card processor is a billing service: its stand-in answers unpaid, unless a test's own
// call (PUT /test/cardProcessor?approve=true on the search API port) lets it approve.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

public class Payments {
    static volatile boolean cardProcessorApproves;

    private final Store store;
    private final Accounts accounts;

    Payments(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    void register(Map<String, Actions.Handler> t) {
        t.put("fetchPaymentMethods", (user, r) -> {
            Store.Account a = accounts.account(r);
            JsonObject reply = Accounts.obj("activeMethod", a.activeMethod);
            reply.add("cards", a.cards);
            reply.add("vouchers", a.vouchers);
            return reply;
        });
        t.put("savePaymentMethod", (user, r) -> {
            Store.Account a = accounts.account(r);
            boolean business = Boolean.TRUE.equals(Accounts.bool(r, "isBusiness"));
            if (r.has("card") && !r.get("card").isJsonNull()) {
                JsonObject card = r.getAsJsonObject("card").deepCopy();
                JsonObject known = find(a.cards, card.get("id"));
                if (known == null) {
                    card.remove("nonce");
                    card.addProperty("id", store.nextId());
                    a.cards.add(card);
                    known = card;
                }
                for (JsonElement c : a.cards) c.getAsJsonObject().addProperty(business ? "activeForBusiness" : "active", false);
                known.addProperty(business ? "activeForBusiness" : "active", true);
            }
            a.activeMethod = r.get("method").getAsString();
            return new JsonObject();
        });
        t.put("deletePaymentMethod", (user, r) -> {
            Store.Account a = accounts.account(r);
            if (r.has("card") && !r.get("card").isJsonNull()) {
                JsonObject card = find(a.cards, r.getAsJsonObject("card").get("id"));
                if (card == null) return Actions.error("No such card");
                a.cards.remove(card);
            }
            if (r.get("methodId").getAsString().equals(a.activeMethod)) a.activeMethod = "Cash";
            return new JsonObject();
        });
        t.put("savePaymentProfile", (user, r) -> {
            accounts.account(r).paymentProfile = r.get("method").getAsString();
            return new JsonObject();
        });
        t.put("retryPayment", (user, r) -> {
            Store.Account a = accounts.account(r);
            if (a.debt == null || a.debt.get("paymentId").getAsLong() != r.get("paymentId").getAsLong()) {
                return Actions.error("No such payment");
            }
            if (find(a.cards, r.get("cardId")) == null) return Actions.error("No such card");
            if (!charge(a.debt.get("value").getAsDouble())) {
                JsonObject e = Actions.error("paymentFailed");
                e.addProperty("errorCode", 402);
                return e;
            }
            a.debt = null;
            return new JsonObject();
        });
        t.put("requestFloatingVoucher", (user, r) -> {
            Store.Account a = accounts.account(r);
            int id = r.get("floatingVoucherId").getAsInt();
            for (JsonElement v : store.data.getAsJsonArray("floatingVouchers")) {
                if (v.getAsJsonObject().get("id").getAsInt() != id) continue;
                if (find(a.vouchers, v.getAsJsonObject().get("id")) != null) return Actions.error("existingEnrollment");
                a.vouchers.add(v.deepCopy());
                return new JsonObject();
            }
            return Actions.error("No such voucher");
        });
        t.put("fetchAddressDestinations", (user, r) -> {
            Store.Account a = accounts.account(r);
            JsonObject voucher = find(a.vouchers, r.get("transferId"));
            if (voucher == null) return Actions.error("voucherNotValid");
            JsonObject reply = new JsonObject();
            reply.add("location", voucher.get("location"));
            reply.add("destinations", voucher.get("destinations"));
            return reply;
        });
    }

    /** Pays a finished ride: cash and vouchers are settled by the driver; a card goes to the card processor. */
    void payRide(Store.Account a, long orderId, JsonObject request, double amount) {
        if (!"Card".equalsIgnoreCase(Accounts.str(request, "paymentMethod")) || charge(amount)) return;
        JsonObject debt = Accounts.obj("value", amount);
        debt.addProperty("paymentId", orderId);
        a.debt = debt;
    }

    private static boolean charge(double amount) {
        return cardProcessorApproves && amount >= 0;
    }

    static JsonObject find(JsonArray list, JsonElement id) {
        if (id == null || id.isJsonNull()) return null;
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) return e.getAsJsonObject();
        }
        return null;
    }
}
