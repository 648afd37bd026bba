// Part of the small stand-in for the conference server (see StubServer), written from the app's
// callers. Holds the seed data (stubs/data/seed.json) and all in-memory state: conferences with
// their versioned collections, accounts and their memberships, tokens and uploaded files.
// Every item of a collection carries "version" and "status"; a change gives the item the next
// version of its conference, a delete sets status "d", so delta sync is "items newer than v".
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    final List<JsonObject> groups = new ArrayList<>();
    final Map<String, Conf> conferences = new LinkedHashMap<>();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<JsonObject> statistics = new ArrayList<>();
    final List<String> crashReports = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    final long tokenTtlMillis;
    private int nextId = 500000;

    static final class Conf {
        String slug;
        String groupGuid;
        JsonObject meta;
        JsonObject config;
        JsonArray registerForm;
        final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();
        int version;
        final Map<Integer, Map<Integer, Integer>> agendaSeats = new HashMap<>();
        final Map<Integer, Set<Integer>> filledSurveys = new HashMap<>();
        final Map<Integer, Set<Integer>> articleVotes = new HashMap<>();
        final Map<Integer, Set<Integer>> activityRegistrations = new HashMap<>();
        final Map<Integer, Map<Integer, String>> productRegistrations = new HashMap<>();
        final Map<Integer, Map<Integer, Double>> bids = new HashMap<>();
        final Map<Integer, Set<Integer>> questionVotes = new HashMap<>();
        final Map<Integer, Set<Integer>> blockedSlots = new HashMap<>();
        final Map<String, JsonObject> registrations = new HashMap<>();
        final List<JsonObject> surveyAnswers = new ArrayList<>();
        final List<JsonObject> rates = new ArrayList<>();
        final List<JsonObject> feedback = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
        final List<JsonObject> userActions = new ArrayList<>();

        List<JsonObject> coll(String name) {
            return colls.computeIfAbsent(name, k -> new ArrayList<>());
        }

        JsonObject find(String name, int id) {
            for (JsonObject o : coll(name)) {
                if (o.has("id") && o.get("id").getAsInt() == id) {
                    return o;
                }
            }
            return null;
        }

        /** Gives the item the next version of this conference. */
        JsonObject touch(JsonObject item) {
            version++;
            item.addProperty("version", version);
            return item;
        }

        void delete(JsonObject item) {
            item.addProperty("status", "d");
            touch(item);
        }

        /** Items of the collection newer than the client's version, deleted ones included. */
        JsonArray since(String name, int clientVersion) {
            JsonArray out = new JsonArray();
            for (JsonObject o : coll(name)) {
                if (o.get("version").getAsInt() > clientVersion) {
                    out.add(o);
                }
            }
            return out;
        }

        int current(String name) {
            int max = 0;
            for (JsonObject o : coll(name)) {
                max = Math.max(max, o.get("version").getAsInt());
            }
            return max;
        }

        JsonArray live(String name) {
            JsonArray out = new JsonArray();
            for (JsonObject o : coll(name)) {
                if (!"d".equals(str(o, "status"))) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    static final class Account {
        JsonObject profile;
        String password;
        String phone;
        boolean changePassword;
        boolean active = true;
        String resetCode;
        String lastSlug;
        final Map<String, Membership> memberships = new LinkedHashMap<>();
        final Set<String> pushTokens = new LinkedHashSet<>();

        int id() {
            return profile.get("id").getAsInt();
        }

        boolean isAdmin() {
            String role = str(profile, "role");
            return profile.has("admin") && profile.get("admin").getAsBoolean()
                    || "ROLE_BACKEND".equals(role) || "ROLE_SUPER_ADMIN".equals(role);
        }
    }

    static final class Membership {
        JsonArray groups = new JsonArray();
        JsonArray tags = new JsonArray();
        boolean isPublic = true;
        boolean emailNotifications = true;
        int points;
        final Set<String> awarded = new LinkedHashSet<>();
        JsonObject extra = new JsonObject();
    }

    static final class Token {
        final int userId;
        final long expiresAt;
        final String pair;

        Token(int userId, long expiresAt, String pair) {
            this.userId = userId;
            this.expiresAt = expiresAt;
            this.pair = pair;
        }
    }

    Store(Path seedFile, long tokenTtlMillis) throws IOException {
        this.tokenTtlMillis = tokenTtlMillis;
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        // The seed is written as of its "_asOf" day: every date in it moves by the days from then to today.
        long days = ChronoUnit.DAYS.between(LocalDate.parse(str(seed, "_asOf")), LocalDate.now(ZoneOffset.UTC));
        shiftDates(seed, days);
        for (JsonElement g : seed.getAsJsonArray("groups")) {
            groups.add(g.getAsJsonObject());
        }
        for (JsonElement c : seed.getAsJsonArray("conferences")) {
            JsonObject cj = c.getAsJsonObject();
            Conf conf = new Conf();
            conf.slug = str(cj, "slug");
            conf.groupGuid = str(cj, "_group");
            conf.meta = cj;
            conf.config = cj.getAsJsonObject("_config");
            conf.registerForm = cj.has("_registerForm") ? cj.getAsJsonArray("_registerForm") : new JsonArray();
            JsonObject data = cj.getAsJsonObject("_data");
            for (Map.Entry<String, JsonElement> e : data.entrySet()) {
                List<JsonObject> list = conf.coll(e.getKey());
                JsonElement value = e.getValue();
                if (value.isJsonObject()) {
                    list.add(value.getAsJsonObject());
                } else {
                    for (JsonElement item : value.getAsJsonArray()) {
                        list.add(item.getAsJsonObject());
                    }
                }
                for (JsonObject item : list) {
                    if (!item.has("version")) {
                        item.addProperty("version", 1);
                    }
                    if (!item.has("status")) {
                        item.addProperty("status", "a");
                    }
                    conf.version = Math.max(conf.version, item.get("version").getAsInt());
                    if (item.has("id")) {
                        nextId = Math.max(nextId, item.get("id").getAsInt() + 1);
                    }
                }
            }
            conferences.put(conf.slug, conf);
        }
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            JsonObject aj = a.getAsJsonObject().deepCopy();
            Account account = new Account();
            account.password = str(aj, "_password");
            account.phone = str(aj, "_phone");
            account.active = !aj.has("_active") || aj.get("_active").getAsBoolean();
            aj.remove("_active");
            JsonObject memberships = aj.getAsJsonObject("_memberships");
            aj.remove("_password");
            aj.remove("_phone");
            aj.remove("_memberships");
            account.profile = aj;
            for (Map.Entry<String, JsonElement> m : memberships.entrySet()) {
                JsonObject mj = m.getValue().getAsJsonObject();
                Membership membership = new Membership();
                if (mj.has("groups")) {
                    membership.groups = mj.getAsJsonArray("groups");
                }
                if (mj.has("tags")) {
                    membership.tags = mj.getAsJsonArray("tags");
                }
                if (mj.has("points")) {
                    membership.points = mj.get("points").getAsInt();
                }
                if (mj.has("extra")) {
                    membership.extra = mj.getAsJsonObject("extra");
                }
                account.memberships.put(m.getKey(), membership);
                if (account.lastSlug == null) {
                    account.lastSlug = m.getKey();
                }
            }
            accounts.put(account.id(), account);
            nextId = Math.max(nextId, account.id() + 1);
            for (String slug : account.memberships.keySet()) {
                Conf conf = conferences.get(slug);
                if (conf != null) {
                    JsonObject p = participantOf(account, conf);
                    p.addProperty("version", 1);
                    conf.coll("participants").add(p);
                }
            }
        }
    }

    /** Moves every date of the seed by whole days: "yyyy-MM-dd..." strings and epoch seconds (integers from 1e9 to 4e9). */
    static void shiftDates(JsonElement e, long days) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (!v.isJsonPrimitive()) {
                    shiftDates(v, days);
                } else if (v.getAsJsonPrimitive().isString() && v.getAsString().matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                    String s = v.getAsString();
                    m.setValue(new JsonPrimitive(LocalDate.parse(s.substring(0, 10)).plusDays(days) + s.substring(10)));
                } else if (v.getAsJsonPrimitive().isNumber() && v.getAsDouble() >= 1e9 && v.getAsDouble() < 4e9
                        && v.getAsDouble() == Math.rint(v.getAsDouble())) {
                    m.setValue(new JsonPrimitive(v.getAsLong() + days * 86400L));
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                shiftDates(item, days);
            }
        }
    }

    static Path defaultSeed() {
        String prop = System.getProperty("stub.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        return Paths.get("stubs", "data", "seed.json");
    }

    int newId() {
        return nextId++;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int fallback) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    Conf conferenceByCode(String code) {
        for (Conf c : conferences.values()) {
            if (code.equals(str(c.meta, "_eventCode"))) {
                return c;
            }
        }
        return null;
    }

    JsonObject group(String guidOrSlug) {
        for (JsonObject g : groups) {
            if (guidOrSlug.equals(str(g, "_guid").replace("-", "")) || guidOrSlug.equals(str(g, "slug"))) {
                return g;
            }
        }
        return null;
    }

    Account accountByLogin(String login) {
        if (login == null) {
            return null;
        }
        String digits = login.replaceAll("[^0-9]", "");
        for (Account a : accounts.values()) {
            if (login.equalsIgnoreCase(str(a.profile, "_email")) || login.equalsIgnoreCase(str(a.profile, "email"))
                    || (!str(a.profile, "nick").isEmpty() && login.equalsIgnoreCase(str(a.profile, "nick")))
                    || (digits.length() >= 6 && a.phone != null && digits.equals(a.phone.replaceAll("[^0-9]", "")))) {
                return a;
            }
        }
        return null;
    }

    String newSecret(String prefix) {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** Issues an access token and a refresh token, as the app's login and refresh expect. */
    JsonObject issueTokens(Account account) {
        String access = newSecret("at.");
        String refresh = newSecret("rt.");
        accessTokens.put(access, new Token(account.id(), System.currentTimeMillis() + tokenTtlMillis, refresh));
        refreshTokens.put(refresh, new Token(account.id(), Long.MAX_VALUE, access));
        JsonObject out = new JsonObject();
        out.addProperty("token", access);
        out.addProperty("refresh_token", refresh);
        return out;
    }

    /** The participant entry of an account in a conference, as parseParticipant reads it. */
    JsonObject participantOf(Account account, Conf conf) {
        JsonObject pr = account.profile;
        Membership m = account.memberships.get(conf.slug);
        JsonObject p = new JsonObject();
        p.addProperty("id", account.id());
        for (String k : new String[]{"nick", "firstName", "lastName", "title", "company", "bio", "photo", "socialFacebook",
                "socialTwitter", "socialGoogle", "socialLinkedin", "socialYouTube", "socialInstagram", "socialXing",
                "socialEndomondo", "link", "vatId", "contactEmail", "contactPhone"}) {
            p.addProperty(k, str(pr, k));
        }
        boolean isPublic = m != null && m.isPublic;
        p.addProperty("is_public", isPublic);
        p.addProperty("gamification_points", m == null ? 0 : m.points);
        p.addProperty("checkedIn", 0);
        JsonArray groupIds = new JsonArray();
        if (m != null) {
            for (JsonElement g : m.groups) {
                groupIds.add(g.getAsInt());
            }
        }
        p.add("usersGroup", groupIds);
        p.addProperty("hotelMatchGroups", "");
        p.add("tags", m == null ? new JsonArray() : m.tags.deepCopy());
        p.addProperty("status", m == null ? "d" : "a");
        return p;
    }

    /** Rewrites the participant entry of the account in every conference it belongs to. */
    void refreshParticipant(Account account) {
        for (Conf conf : conferences.values()) {
            JsonObject old = conf.find("participants", account.id());
            if (old == null && !account.memberships.containsKey(conf.slug)) {
                continue;
            }
            JsonObject fresh = participantOf(account, conf);
            if (old != null) {
                conf.coll("participants").remove(old);
            }
            conf.coll("participants").add(conf.touch(fresh));
        }
    }
}
