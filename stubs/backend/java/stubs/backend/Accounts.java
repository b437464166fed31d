// Stand-in for the app's backend server: accounts. SMS and e-mail codes go to the backend's own log
// files (sms.log, mail.log: the stand-ins for the SMS and mail gateways), registration, login with the
// statuses the app routes on, profile, consents, favourite addresses, payment methods, billing details,
// referrals, feedback and account deletion.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class Accounts {
    private final Store store;
    private final Path logDir;
    private final SecureRandom random = new SecureRandom();

    Accounts(Store store, Path logDir) {
        this.store = store;
        this.logDir = logDir;
    }

    void register(Map<String, Actions.Handler> t) {
        t.put("requestSmsCode", (user, r) -> {
            String phone = r.get("phone").getAsString();
            Store.Account a = store.byPhone(phone);
            if (a == null) a = store.newAccount(phone);
            a.smsCode = code();
            log("sms.log", phone + " " + a.smsCode);
            return obj("userId", a.id);
        });
        t.put("clientRegister", (user, r) -> {
            Store.Account a = store.accounts.get(r.get("userId").getAsLong());
            if (a == null || !a.phone.equals(r.get("phone").getAsString())) return Actions.error("clientNotRegistered");
            if (a.smsCode == null || a.smsCode != r.get("smsCode").getAsInt()) return Actions.error("invalidCode");
            a.smsCode = null;
            a.registered = true;
            return profile(a);
        });
        t.put("clientLogin", (user, r) -> {
            Store.Account a = account(r);
            if (Boolean.TRUE.equals(bool(r, "termsCondsAccepted"))) a.termsVersion = store.termsVersion();
            if (Boolean.TRUE.equals(bool(r, "privacyPolAccepted"))) a.privacyVersion = store.privacyVersion();
            a.instance = str(r, "identifier");
            JsonObject reply = profile(a);
            reply.addProperty("rating", a.rating);
            reply.addProperty("sessionTimeout", 3600);
            reply.addProperty("acceptTimeout", 30);
            reply.addProperty("pollInterval", 2);
            JsonObject location = obj("minDistance", 5);
            location.addProperty("minTime", 1000);
            reply.add("locationUpdate", location);
            reply.add("cancelReasons", store.setting("cancelReasons"));
            reply.add("chatSuggestions", store.setting("chatSuggestions"));
            reply.add("allowedPaymentTypes", store.setting("allowedPaymentTypes"));
            reply.add("broadcastGroups", store.setting("broadcastGroups"));
            reply.addProperty("paymentProfile", a.paymentProfile);
            reply.addProperty("termsCondsVersion", String.valueOf(store.termsVersion()));
            reply.addProperty("termsCondsNewV", a.termsVersion < store.termsVersion());
            reply.addProperty("privacyPolicyVersion", String.valueOf(store.privacyVersion()));
            reply.addProperty("privacyPolicyNewV", a.privacyVersion < store.privacyVersion());
            reply.addProperty("emailConfirmed", a.emailConfirmed);
            reply.add("vouchers", a.vouchers);
            if (a.debt != null) reply.add("debt", a.debt);
            return reply;
        });
        t.put("clientUpdate", (user, r) -> {
            Store.Account a = account(r);
            String email = str(r, "email");
            boolean changed = email != null && !email.equals(a.email);
            a.firstName = str(r, "name");
            a.lastName = str(r, "surname");
            a.email = email;
            if (changed) {
                a.emailConfirmed = false;
                sendVerification(a);
            }
            String photo = str(r, "photoUrl");
            if (photo != null) a.photoUrl = photo.startsWith("http") ? photo : Backend.FILES_URL + "/" + photo;
            return obj("photoUrl", a.photoUrl);
        });
        t.put("fetchUploadUrl", (user, r) ->
                obj("url", Backend.FILES_URL + "/" + str(r, "bucket") + "/" + str(r, "path")));
        t.put("userOffline", (user, r) -> {
            Store.Account a = store.accounts.get(r.get("userId").getAsLong());
            if (a != null && r.has("clearTokenForIdentifier") && !r.get("clearTokenForIdentifier").isJsonNull()) a.instance = null;
            return null;
        });
        t.put("fetchEmailStatus", (user, r) -> obj("valid", account(r).emailConfirmed));
        t.put("validateEmail", (user, r) -> {
            sendVerification(account(r));
            return new JsonObject();
        });
        t.put("deleteClient", (user, r) -> {
            Store.Account a = account(r);
            if (a.debt != null) {
                JsonObject e = Actions.error("positiveDebt");
                e.add("value", a.debt.get("value"));
                e.add("paymentId", a.debt.get("paymentId"));
                return e;
            }
            if (!r.has("smsCode") || r.get("smsCode").isJsonNull()) {
                a.smsCode = code();
                log("sms.log", a.phone + " " + a.smsCode);
                return obj("status", 0);
            }
            if (a.smsCode == null || a.smsCode != r.get("smsCode").getAsInt()) return Actions.error("invalidCode");
            store.delete(a);
            return obj("status", 1);
        });
        t.put("saveFavoriteAddress", (user, r) -> {
            account(r).favourites.put(r.get("alias").getAsString(), r.get("address"));
            return new JsonObject();
        });
        t.put("updateFavoriteAddress", (user, r) -> {
            Map<String, JsonElement> f = account(r).favourites;
            JsonElement old = f.get(r.get("alias").getAsString());
            if (old == null) return Actions.error("No favourite address " + r.get("alias").getAsString());
            Map<String, JsonElement> next = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : f.entrySet()) {
                if (!e.getKey().equals(r.get("alias").getAsString())) next.put(e.getKey(), e.getValue());
                else next.put(str(r, "newAlias") != null ? str(r, "newAlias") : e.getKey(),
                        r.has("address") && !r.get("address").isJsonNull() ? r.get("address") : old);
            }
            f.clear();
            f.putAll(next);
            return new JsonObject();
        });
        t.put("deleteFavoriteAddress", (user, r) -> {
            account(r).favourites.remove(r.get("alias").getAsString());
            return new JsonObject();
        });
        t.put("migrateFavoriteAddresses", (user, r) -> {
            Store.Account a = account(r);
            for (JsonElement e : r.getAsJsonArray("addresses")) {
                a.favourites.putIfAbsent(e.getAsJsonObject().get("alias").getAsString(), e.getAsJsonObject().get("address"));
            }
            return new JsonObject();
        });
        t.put("fetchFavoriteAddresses", (user, r) -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> e : account(r).favourites.entrySet()) {
                JsonObject f = obj("alias", e.getKey());
                f.add("address", e.getValue());
                list.add(f);
            }
            JsonObject reply = new JsonObject();
            reply.add("addresses", list);
            return reply;
        });
        t.put("fetchCallInfo", (user, r) -> obj("callerMask", store.setting("callCenterPhone").getAsString()));
        t.put("sendAppFeedback", (user, r) -> {
            Store.Account a = account(r);
            a.feedback.add(str(r, "comment"));
            log("feedback.log", a.id + " " + str(r, "comment"));
            return new JsonObject();
        });
        t.put("fetchActiveCampaigns", (user, r) -> {
            Store.Account a = account(r);
            JsonObject referral = store.setting("referral").deepCopy().getAsJsonObject();
            referral.addProperty("refCount", store.referralsOf(a.id));
            JsonObject reply = new JsonObject();
            reply.add("referral", referral);
            reply.add("discount", new JsonArray());
            return reply;
        });
        t.put("recordReferral", (user, r) -> {
            Store.Account a = account(r);
            if (a.referrer != null) return Actions.error("Referral already recorded");
            a.referrer = r.get("referrerId").getAsLong();
            return new JsonObject();
        });
        t.put("fetchBillingInfo", (user, r) -> account(r).billing.deepCopy());
        t.put("saveBillingInfo", (user, r) -> {
            Store.Account a = account(r);
            JsonObject billing = new JsonObject();
            for (String k : new String[]{"company", "individual", "billingMethod"}) {
                if (r.has(k) && !r.get(k).isJsonNull()) billing.add(k, r.get(k));
            }
            long id = 0;
            if (billing.has("company")) {
                JsonObject company = billing.getAsJsonObject("company");
                id = company.has("id") && !company.get("id").isJsonNull() ? company.get("id").getAsLong() : store.nextId();
                company.addProperty("id", id);
            }
            a.billing = billing;
            return obj("billingCompanyId", id);
        });
        t.put("clearBillingInfo", (user, r) -> {
            account(r).billing = new JsonObject();
            return new JsonObject();
        });
    }

    Store.Account account(JsonObject r) {
        long id = r.has("userId") && !r.get("userId").isJsonNull() ? r.get("userId").getAsLong()
                : r.has("clientId") ? r.get("clientId").getAsLong() : 0;
        Store.Account a = store.accounts.get(id);
        if (a == null || !a.registered) throw new Actions.Failure("clientNotRegistered");
        return a;
    }

    private JsonObject profile(Store.Account a) {
        JsonObject p = obj("userId", a.id);
        p.addProperty("firstName", a.firstName);
        p.addProperty("lastName", a.lastName);
        p.addProperty("email", a.email);
        p.addProperty("phone", a.phone);
        p.addProperty("photoUrl", a.photoUrl);
        return p;
    }

    private void sendVerification(Store.Account a) {
        a.emailCode = code();
        log("mail.log", a.email + " " + a.emailCode);
    }

    private int code() {
        return 1000 + random.nextInt(9000);
    }

    private void log(String file, String line) {
        try {
            Files.writeString(logDir.resolve(file), line + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, (String) value);
        return o;
    }

    static String str(JsonObject r, String key) {
        return r.has(key) && !r.get(key).isJsonNull() ? r.get(key).getAsString() : null;
    }

    static Boolean bool(JsonObject r, String key) {
        return r.has(key) && !r.get(key).isJsonNull() ? r.get(key).getAsBoolean() : null;
    }
}
