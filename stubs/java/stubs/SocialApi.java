// Part of the small stand-in for the conference server (see StubServer), written from the app's
// callers: the social wall (WallManager), chat (ChatRepository), meetings, business cards and
// hotel-room matching (MeetingManager), with their admin moderation paths.
package stubs;

import static stubs.StubServer.error;
import static stubs.StubServer.noContent;
import static stubs.StubServer.now;
import static stubs.StubServer.ok;
import static stubs.StubServer.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import stubs.StubServer.Auth;
import stubs.StubServer.Call;
import stubs.StubServer.Reply;

final class SocialApi {
    private final StubServer server;
    private final Store store;

    SocialApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("GET", "wall/#/#/#/list-integrated.json", Auth.OPTIONAL, this::wallList);
        server.route("GET", "wall/#/#/#/#/#/get-integrated.json", Auth.OPTIONAL, this::wallEntry);
        server.route("POST", "wall/post.json", Auth.USER, this::wallPost);
        server.route("POST", "wall/#/comment.json", Auth.USER, this::wallComment);
        server.route("POST", "wall/#/like.json", Auth.USER, this::wallLike);
        server.route("POST", "wall/#/report.json", Auth.USER, this::wallReport);
        server.route("POST", "wall/#/delete.json", Auth.USER, this::wallDeleteOwn);
        server.route("POST", "wall-entry/#/#/moderate.json", Auth.ADMIN, this::wallModerate);
        server.route("POST", "wall-entry/#/delete.json", Auth.ADMIN, this::wallDeleteAdmin);
        server.route("POST", "wall-comment/#/delete.json", Auth.ADMIN, this::wallCommentDelete);
        server.route("POST", "chat/#/#/#/rooms-integrated.json", Auth.USER, this::chatRooms);
        server.route("GET", "chat/#/#/#/#/#/messages-integrated.json", Auth.USER, this::chatMessages);
        server.route("POST", "chat/message.json", Auth.USER, this::chatSend);
        server.route("POST", "chat/#/delete.json", Auth.ADMIN, this::chatDelete);
        server.route("GET", "meeting/#/#/#/#/meetings-integrated.json", Auth.USER, this::meetings);
        server.route("POST", "meeting/invite.json", Auth.USER, this::meetingInvite);
        server.route("POST", "meeting/change.json", Auth.USER, this::meetingChange);
        server.route("POST", "meeting/slots/add.json", Auth.USER, this::slotsAdd);
        server.route("POST", "meeting/slots/get-booked.json", Auth.USER, this::slotsBooked);
        server.route("POST", "meeting/calendar.json", Auth.USER, this::slotsBooked);
        server.route("POST", "meeting/business-card/send.json", Auth.USER, this::cardSend);
        server.route("POST", "meeting/business-card/delete.json", Auth.USER, this::cardDelete);
        server.route("GET", "meeting/#/business-cards.json", Auth.USER, this::cards);
        server.route("GET", "hotel-match/#/list.json", Auth.USER, this::hotelList);
        server.route("POST", "hotel-match/invite.json", Auth.USER, this::hotelInvite);
        server.route("POST", "hotel-match/change.json", Auth.USER, this::hotelChange);
    }

    // ---- wall ----

    private static boolean live(JsonObject o) {
        return o != null && !"d".equals(Store.str(o, "status"));
    }

    /** A moderated wall's entry that is not accepted (entryStatus other than 1) goes only to its author and admins. */
    private static boolean shown(Call call, JsonObject e) {
        return Store.num(e, "entryStatus", 1) == 1 || call.user != null && (call.user.isAdmin() || Store.num(e, "createdBy", 0) == call.uid());
    }

    private static JsonArray shown(Call call, JsonArray entries) {
        entries.asList().removeIf(e -> !shown(call, e.getAsJsonObject()));
        return entries;
    }

    private JsonArray liked(Call call) {
        JsonArray ids = new JsonArray();
        for (JsonObject e : call.conf.coll("wall_entries")) {
            if (live(e) && call.user != null && e.getAsJsonArray("users_liked").contains(new JsonPrimitive(call.uid()))) {
                ids.add(e.get("id").getAsInt());
            }
        }
        return ids;
    }

    /** wall/{wallV}/{participantsV}/{tagsV}/list-integrated.json: wall_entries, liked, users, tags. */
    private Reply wallList(Call call) {
        JsonArray entries = shown(call, call.conf.since("wall_entries", call.n(0)));
        JsonArray users = call.conf.since("participants", call.n(1));
        JsonArray tags = call.conf.since("tags", call.n(2));
        if (entries.size() + users.size() + tags.size() == 0) {
            return noContent();
        }
        JsonObject body = new JsonObject();
        body.add("wall_entries", entries);
        body.add("liked", liked(call));
        body.add("users", users);
        body.add("tags", tags);
        return ok(body);
    }

    /** wall/{id}/{wallV}/{commentsV}/{participantsV}/{tagsV}/get-integrated.json: wall_entry, liked, comments. */
    private Reply wallEntry(Call call) {
        JsonObject entry = call.conf.find("wall_entries", call.n(0));
        if (entry == null || !shown(call, entry)) {
            return status(404, "No wall entry " + call.n(0));
        }
        JsonObject body = new JsonObject();
        body.add("wall_entry", entry);
        body.addProperty("liked", call.user != null
                && entry.getAsJsonArray("users_liked").contains(new JsonPrimitive(call.uid())));
        JsonArray comments = new JsonArray();
        for (JsonObject c : call.conf.coll("wall_comments")) {
            if (Store.num(c, "wall_entry_id", 0) == call.n(0) && c.get("version").getAsInt() > call.n(2)) {
                comments.add(c);
            }
        }
        body.add("comments", comments);
        body.add("users", call.conf.since("participants", call.n(3)));
        body.add("tags", call.conf.since("tags", call.n(4)));
        return ok(body);
    }

    private Reply curfew(Call call, String prefix) {
        String from = Store.str(call.conf.config, prefix + "_curfew_start");
        String to = Store.str(call.conf.config, prefix + "_curfew_end");
        if (from.isEmpty() || to.isEmpty()) {
            return null;
        }
        java.time.ZoneId zone = java.time.ZoneId.of(Store.str(call.conf.config, "timezone").isEmpty() ? "UTC" : Store.str(call.conf.config, "timezone"));
        java.time.LocalTime t = java.time.LocalTime.now(zone);
        java.time.LocalTime a = java.time.LocalTime.parse(from);
        java.time.LocalTime b = java.time.LocalTime.parse(to);
        boolean inside = a.isBefore(b) ? !t.isBefore(a) && t.isBefore(b) : !t.isBefore(a) || t.isBefore(b);
        return inside ? error(400, 1014, null, "Curfew") : null;
    }

    /** wall/post.json (multipart: message, photo, video, version, ...): the answer holds the entries newer than "version". */
    private Reply wallPost(Call call) {
        if (call.conf.config.has("wallBlocked") && call.conf.config.get("wallBlocked").getAsBoolean()) {
            return error(400, 1080, null, "The wall is blocked");
        }
        Reply closed = curfew(call, "wall");
        if (closed != null) {
            return closed;
        }
        String message = call.field("message").trim();
        String photo = server.saveUpload(call, "photo");
        String video = server.saveUpload(call, "video");
        if (message.isEmpty() && photo == null && video == null) {
            return error(400, 963, "message", "Empty post");
        }
        boolean moderated = call.conf.config.has("wallModerated") && call.conf.config.get("wallModerated").getAsBoolean();
        JsonObject e = new JsonObject();
        e.addProperty("id", store.newId());
        e.addProperty("content", message);
        e.addProperty("photo", photo == null ? "" : photo);
        e.addProperty("video", video == null ? "" : video);
        e.addProperty("comments_count", 0);
        e.addProperty("likes_count", 0);
        e.addProperty("createdBy", call.uid());
        e.addProperty("createdAt", now());
        e.addProperty("updatedAt", now());
        e.addProperty("status", "a");
        e.add("users_liked", new JsonArray());
        e.addProperty("entryStatus", moderated && !call.user.isAdmin() ? 0 : 1);
        call.conf.coll("wall_entries").add(call.conf.touch(e));
        JsonObject body = new JsonObject();
        body.add("wall_entries", shown(call, call.conf.since("wall_entries", call.intField("version", 0))));
        body.add("liked", liked(call));
        body.add("users", call.conf.since("participants", call.intField("participantsVersion", 0)));
        body.add("tags", call.conf.since("tags", call.intField("tagsVersion", 0)));
        return ok(body);
    }

    /** wall/{id}/comment.json {message, comments_version}: wall_entry and the comments newer than the version. */
    private Reply wallComment(Call call) {
        JsonObject entry = call.conf.find("wall_entries", call.n(0));
        if (!live(entry)) {
            return error(400, 1001, null, "No such wall entry");
        }
        if (call.field("message").trim().isEmpty()) {
            return error(400, 963, "message", "Empty comment");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", store.newId());
        c.addProperty("content", call.field("message").trim());
        c.addProperty("wall_entry_id", call.n(0));
        c.addProperty("createdBy", call.uid());
        c.addProperty("createdAt", now());
        c.addProperty("status", "a");
        call.conf.coll("wall_comments").add(call.conf.touch(c));
        entry.addProperty("comments_count", Store.num(entry, "comments_count", 0) + 1);
        call.conf.touch(entry);
        JsonObject body = new JsonObject();
        body.add("wall_entry", entry);
        body.addProperty("liked", entry.getAsJsonArray("users_liked").contains(new JsonPrimitive(call.uid())));
        JsonArray comments = new JsonArray();
        for (JsonObject x : call.conf.coll("wall_comments")) {
            if (Store.num(x, "wall_entry_id", 0) == call.n(0) && x.get("version").getAsInt() > call.intField("comments_version", 0)) {
                comments.add(x);
            }
        }
        body.add("comments", comments);
        return ok(body);
    }

    /** wall/{id}/like.json {like}. */
    private Reply wallLike(Call call) {
        JsonObject entry = call.conf.find("wall_entries", call.n(0));
        if (!live(entry)) {
            return error(400, 1001, null, "No such wall entry");
        }
        JsonArray likedBy = entry.getAsJsonArray("users_liked");
        JsonPrimitive me = new JsonPrimitive(call.uid());
        likedBy.remove(me);
        if (!"false".equals(call.field("like"))) {
            likedBy.add(me);
        }
        entry.addProperty("likes_count", likedBy.size());
        call.conf.touch(entry);
        return ok();
    }

    /** wall/{id}/report.json {message, comment}. */
    private Reply wallReport(Call call) {
        JsonObject report = call.json().deepCopy();
        report.addProperty("entry", call.n(0));
        report.addProperty("user", call.uid());
        call.conf.reports.add(report);
        return ok();
    }

    /** wall/{id}/delete.json: the author's own entry only. */
    private Reply wallDeleteOwn(Call call) {
        JsonObject entry = call.conf.find("wall_entries", call.n(0));
        if (!live(entry)) {
            return error(400, 1001, null, "No such wall entry");
        }
        if (Store.num(entry, "createdBy", 0) != call.uid()) {
            return status(403, "Not your entry");
        }
        call.conf.delete(entry);
        return ok();
    }

    /** admin wall-entry/{id}/{status}/moderate.json. */
    private Reply wallModerate(Call call) {
        JsonObject entry = call.conf.find("wall_entries", call.n(0));
        if (!live(entry)) {
            return error(400, 1001, null, "No such wall entry");
        }
        entry.addProperty("entryStatus", call.n(1));
        call.conf.touch(entry);
        return ok();
    }

    private Reply wallDeleteAdmin(Call call) {
        JsonObject entry = call.conf.find("wall_entries", call.n(0));
        if (!live(entry)) {
            return error(400, 1001, null, "No such wall entry");
        }
        call.conf.delete(entry);
        return ok();
    }

    private Reply wallCommentDelete(Call call) {
        JsonObject c = call.conf.find("wall_comments", call.n(0));
        if (!live(c)) {
            return error(400, 1001, null, "No such comment");
        }
        call.conf.delete(c);
        JsonObject entry = call.conf.find("wall_entries", Store.num(c, "wall_entry_id", 0));
        if (entry != null) {
            entry.addProperty("comments_count", Math.max(0, Store.num(entry, "comments_count", 0) - 1));
            call.conf.touch(entry);
        }
        return ok();
    }

    // ---- chat ----

    private boolean inRoom(Call call, JsonObject room) {
        if (!live(room)) {
            return false;
        }
        if (Store.num(room, "type", 1) == 0) {
            return Store.num(room, "createdBy", 0) == call.uid() || Store.num(room, "interlocutor", 0) == call.uid();
        }
        JsonArray groups = room.has("_groups") ? room.getAsJsonArray("_groups") : new JsonArray();
        if (groups.size() == 0) {
            return true;
        }
        Store.Membership m = call.user.memberships.get(call.conf.slug);
        for (JsonElement g : groups) {
            if (m != null && m.groups.contains(g)) {
                return true;
            }
        }
        return false;
    }

    private void countRoom(Call call, JsonObject room) {
        int count = 0;
        long last = 0;
        for (JsonObject m : call.conf.coll("chat_messages")) {
            if (live(m) && Store.num(m, "room_id", 0) == room.get("id").getAsInt()) {
                count++;
                last = Math.max(last, m.get("createdAt_ts").getAsLong());
            }
        }
        room.addProperty("messageCount", count);
        room.addProperty("lastMessageDate_ts", last);
    }

    /** chat/{roomsV}/{participantsV}/{tagsV}/rooms-integrated.json {groups}: chat_rooms the user can see, users, tags. */
    private Reply chatRooms(Call call) {
        JsonArray rooms = new JsonArray();
        for (JsonObject room : call.conf.coll("chat_rooms")) {
            countRoom(call, room);
            if ((inRoom(call, room) || "d".equals(Store.str(room, "status"))) && room.get("version").getAsInt() > call.n(0)) {
                rooms.add(room);
            }
        }
        JsonArray users = call.conf.since("participants", call.n(1));
        JsonArray tags = call.conf.since("tags", call.n(2));
        if (rooms.size() + users.size() + tags.size() == 0) {
            return noContent();
        }
        JsonObject body = new JsonObject();
        body.add("chat_rooms", rooms);
        body.add("users", users);
        body.add("tags", tags);
        return ok(body);
    }

    /** chat/{room}/{page}/{chatV}/{participantsV}/{tagsV}/messages-integrated.json: messages (50 a page, newest first), users, tags. */
    private Reply chatMessages(Call call) {
        JsonObject room = call.conf.find("chat_rooms", call.n(0));
        if (room == null || !inRoom(call, room)) {
            return status(403, "Not in this chat room");
        }
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject m : call.conf.coll("chat_messages")) {
            if (Store.num(m, "room_id", 0) == call.n(0) && m.get("version").getAsInt() > call.n(2)) {
                newer.add(m);
            }
        }
        newer.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        // pages count from 1 (the app asks for the room's position, 1 for its first room); 0 is the first page too
        int from = Math.max(0, call.n(1) - 1) * 50;
        JsonArray messages = new JsonArray();
        for (int i = from; i < Math.min(newer.size(), from + 50); i++) {
            messages.add(newer.get(i));
        }
        JsonObject body = new JsonObject();
        body.add("messages", messages);
        body.add("users", call.conf.since("participants", call.n(3)));
        body.add("tags", call.conf.since("tags", call.n(4)));
        return ok(body);
    }

    /** chat/message.json, JSON {message, room_id | user_id, version} or multipart with a photo: the message itself plus newer "messages". */
    private Reply chatSend(Call call) {
        Reply closed = curfew(call, "chat");
        if (closed != null) {
            return closed;
        }
        int roomId = call.intField("room_id", -1);
        int userId = call.intField("user_id", -1);
        JsonObject room = roomId > 0 ? call.conf.find("chat_rooms", roomId) : null;
        if (room == null && userId > 0) {
            for (JsonObject r : call.conf.coll("chat_rooms")) {
                if (live(r) && Store.num(r, "type", 1) == 0
                        && (Store.num(r, "createdBy", 0) == call.uid() && Store.num(r, "interlocutor", 0) == userId
                        || Store.num(r, "createdBy", 0) == userId && Store.num(r, "interlocutor", 0) == call.uid())) {
                    room = r;
                }
            }
            if (room == null && call.conf.find("participants", userId) != null) {
                room = new JsonObject();
                room.addProperty("id", store.newId());
                room.addProperty("name", "");
                room.addProperty("type", 0);
                room.addProperty("position", 0);
                room.addProperty("createdBy", call.uid());
                room.addProperty("interlocutor", userId);
                room.addProperty("status", "a");
                room.addProperty("chatRoomTopic", call.conf.slug + "_chat_" + store.newSecret(""));
                room.addProperty("token", store.newSecret(""));
                call.conf.coll("chat_rooms").add(room);
            }
        }
        if (room == null || !inRoom(call, room)) {
            return error(400, 1001, "room_id", "No such chat room");
        }
        String photo = server.saveUpload(call, "photo");
        if (call.field("message").trim().isEmpty() && photo == null) {
            return error(400, 963, "message", "Empty message");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", store.newId());
        m.addProperty("message", call.field("message"));
        m.addProperty("photo", photo == null ? "" : photo);
        m.addProperty("room_id", room.get("id").getAsInt());
        m.addProperty("createdBy", call.uid());
        m.addProperty("createdAt_ts", now());
        m.addProperty("status", "a");
        m.addProperty("chatRoomTopic", Store.str(room, "chatRoomTopic"));
        m.addProperty("token", Store.str(room, "token"));
        call.conf.coll("chat_messages").add(call.conf.touch(m));
        server.publish(Store.str(room, "chatRoomTopic"), call.base, m);
        countRoom(call, room);
        call.conf.touch(room);
        JsonObject body = m.deepCopy();
        JsonArray newer = new JsonArray();
        for (JsonObject x : call.conf.coll("chat_messages")) {
            if (Store.num(x, "room_id", 0) == room.get("id").getAsInt() && x.get("version").getAsInt() > call.intField("version", 0)) {
                newer.add(x);
            }
        }
        body.add("messages", newer);
        return ok(body);
    }

    /** admin chat/{id}/delete.json. */
    private Reply chatDelete(Call call) {
        JsonObject m = call.conf.find("chat_messages", call.n(0));
        if (!live(m)) {
            return error(400, 1001, null, "No such message");
        }
        call.conf.delete(m);
        JsonObject room = call.conf.find("chat_rooms", Store.num(m, "room_id", 0));
        if (room != null) {
            countRoom(call, room);
            call.conf.touch(room);
            server.publish(Store.str(room, "chatRoomTopic"), call.base, m);
        }
        return ok();
    }

    // ---- meetings ----

    private boolean mine(Call call, JsonObject meeting) {
        return Store.num(meeting, "createdBy", 0) == call.uid() || Store.num(meeting, "invited", 0) == call.uid();
    }

    /** meeting/{placesV}/{meetingsV}/{participantsV}/{tagsV}/meetings-integrated.json: meetings, places, users, tags. */
    private Reply meetings(Call call) {
        JsonArray meetings = new JsonArray();
        for (JsonObject m : call.conf.coll("meetings")) {
            if (mine(call, m) && m.get("version").getAsInt() > call.n(1)) {
                meetings.add(m);
            }
        }
        JsonArray places = call.conf.since("places", call.n(0));
        JsonArray users = call.conf.since("participants", call.n(2));
        JsonArray tags = call.conf.since("tags", call.n(3));
        if (meetings.size() + places.size() + users.size() + tags.size() == 0) {
            return noContent();
        }
        JsonObject body = new JsonObject();
        body.add("meetings", meetings);
        body.add("places", places);
        body.add("users", users);
        body.add("tags", tags);
        return ok(body);
    }

    /** meeting/invite.json {why, invited, place, when, when_until}: a new meeting awaiting the invited one. */
    private Reply meetingInvite(Call call) {
        int invited = call.intField("invited", 0);
        if (call.conf.find("participants", invited) == null || invited == call.uid()) {
            return error(400, 1001, "invited", "No such participant");
        }
        int when = call.intField("when", 0);
        int until = call.intField("when_until", when + 1800);
        if (overlaps(call, invited, when, until, -1) || overlaps(call, call.uid(), when, until, -1)) {
            return error(400, 1061, "when", "The time is taken");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", store.newId());
        m.addProperty("why", call.field("why"));
        m.addProperty("when", when);
        m.addProperty("when_until", until);
        m.addProperty("invited", invited);
        m.addProperty("createdBy", call.uid());
        m.addProperty("place", call.intField("place", 0));
        m.addProperty("meeting_status", 0);
        m.addProperty("awaits_from", invited);
        m.addProperty("meetingToken", store.newSecret("m"));
        m.addProperty("status", "a");
        call.conf.coll("meetings").add(call.conf.touch(m));
        JsonObject body = new JsonObject();
        body.add("meeting", m);
        return ok(body);
    }

    private boolean overlaps(Call call, int uid, int from, int until, int except) {
        for (JsonObject m : call.conf.coll("meetings")) {
            int status = Store.num(m, "meeting_status", 0);
            if (live(m) && m.get("id").getAsInt() != except && (status == 0 || status == 1 || status == 2)
                    && (Store.num(m, "createdBy", 0) == uid || Store.num(m, "invited", 0) == uid)
                    && from < Store.num(m, "when_until", 0) && Store.num(m, "when", 0) < until) {
                return true;
            }
        }
        return false;
    }

    /** meeting/change.json {id, status, why, place, when, when_until}: {"meeting": the changed meeting}. */
    private Reply meetingChange(Call call) {
        JsonObject m = call.conf.find("meetings", call.intField("id", 0));
        if (!live(m) || !mine(call, m)) {
            return error(400, 1001, "id", "No such meeting");
        }
        int status = call.intField("status", Store.num(m, "meeting_status", 0));
        int when = call.intField("when", Store.num(m, "when", 0));
        int until = call.intField("when_until", Store.num(m, "when_until", 0));
        if ((status == 1 || status == 2) && overlaps(call, call.uid(), when, until, m.get("id").getAsInt())) {
            return error(400, 1061, "when", "The time is taken");
        }
        m.addProperty("meeting_status", status);
        m.addProperty("why", call.field("why").isEmpty() ? Store.str(m, "why") : call.field("why"));
        m.addProperty("when", when);
        m.addProperty("when_until", until);
        if (call.intField("place", -1) >= 0) {
            m.addProperty("place", call.intField("place", 0));
        }
        int other = Store.num(m, "createdBy", 0) == call.uid() ? Store.num(m, "invited", 0) : Store.num(m, "createdBy", 0);
        m.addProperty("awaits_from", status == 2 ? other : 0);
        call.conf.touch(m);
        JsonObject body = new JsonObject();
        body.add("meeting", m);
        return ok(body);
    }

    /** meeting/slots/add.json {slots: [timestamps]}: the user's blocked slots. */
    private Reply slotsAdd(Call call) {
        Set<Integer> slots = call.conf.blockedSlots.computeIfAbsent(call.uid(), k -> new LinkedHashSet<>());
        JsonElement sent = call.json().get("slots");
        if (sent != null && sent.isJsonArray()) {
            for (JsonElement s : sent.getAsJsonArray()) {
                slots.add(s.getAsInt());
            }
        }
        return ok();
    }

    /** meeting/slots/get-booked.json and meeting/calendar.json {invited}: {"blockedTerms": [...]} of that participant. */
    private Reply slotsBooked(Call call) {
        int who = call.intField("invited", 0);
        Set<Integer> terms = new LinkedHashSet<>(call.conf.blockedSlots.getOrDefault(who, new LinkedHashSet<>()));
        for (JsonObject m : call.conf.coll("meetings")) {
            int status = Store.num(m, "meeting_status", 0);
            if (live(m) && (status == 0 || status == 1 || status == 2)
                    && (Store.num(m, "createdBy", 0) == who || Store.num(m, "invited", 0) == who)) {
                terms.add(Store.num(m, "when", 0));
            }
        }
        JsonArray out = new JsonArray();
        terms.forEach(out::add);
        JsonObject body = new JsonObject();
        body.add("blockedTerms", out);
        return ok(body);
    }

    /** meeting/business-card/send.json {respondent}: the sender's card lands with the respondent, once (a card still there: code 1022). */
    private Reply cardSend(Call call) {
        int respondent = call.intField("respondent", 0);
        if (call.conf.find("participants", respondent) == null) {
            return error(400, 1001, "respondent", "No such participant");
        }
        for (JsonObject sent : call.conf.coll("businessCards")) {
            if (live(sent) && Store.num(sent, "_owner", 0) == respondent && Store.num(sent, "participantId", 0) == call.uid()) {
                return error(400, 1022, "respondent", "Business card already sent");
            }
        }
        JsonObject pr = AccountApi.conferenceUser(call.user, call.conf); // the card as kept for this conference
        JsonObject card = new JsonObject();
        card.addProperty("id", store.newId());
        for (String k : new String[]{"firstName", "lastName", "title", "company", "bio", "photo", "socialFacebook",
                "socialTwitter", "socialGoogle", "socialLinkedin", "contactEmail", "socialYouTube", "socialInstagram", "contactPhone"}) {
            card.addProperty(k, Store.str(pr, k));
        }
        card.addProperty("participantId", call.uid());
        card.addProperty("status", "a");
        card.addProperty("_owner", respondent);
        call.conf.coll("businessCards").add(call.conf.touch(card));
        return ok();
    }

    /** meeting/business-card/delete.json {id}. */
    private Reply cardDelete(Call call) {
        JsonObject card = call.conf.find("businessCards", call.intField("id", 0));
        if (!live(card) || Store.num(card, "_owner", 0) != call.uid()) {
            return error(400, 1001, "id", "No such business card");
        }
        call.conf.delete(card);
        return ok();
    }

    /** meeting/{version}/business-cards.json: {"businessCards": cards received, newer than the version}. */
    private Reply cards(Call call) {
        JsonArray out = new JsonArray();
        for (JsonObject card : call.conf.coll("businessCards")) {
            if (Store.num(card, "_owner", 0) == call.uid() && card.get("version").getAsInt() > call.n(0)) {
                out.add(card);
            }
        }
        if (out.size() == 0) {
            return noContent();
        }
        JsonObject body = new JsonObject();
        body.add("businessCards", out);
        return ok(body);
    }

    // ---- hotel-room matching ----

    /**
     * hotel-match/{participantsV}/list.json, as MatchingFragment.loadMatchings reads it: "myInvitations" (the
     * invitations the user sent or got: id, invited, createdBy, createdAt, status as MeetingStatus' ordinal) and
     * "unavailable" (ids of the participants who can't be invited: matched already or with a hotel room).
     */
    private Reply hotelList(Call call) {
        JsonArray mine = new JsonArray();
        JsonArray unavailable = new JsonArray();
        for (JsonObject m : call.conf.coll("hotel_matches")) {
            int invited = Store.num(m, "invited", 0);
            int createdBy = Store.num(m, "createdBy", 0);
            if (invited == call.uid() || createdBy == call.uid()) {
                mine.add(m);
            }
            if (Store.num(m, "status", 0) == 1) {
                unavailable.add(invited);
                unavailable.add(createdBy);
            }
        }
        for (Store.Account a : store.accounts.values()) {
            Store.Membership m = a.memberships.get(call.conf.slug);
            if (m != null && !Store.str(m.extra, "hotelRoom").isEmpty()) {
                unavailable.add(a.id());
            }
        }
        JsonObject body = new JsonObject();
        body.add("myInvitations", mine);
        body.add("unavailable", unavailable);
        return ok(body);
    }

    /** hotel-match/invite.json {invited}: a new invitation (status 0). */
    private Reply hotelInvite(Call call) {
        int invited = call.intField("invited", 0);
        if (call.conf.find("participants", invited) == null || invited == call.uid()) {
            return error(400, 1001, "invited", "No such participant");
        }
        JsonObject m = new JsonObject();
        m.addProperty("id", store.newId());
        m.addProperty("invited", invited);
        m.addProperty("createdBy", call.uid());
        m.addProperty("createdAt", now());
        m.addProperty("status", 0);
        call.conf.coll("hotel_matches").add(m);
        return ok(m);
    }

    /** hotel-match/change.json {id, status}: the invitation's new status (the invited one accepts or rejects, either side cancels). */
    private Reply hotelChange(Call call) {
        JsonObject m = null;
        for (JsonObject x : call.conf.coll("hotel_matches")) {
            if (Store.num(x, "id", 0) == call.intField("id", 0)
                    && (Store.num(x, "invited", 0) == call.uid() || Store.num(x, "createdBy", 0) == call.uid())) {
                m = x;
            }
        }
        if (m == null) {
            return error(400, 1001, "id", "No such invitation");
        }
        m.addProperty("status", call.intField("status", 0));
        return ok(m);
    }
}
