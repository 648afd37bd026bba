// Part of the small stand-in for the conference server (see StubServer), written from the app's
// callers: the event catalogue (ConferenceManager), conference config (ConferenceConfig), and the
// account requests of UserApi and the login/register/reset screens, with their tokens.
package stubs;

import static stubs.StubServer.error;
import static stubs.StubServer.ok;
import static stubs.StubServer.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import stubs.StubServer.Auth;
import stubs.StubServer.Call;
import stubs.StubServer.Reply;

final class AccountApi {
    private final StubServer server;
    private final Store store;

    AccountApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.global("GET", "*/conference-group.json", Auth.PUBLIC, this::conferenceGroup);
        server.route("GET", "config/android.json", Auth.OPTIONAL, this::config);
        server.route("GET", "certificate.json", Auth.USER, this::certificate);
        server.global("POST", "login_check", Auth.PUBLIC, this::login);
        server.global("POST", "token/refresh", Auth.PUBLIC, this::refresh);
        server.global("POST", "resend.json", Auth.PUBLIC, this::resend);
        server.global("POST", "*/reset-password.json", Auth.PUBLIC, this::sendResetCode);
        server.global("POST", "reset-password.json", Auth.PUBLIC, this::resetPassword);
        server.global("POST", "register.json", Auth.PUBLIC, this::registerAccount);
        server.global("POST", "check-security-code.json", Auth.USER, this::securityCode);
        server.global("POST", "*/check-security-code.json", Auth.USER, this::securityCode);
        server.route("POST", "check-general-password.json", Auth.OPTIONAL, this::generalPassword);
        server.joining("GET", "user.json", Auth.USER, this::getUser);
        server.joining("POST", "user.json", Auth.USER, this::postUser);
        server.route("GET", "#/user-with-tags.json", Auth.USER, this::userWithTags);
        server.route("POST", "change-public.json", Auth.USER, this::changePublic);
        server.joining("POST", "push.json", Auth.USER, this::pushToken);
        server.joining("POST", "logout.json", Auth.USER, this::logout);
        server.joining("POST", "forced-password-change.json", Auth.USER, this::forcedPassword);
        server.joining("POST", "gamification-array.json", Auth.USER, this::gamification);
        server.route("POST", "user-action/set.json", Auth.USER, this::userAction);
        server.global("POST", "statistics/send.json", Auth.OPTIONAL, this::statistics);
    }

    // ---- event catalogue and config ----

    /** ConferenceManager: {"conference_group": {group fields..., "conferences": [...]}} by group or 6-digit code. */
    private Reply conferenceGroup(Call call) {
        String code = call.s(0);
        JsonObject group = store.group(code);
        Store.Conf only = null;
        if (group == null) {
            only = store.conferenceByCode(code);
            if (only == null) {
                return status(404, "No conference group or event code " + code);
            }
            for (JsonObject g : store.groups) {
                if (Store.str(g, "_guid").equals(only.groupGuid)) {
                    group = g;
                }
            }
        }
        JsonObject out = group.deepCopy();
        JsonArray conferences = new JsonArray();
        for (Store.Conf c : store.conferences.values()) {
            if (only != null ? c == only : c.groupGuid.equals(Store.str(group, "_guid"))) {
                conferences.add(c.meta);
            }
        }
        out.add("conferences", conferences);
        JsonObject body = new JsonObject();
        body.add("conference_group", out);
        return ok(body);
    }

    /** user/{slug}/certificate.json: the participant's certificate as a one-page PDF (404 without one). */
    private Reply certificate(Call call) {
        Store.Membership m = call.user.memberships.get(call.conf.slug);
        if (m == null || Store.num(m.extra, "certificateUrl", 0) != 1) {
            return status(404, "No certificate");
        }
        String text = "Certificate of participation: " + Store.str(call.user.profile, "firstName") + " "
                + Store.str(call.user.profile, "lastName") + ", " + Store.str(call.conf.meta, "name");
        String stream = "BT /F1 18 Tf 40 400 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 842 595] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int at = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(at).append("\n%%EOF\n");
        return new Reply(200, pdf.toString().getBytes(StandardCharsets.US_ASCII), "application/pdf");
    }

    /** ConferenceConfig.fetchConfig: {"config": {...}} (languages, colours, menu, modules, groups, banner). */
    private Reply config(Call call) {
        JsonObject body = new JsonObject();
        body.add("config", call.conf.config);
        return ok(body);
    }

    // ---- login and tokens ----

    /** login_check with e-mail, phone or nick as username and the password: {"token", "refresh_token"}. */
    private Reply login(Call call) {
        String login = call.field("username");
        if (login.isEmpty()) {
            login = call.field("email").isEmpty() ? call.field("phone") : call.field("email");
        }
        Store.Account account = store.accountByLogin(login.trim());
        if (account == null || !account.password.equals(call.field("password"))) {
            return status(401, "Bad credentials");
        }
        if (!account.active) {
            return error(401, 903, "username", "Account not activated");
        }
        return ok(store.issueTokens(account));
    }

    /** token/refresh {refresh_token}: a new pair; the old access token stops working. */
    private Reply refresh(Call call) {
        Store.Token old = store.refreshTokens.remove(call.field("refresh_token"));
        if (old == null || !store.accounts.containsKey(old.userId)) {
            return status(401, "Invalid JWT Token");
        }
        store.accessTokens.remove(old.pair);
        return ok(store.issueTokens(store.accounts.get(old.userId)));
    }

    // ---- account: register, activation, password reset ----

    /** register.json (multipart): email, plainPassword, nick or first/last name, isPublic, guid, photo. */
    private Reply registerAccount(Call call) {
        String email = call.field("email").trim();
        String nick = call.field("nick").trim();
        if (email.isEmpty() || call.field("plainPassword").isEmpty()) {
            return error(400, 950, "email", "E-mail and password are required");
        }
        if (store.accountByLogin(email) != null) {
            return error(400, 953, "email", "E-mail already used");
        }
        if (!nick.isEmpty() && store.accountByLogin(nick) != null) {
            return error(400, 953, "nick", "Nick already used");
        }
        JsonObject group = store.group(call.field("guid"));
        if (group != null && group.has("can_register") && !group.get("can_register").getAsBoolean()) {
            return error(400, 1009, null, "Registration is not allowed");
        }
        Store.Account account = new Store.Account();
        JsonObject profile = new JsonObject();
        profile.addProperty("id", store.newId());
        profile.addProperty("_email", email);
        profile.addProperty("contactEmail", email);
        profile.addProperty("nick", nick);
        profile.addProperty("firstName", call.field("firstName"));
        profile.addProperty("lastName", call.field("lastName"));
        profile.addProperty("role", "ROLE_USER");
        profile.addProperty("admin", false);
        String photo = server.saveUpload(call, "photo");
        profile.addProperty("photo", photo == null ? "" : photo);
        account.profile = profile;
        account.password = call.field("plainPassword");
        boolean isPublic = !"false".equals(call.field("isPublic"));
        for (Store.Conf c : store.conferences.values()) {
            if (call.conf == c || (call.conf == null && (group == null || c.groupGuid.equals(Store.str(group, "_guid"))))) {
                Store.Membership m = new Store.Membership();
                m.isPublic = isPublic;
                account.memberships.put(c.slug, m);
                if (account.lastSlug == null) {
                    account.lastSlug = c.slug;
                }
            }
        }
        store.accounts.put(account.id(), account);
        store.refreshParticipant(account);
        JsonObject body = new JsonObject();
        body.add("user", publicProfile(account));
        return ok(body);
    }

    /** resend.json {email, guid}: 921 for an unknown e-mail, 991 when the account is active already. */
    private Reply resend(Call call) {
        Store.Account account = store.accountByLogin(call.field("email"));
        if (account == null) {
            return error(400, 921, "email", "No account with this e-mail");
        }
        if (!account.active) {
            System.out.println("Activation e-mail sent again to " + Store.str(account.profile, "_email"));
            return ok();
        }
        return error(400, 991, "email", "Account is active");
    }

    /** email|sms/reset-password.json {email|phone, guid}: makes a reset code (printed on the console). */
    private Reply sendResetCode(Call call) {
        String kind = call.s(0);
        if (!"email".equals(kind) && !"sms".equals(kind)) {
            return status(404, "Unknown reset channel " + kind);
        }
        String login = "sms".equals(kind) ? call.field("phone") : call.field("email");
        Store.Account account = store.accountByLogin(login);
        if (account == null) {
            return error(400, 922, "sms".equals(kind) ? "phone" : "email", "No such account");
        }
        account.resetCode = String.format("%06d", store.random.nextInt(1000000));
        System.out.println("[stub] password reset code for " + login + ": " + account.resetCode);
        return ok();
    }

    /** reset-password.json {email|phone, new, token, guid}: 994 for a wrong code. */
    private Reply resetPassword(Call call) {
        String login = call.field("email").isEmpty() ? call.field("phone") : call.field("email");
        Store.Account account = store.accountByLogin(login);
        if (account == null || account.resetCode == null || !account.resetCode.equals(call.field("token"))) {
            return error(400, 994, "token", "Invalid code");
        }
        account.password = call.field("new");
        account.resetCode = null;
        return ok();
    }

    // ---- access codes ----

    /** [{slug}/]check-security-code.json {code, guid}: the named conference's access code, else one of the group's; the right code makes the user its member. */
    private Reply securityCode(Call call) {
        String code = call.field("code").replace("-", "").trim();
        String guid = call.field("guid");
        for (Store.Conf c : store.conferences.values()) {
            boolean inGroup = call.conf != null ? c == call.conf : guid.isEmpty() || c.groupGuid.replace("-", "").equals(guid.replace("-", ""));
            if (inGroup && !code.isEmpty() && code.equals(Store.str(c.meta, "_securityCode"))) {
                call.user.memberships.putIfAbsent(c.slug, new Store.Membership());
                store.refreshParticipant(call.user);
                JsonObject body = new JsonObject();
                body.addProperty("conference", c.slug);
                return ok(body);
            }
        }
        return error(400, 1018, "code", "Incorrect code");
    }

    /** {slug}/check-general-password.json {password}: the conference's check-in password. */
    private Reply generalPassword(Call call) {
        if (call.field("password").equals(Store.str(call.conf.meta, "_generalPassword"))) {
            return ok();
        }
        return status(403, "Incorrect password");
    }

    // ---- user data ----

    /** The global profile that user.json returns and UserApi.getUserProfile reads. */
    static JsonObject publicProfile(Store.Account account) {
        JsonObject p = new JsonObject();
        JsonObject src = account.profile;
        p.addProperty("id", account.id());
        for (String k : new String[]{"nick", "contactEmail", "socialFacebook", "socialLinkedin", "socialTwitter",
                "socialYouTube", "socialInstagram", "socialXing", "socialEndomondo", "firstName", "lastName", "title",
                "company", "bio", "photo", "contactPhone", "customType", "customType2", "customRegion", "registrationId"}) {
            if (!"registrationId".equals(k) || !Store.str(src, k).isEmpty()) {
                p.addProperty(k, Store.str(src, k));
            }
        }
        p.addProperty("administratedByMM", false);
        p.addProperty("changePassword", account.changePassword);
        return p;
    }

    /** The conference user (user-with-tags.json "user"), with the keys UserApi and UserKt read. */
    static JsonObject conferenceUser(Store.Account account, Store.Conf conf) {
        Store.Membership m = account.memberships.get(conf.slug);
        if (m == null) {
            m = new Store.Membership();
        }
        JsonObject u = publicProfile(account);
        m.extra.entrySet().forEach(e -> u.add(e.getKey(), e.getValue())); // the business card kept for this conference
        u.addProperty("link", Store.str(account.profile, "link"));
        u.addProperty("role", Store.str(account.profile, "role"));
        u.addProperty("admin", account.isAdmin());
        u.addProperty("isPublic", m.isPublic);
        u.addProperty("emailNotifications", m.emailNotifications);
        u.addProperty("gamification_points", m.points);
        u.addProperty("registered", account.memberships.containsKey(conf.slug));
        u.addProperty("certificateUrl", Store.num(m.extra, "certificateUrl", 0));
        u.addProperty("speakerId", Store.num(account.profile, "speakerId", 0));
        for (String k : new String[]{"hotel", "hotelRoom", "tableNumber"}) {
            u.addProperty(k, Store.str(m.extra, k));
        }
        JsonArray groups = new JsonArray();
        for (JsonElement id : m.groups) {
            JsonObject g = conf.find("user_groups", id.getAsInt());
            if (g != null) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", g.get("id").getAsInt());
                entry.addProperty("name", Store.str(g, "name"));
                entry.addProperty("slug", Store.str(g, "slug"));
                groups.add(entry);
            }
        }
        u.add("groups", groups);
        u.add("tags", m.tags.deepCopy());
        JsonArray blocked = new JsonArray();
        for (int slot : conf.blockedSlots.getOrDefault(account.id(), Collections.emptySet())) {
            blocked.add(slot);
        }
        u.add("blockedTerms", blocked);
        return u;
    }

    /** GET user.json: {"user": profile}. */
    private Reply getUser(Call call) {
        JsonObject body = new JsonObject();
        body.add("user", publicProfile(call.user));
        return ok(body);
    }

    /**
     * POST user.json. Under the user URL: a multipart profile update, or a password change
     * {nick, current, new} (990 for a wrong current password). Under the conference URL: joins the
     * conference and stores the sent fields (tags, emailNotifications, the business card: kept for the conference,
     * written to the profile only when "update" asks).
     */
    private Reply postUser(Call call) {
        Store.Account account = call.user;
        JsonObject body = new JsonObject();
        if (call.userScope && call.isMultipart()) {
            for (Map.Entry<String, String> f : call.form().fields.entrySet()) {
                if (!"photo".equals(f.getKey()) && !"current".equals(f.getKey())) {
                    account.profile.addProperty(f.getKey(), f.getValue());
                }
            }
            String photo = server.saveUpload(call, "photo");
            if (photo != null) {
                account.profile.addProperty("photo", photo);
            } else if ("-1".equals(call.form().fields.get("photo"))) {
                account.profile.addProperty("photo", "");
            }
            store.refreshParticipant(account);
            body.add("user", publicProfile(account));
            return ok(body);
        }
        if (call.userScope) {
            if (!call.field("new").isEmpty()) {
                if (!account.password.equals(call.field("current"))) {
                    return error(400, 990, "current", "Invalid old password");
                }
                account.password = call.field("new");
            }
            body.add("user", publicProfile(account));
            return ok(body);
        }
        Store.Membership m = account.memberships.get(call.conf.slug);
        if (m == null) {
            m = new Store.Membership();
            account.memberships.put(call.conf.slug, m);
        }
        JsonObject sent = call.json();
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            String k = e.getKey();
            if ("tags".equals(k)) {
                JsonElement tags = e.getValue();
                m.tags = tags.isJsonArray() ? tags.getAsJsonArray() : JsonParser.parseString(tags.getAsString()).getAsJsonArray();
            } else if ("emailNotifications".equals(k)) {
                m.emailNotifications = e.getValue().getAsBoolean();
            } else if (!"device_type".equals(k) && !"app_version".equals(k) && !"update".equals(k)) {
                m.extra.add(k, e.getValue());
                if (sent.has("update") && sent.get("update").getAsBoolean()) {
                    account.profile.add(k, e.getValue());
                }
            }
        }
        account.lastSlug = call.conf.slug;
        store.refreshParticipant(account);
        body.add("user", conferenceUser(account, call.conf));
        return ok(body);
    }

    /** {tagVersion}/user-with-tags.json: {"user": conference user, "tags": tags newer than the version}. */
    private Reply userWithTags(Call call) {
        JsonObject body = new JsonObject();
        body.add("user", conferenceUser(call.user, call.conf));
        body.add("tags", call.conf.since("tags", call.n(0)));
        return ok(body);
    }

    /** change-public.json {status}: shows or hides the user among the participants. */
    private Reply changePublic(Call call) {
        Store.Membership m = call.user.memberships.get(call.conf.slug);
        m.isPublic = "true".equals(call.field("status"));
        store.refreshParticipant(call.user);
        JsonObject body = new JsonObject();
        body.add("user", conferenceUser(call.user, call.conf));
        return ok(body);
    }

    /** push.json {device_token, new_device_token, group_id, conference, language}. */
    private Reply pushToken(Call call) {
        call.user.pushTokens.remove(call.field("device_token"));
        String token = call.field("new_device_token").isEmpty() ? call.field("device_token") : call.field("new_device_token");
        if (!token.isEmpty()) {
            call.user.pushTokens.add(token);
        }
        return ok();
    }

    /** logout.json {device_token}: forgets the device's push token. */
    private Reply logout(Call call) {
        call.user.pushTokens.remove(call.field("device_token"));
        return ok();
    }

    /** forced-password-change.json {password}. */
    private Reply forcedPassword(Call call) {
        if (call.field("password").isEmpty()) {
            return error(400, 951, "password", "Password required");
        }
        call.user.password = call.field("password");
        call.user.changePassword = false;
        return ok();
    }

    /** gamification-array.json {actions: "[{\"15\":1,...}]"}: each action done for the first time gives points. */
    private Reply gamification(Call call) {
        Store.Membership m = call.user.memberships.get(call.conf.slug);
        JsonElement actions = call.json().get("actions");
        JsonArray list = new JsonArray();
        if (actions != null && actions.isJsonArray()) {
            list = actions.getAsJsonArray();
        } else if (actions != null && actions.isJsonPrimitive()) {
            list = JsonParser.parseString(actions.getAsString()).getAsJsonArray();
        }
        int per = Store.num(call.conf.meta, "_pointsPerAction", 10);
        boolean changed = false;
        for (JsonElement a : list) {
            if (m == null || !a.isJsonObject()) {
                continue;
            }
            for (Map.Entry<String, JsonElement> e : a.getAsJsonObject().entrySet()) {
                if ("1".equals(e.getValue().getAsString()) && m.awarded.add(e.getKey())) {
                    m.points += per;
                    changed = true;
                }
            }
        }
        if (changed) {
            store.refreshParticipant(call.user);
        }
        // LoginCallback reads a "user" in this answer as "registered in the event" (else it offers registration)
        JsonObject body = new JsonObject();
        if (m != null) {
            body.add("user", conferenceUser(call.user, call.conf));
        }
        return ok(body);
    }

    /** user-action/set.json {type, boolean}. */
    private Reply userAction(Call call) {
        JsonObject entry = call.json().deepCopy();
        entry.addProperty("user", call.uid());
        call.conf.userActions.add(entry);
        return ok();
    }

    /** statistics/send.json {sessions, events}. */
    private Reply statistics(Call call) {
        store.statistics.add(call.json());
        return ok();
    }
}
