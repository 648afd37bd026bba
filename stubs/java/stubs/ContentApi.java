// Part of the small stand-in for the conference server (see StubServer), written from the app's
// callers: the delta sync of ConferenceApi (versions in the path or body, 200 with the newer items
// or 204 when nothing is newer, status "d" for deleted items), agenda actions, surveys, activities,
// products, rankings, registration steps (SyncManager) and the admin publishing calls.
package stubs;

import static stubs.StubServer.error;
import static stubs.StubServer.noContent;
import static stubs.StubServer.now;
import static stubs.StubServer.ok;
import static stubs.StubServer.status;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import stubs.StubServer.Auth;
import stubs.StubServer.Call;
import stubs.StubServer.Reply;

final class ContentApi {
    private final StubServer server;
    private final Store store;

    ContentApi(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.route("POST", "agenda-update.json", Auth.OPTIONAL, this::agendaUpdate);
        server.route("POST", "#/#/articles-integrated.json", Auth.OPTIONAL, this::articles);
        server.route("GET", "#/#/articles-integrated.json", Auth.OPTIONAL, this::articles);
        server.route("GET", "#/#/conference-with-addresses.json", Auth.OPTIONAL, this::conferenceWithAddresses);
        delta("POST", "#/contact-persons.json", "contact_persons");
        delta("POST", "#/hotels.json", "hotels");
        delta("GET", "#/floor-plans.json", "floor_plan_items");
        delta("POST", "#/materials.json", "material_items");
        delta("POST", "#/streams.json", "stream_items");
        delta("GET", "#/weather.json", "weather_items");
        delta("POST", "#/#/notifications-integrated.json", "notification_items", "notification_tags");
        delta("POST", "#/#/participants-integrated.json", "users", "tags");
        delta("GET", "#/#/partners-integrated.json", "partner_types", "partners");
        delta("GET", "#/#/photos-integrated.json", "photo_items", "photo_albums");
        server.route("GET", "#/privacy-policy.json", Auth.OPTIONAL, c -> policy(c, "privacy_policy", "policy"));
        server.route("GET", "#/terms-of-use.json", Auth.OPTIONAL, c -> policy(c, "terms", "terms"));
        server.route("POST", "#/#/static-page.json", Auth.OPTIONAL, c -> staticPage(c, false));
        server.route("POST", "#/#/static-page-group.json", Auth.OPTIONAL, c -> staticPage(c, true));
        server.route("GET", "ranking/#/global.json", Auth.OPTIONAL, this::rankingGlobal);
        server.route("GET", "ranking/daily.json", Auth.OPTIONAL, c -> ranking(c, -1));
        server.route("GET", "ranking/#/tag.json", Auth.OPTIONAL, c -> ranking(c, c.n(0)));
        server.route("GET", "user-groups-ranking.json", Auth.OPTIONAL, this::groupRanking);
        server.route("GET", "#/agenda-items-questions.json", Auth.OPTIONAL, this::questions);
        server.route("POST", "agenda-item-question.json", Auth.USER, this::postQuestion);
        server.route("POST", "agenda-item-question-vote.json", Auth.USER, this::voteQuestion);
        server.route("POST", "agenda-item-question-status.json", Auth.USER, this::moderateQuestion);
        server.route("POST", "agenda-item-rate.json", Auth.USER, this::rate);
        server.route("POST", "agenda-item/register.json", Auth.USER, this::registerAgendaItem);
        server.route("POST", "feedback.json", Auth.OPTIONAL, this::feedback);
        server.route("POST", "qr-code/send.json", Auth.USER, this::qrCode);
        server.route("POST", "article-vote.json", Auth.USER, this::articleVote);
        server.route("POST", "#/#/#/#/surveys.json", Auth.OPTIONAL, this::surveys);
        server.route("POST", "#/survey.json", Auth.USER, this::submitSurvey);
        server.route("POST", "#/survey-start.json", Auth.USER, c -> ok());
        server.route("GET", "survey/*/results.json", Auth.OPTIONAL, this::questionResults);
        server.route("GET", "surveys-results.json", Auth.OPTIONAL, this::surveysResults);
        server.route("GET", "#/#/activities-integrated.json", Auth.OPTIONAL, this::activities);
        server.route("POST", "activity/register.json", Auth.USER, this::registerActivity);
        server.route("GET", "#/#/products-integrated.json", Auth.OPTIONAL, this::products);
        server.route("POST", "product/bid.json", Auth.USER, this::bid);
        server.route("POST", "product/register.json", Auth.USER, this::registerProduct);
        server.route("GET", "registration/get-data.json", Auth.OPTIONAL, this::registrationData);
        server.route("POST", "registration/#/register.json", Auth.OPTIONAL, this::registrationStep);
        server.route("POST", "registration/register.json", Auth.USER, this::registrationAgenda);
        server.route("POST", "registration/increase-step.json", Auth.OPTIONAL, this::increaseStep);
        server.route("GET", "registration/*/pay.html", Auth.OPTIONAL, this::payPage);
        server.route("GET", "user-groups-for-backend.json", Auth.ADMIN, this::userGroups);
        server.route("POST", "article.json", Auth.ADMIN, this::adminArticle);
        server.route("POST", "photo.json", Auth.USER, this::photo);
        server.route("POST", "notification.json", Auth.ADMIN, this::adminNotification);
    }

    /** A plain delta path: one version per collection in the path, in the same order. */
    private void delta(String method, String pattern, String... collections) {
        server.route(method, pattern, Auth.OPTIONAL, call -> {
            JsonObject body = new JsonObject();
            boolean any = false;
            for (int i = 0; i < collections.length; i++) {
                JsonArray items = call.conf.since(coll(collections[i]), call.n(i));
                any |= items.size() > 0;
                body.add(collections[i], items);
            }
            if (call.user != null && "users".equals(collections[0])) {
                body.add("userGroups", groupsOfUser(call));
            }
            return any ? ok(body) : noContent();
        });
    }

    /** The participants are kept as "participants" and sent under "users". */
    private static String coll(String responseKey) {
        return "users".equals(responseKey) ? "participants" : responseKey;
    }

    private static int version(JsonObject body, String key) {
        return Store.num(body, key, 0);
    }

    /**
     * agenda-update.json: versions in the body (agendaVersion, speakerVersion, ...). Answers the
     * newer agenda items, categories, speakers, rooms, materials, tags, participants, streams,
     * surveys, plus the user's groups, myAgendaItems and mySurveys; 204 when every version is current.
     */
    private Reply agendaUpdate(Call call) {
        JsonObject req = call.json();
        Store.Conf conf = call.conf;
        String[][] map = {
                {"agenda_categories", "agendaCategoriesVersion"}, {"agenda_items", "agendaVersion"},
                {"speaker_categories", "speakerCategoriesVersion"}, {"speakers", "speakerVersion"},
                {"speaker_roles", "speakerRolesVersion"}, {"rooms", "roomVersion"},
                {"material_items", "materialVersion"}, {"users", "participantsVersion"}, {"tags", "tagsVersion"},
                {"surveys", "surveyVersion"}, {"questions", "questionVersion"}, {"answers", "answerVersion"},
                {"stream_items", "streamVersion"}};
        JsonObject body = new JsonObject();
        boolean any = false;
        for (String[] m : map) {
            JsonArray items = conf.since(coll(m[0]), version(req, m[1]));
            any |= items.size() > 0;
            body.add(m[0], items);
        }
        if (call.user != null) {
            JsonArray mine = myAgendaItems(conf, call.uid());
            JsonArray filled = ids(conf.filledSurveys.get(call.uid()));
            body.add("myAgendaItems", mine);
            body.add("mySurveys", filled);
            body.add("groups", AccountApi.conferenceUser(call.user, conf).getAsJsonArray("groups"));
        }
        return any ? ok(body) : noContent();
    }

    private static JsonArray ids(Set<Integer> set) {
        JsonArray out = new JsonArray();
        if (set != null) {
            for (int id : set) {
                out.add(id);
            }
        }
        return out;
    }

    private static JsonArray myAgendaItems(Store.Conf conf, int uid) {
        return ids(conf.agendaSeats.getOrDefault(uid, new HashMap<>()).keySet());
    }

    /** {categoriesVersion}/{articlesVersion}/articles-integrated.json: article_categories, articles, my_votes. */
    private Reply articles(Call call) {
        JsonObject body = new JsonObject();
        JsonArray categories = call.conf.since("article_categories", call.n(0));
        JsonArray articles = call.conf.since("articles", call.n(1));
        body.add("article_categories", categories);
        body.add("articles", articles);
        if (call.user != null) {
            body.add("my_votes", ids(call.conf.articleVotes.get(call.uid())));
        }
        return categories.size() + articles.size() > 0 ? ok(body) : noContent();
    }

    /** {conferenceVersion}/{addressVersion}/conference-with-addresses.json. */
    private Reply conferenceWithAddresses(Call call) {
        JsonObject body = new JsonObject();
        JsonArray conference = call.conf.since("conference", call.n(0));
        JsonArray addresses = call.conf.since("addresses", call.n(1));
        if (conference.size() == 0 && addresses.size() == 0) {
            return noContent();
        }
        if (conference.size() > 0) {
            body.add("conference", conference.get(0));
        }
        body.add("addresses", addresses);
        return ok(body);
    }

    /** privacy-policy.json and terms-of-use.json: both answer under "privacy_policy", as the app reads them. */
    private Reply policy(Call call, String collection, String field) {
        JsonArray items = call.conf.since(collection, call.n(0));
        if (items.size() == 0) {
            return noContent();
        }
        JsonObject body = new JsonObject();
        body.add("privacy_policy", items.get(0));
        return ok(body);
    }

    /** {pageId}/{version}/static-page.json: {"static_page"}; static-page-group.json: {"static_pages"}. */
    private Reply staticPage(Call call, boolean group) {
        JsonObject page = call.conf.find("static_pages", call.n(0));
        if (page == null) {
            return status(404, "No static page " + call.n(0));
        }
        JsonObject body = new JsonObject();
        if (group) {
            JsonArray pages = new JsonArray();
            pages.add(page);
            for (JsonObject p : call.conf.coll("static_pages")) {
                if (Store.num(p, "_parent", -1) == call.n(0) && !"d".equals(Store.str(p, "status"))) {
                    pages.add(p);
                }
            }
            body.add("static_pages", pages);
            return ok(body);
        }
        if (Store.num(page, "version", 0) <= call.n(1)) {
            return noContent();
        }
        body.add("static_page", page);
        return ok(body);
    }

    // ---- rankings ----

    private Reply rankingGlobal(Call call) {
        JsonArray users = call.conf.since("participants", call.n(0));
        if (users.size() == 0) {
            return noContent();
        }
        JsonObject body = new JsonObject();
        body.add("users", users);
        return ok(body);
    }

    /** ranking/daily.json and ranking/{tag}/tag.json: {"ranking": {"items": participants by points, each with its gamificationPointsSum}}. */
    private Reply ranking(Call call, int tagId) {
        List<JsonObject> people = new ArrayList<>();
        for (JsonElement e : call.conf.live("participants")) {
            JsonObject p = e.getAsJsonObject();
            boolean tagged = tagId < 0;
            for (JsonElement t : p.getAsJsonArray("tags")) {
                tagged |= t.getAsInt() == tagId;
            }
            if (tagged && p.get("is_public").getAsBoolean()) {
                people.add(p);
            }
        }
        people.sort((a, b) -> Integer.compare(b.get("gamification_points").getAsInt(), a.get("gamification_points").getAsInt()));
        JsonArray items = new JsonArray();
        for (JsonObject p : people) {
            JsonObject item = p.deepCopy();
            item.add("gamificationPointsSum", p.get("gamification_points"));
            items.add(item);
        }
        JsonObject ranking = new JsonObject();
        ranking.add("items", items);
        JsonObject body = new JsonObject();
        body.add("ranking", ranking);
        return ok(body);
    }

    /** The points of a group: summed over its members. */
    private static int groupPoints(Store.Conf conf, int groupId) {
        int points = 0;
        for (JsonElement pe : conf.live("participants")) {
            JsonObject p = pe.getAsJsonObject();
            for (JsonElement gid : p.getAsJsonArray("usersGroup")) {
                if (gid.getAsInt() == groupId) {
                    points += p.get("gamification_points").getAsInt();
                }
            }
        }
        return points;
    }

    /** participants-integrated.json's userGroups (GroupRankingFragment2's spinner): the user's groups {id, name, slug, gamificationPoints}. */
    private static JsonArray groupsOfUser(Call call) {
        JsonArray groups = AccountApi.conferenceUser(call.user, call.conf).getAsJsonArray("groups");
        for (JsonElement g : groups) {
            g.getAsJsonObject().addProperty("gamificationPoints", groupPoints(call.conf, g.getAsJsonObject().get("id").getAsInt()));
        }
        return groups;
    }

    /** user-groups-ranking.json: {"groups": [{id, name, points, gamificationPoints}]} summed over the members. */
    private Reply groupRanking(Call call) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : call.conf.live("user_groups")) {
            JsonObject g = e.getAsJsonObject();
            int points = groupPoints(call.conf, g.get("id").getAsInt());
            JsonObject entry = new JsonObject();
            entry.addProperty("id", g.get("id").getAsInt());
            entry.addProperty("name", Store.str(g, "name"));
            entry.addProperty("points", points);
            entry.addProperty("gamificationPoints", points);
            groups.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("groups", groups);
        return ok(body);
    }

    // ---- agenda actions ----

    private JsonObject agendaItem(Call call, int id) {
        JsonObject item = call.conf.find("agenda_items", id);
        return item == null || "d".equals(Store.str(item, "status")) ? null : item;
    }

    /** Whether the user moderates the session's questions: an admin, or the speaker account (profile speakerId) of the session. */
    private boolean moderates(Call call, int agendaItemId) {
        JsonObject item = agendaItem(call, agendaItemId);
        int speakerId = call.user == null ? 0 : Store.num(call.user.profile, "speakerId", 0);
        boolean speaker = false;
        if (item != null && item.has("agendaItemSpeakers") && speakerId > 0) {
            for (JsonElement s : item.getAsJsonArray("agendaItemSpeakers")) {
                speaker |= Store.num(s.getAsJsonObject(), "speakerId", 0) == speakerId;
            }
        }
        return call.user != null && (call.user.isAdmin() || speaker);
    }

    /** {agendaItemId}/agenda-items-questions.json: {"questions": [{id, question, createdAt, votes, status}]}. */
    private Reply questions(Call call) {
        JsonArray out = new JsonArray();
        boolean moderator = moderates(call, call.n(0));
        for (JsonObject q : call.conf.coll("agenda_questions")) {
            if (Store.num(q, "_agendaItem", 0) == call.n(0) && !"d".equals(Store.str(q, "_state"))
                    && (moderator || q.get("status").getAsInt() == 1 || Store.num(q, "_author", 0) == call.uid())) {
                out.add(q);
            }
        }
        JsonObject body = new JsonObject();
        body.add("questions", out);
        return ok(body);
    }

    /** agenda-item-question.json {agenda_item_id, question}: pending when the config moderates questions. */
    private Reply postQuestion(Call call) {
        int itemId = call.intField("agenda_item_id", 0);
        if (agendaItem(call, itemId) == null) {
            return error(400, 1001, "agenda_item_id", "No such agenda item");
        }
        if (call.field("question").trim().isEmpty()) {
            return error(400, 951, "question", "Question is empty");
        }
        boolean moderated = call.conf.config.has("questionsModerated") && call.conf.config.get("questionsModerated").getAsBoolean();
        JsonObject q = new JsonObject();
        q.addProperty("id", store.newId());
        q.addProperty("question", call.field("question").trim());
        q.addProperty("createdAt", now());
        q.addProperty("votes", 0);
        q.addProperty("status", moderated ? 0 : 1);
        q.addProperty("_agendaItem", itemId);
        q.addProperty("_author", call.uid());
        call.conf.coll("agenda_questions").add(call.conf.touch(q));
        return ok(q);
    }

    /** agenda-item-question-vote.json {agendaItemQuestionId}: one vote per user. */
    private Reply voteQuestion(Call call) {
        JsonObject q = call.conf.find("agenda_questions", call.intField("agendaItemQuestionId", 0));
        if (q == null) {
            return error(400, 1001, "agendaItemQuestionId", "No such question");
        }
        Set<Integer> voters = call.conf.questionVotes.computeIfAbsent(q.get("id").getAsInt(), k -> new HashSet<>());
        if (!voters.add(call.uid())) {
            return error(400, 1074, null, "Already voted");
        }
        q.addProperty("votes", voters.size());
        call.conf.touch(q);
        return ok(q);
    }

    /** agenda-item-question-status.json {agendaItemQuestionId, status} (admins and the session's speaker only). */
    private Reply moderateQuestion(Call call) {
        JsonObject q = call.conf.find("agenda_questions", call.intField("agendaItemQuestionId", 0));
        if (q == null) {
            return error(400, 1001, "agendaItemQuestionId", "No such question");
        }
        if (!moderates(call, Store.num(q, "_agendaItem", 0))) {
            return status(403, "Access denied");
        }
        q.addProperty("status", call.intField("status", 1));
        call.conf.touch(q);
        return ok(q);
    }

    /** agenda-item-rate.json {agenda_item_id, rate, comment}. */
    private Reply rate(Call call) {
        JsonObject item = agendaItem(call, call.intField("agenda_item_id", 0));
        if (item == null) {
            return error(400, 1001, "agenda_item_id", "No such agenda item");
        }
        int rate = call.intField("rate", 0);
        if (rate < 1 || rate > 5) {
            return error(400, 951, "rate", "Rate must be 1 to 5");
        }
        JsonObject entry = call.json().deepCopy();
        entry.addProperty("user", call.uid());
        call.conf.rates.add(entry);
        return ok();
    }

    /** agenda-item/register.json {agendaItem, numberOfPlaces}: seats; answers {"myAgendaItems"}. */
    private Reply registerAgendaItem(Call call) {
        JsonObject item = agendaItem(call, call.intField("agendaItem", 0));
        if (item == null) {
            return error(400, 1001, "agendaItem", "No such agenda item");
        }
        int places = Math.max(1, call.intField("numberOfPlaces", 1));
        Reply refused = takeSeats(call.conf, call.uid(), item, places);
        if (refused != null) {
            return refused;
        }
        JsonObject body = new JsonObject();
        body.add("myAgendaItems", myAgendaItems(call.conf, call.uid()));
        return ok(body);
    }

    private Reply takeSeats(Store.Conf conf, int uid, JsonObject item, int places) {
        Map<Integer, Integer> mine = conf.agendaSeats.computeIfAbsent(uid, k -> new HashMap<>());
        int id = item.get("id").getAsInt();
        if (mine.containsKey(id)) {
            return error(400, 1069, "agendaItem", "Already registered");
        }
        if (!item.has("canRegister") || !item.get("canRegister").getAsBoolean()) {
            return error(400, 1088, "agendaItem", "Registration is closed");
        }
        int perRegister = Store.num(item, "amountLimitPerRegister", 0);
        if (perRegister > 0 && places > perRegister) {
            return error(400, 1090, "numberOfPlaces", "Limit per registration reached");
        }
        int limit = Store.num(item, "amountLimit", 0);
        int used = Store.num(item, "usedCounter", 0);
        if (limit > 0 && used + places > limit) {
            return error(400, 1089, "agendaItem", "No free places");
        }
        mine.put(id, places);
        item.addProperty("usedCounter", used + places);
        conf.touch(item);
        return null;
    }

    /** feedback.json {comment, email}. */
    private Reply feedback(Call call) {
        if (call.field("comment").trim().isEmpty()) {
            return error(400, 951, "comment", "Comment is empty");
        }
        JsonObject entry = call.json().deepCopy();
        entry.addProperty("user", call.uid());
        call.conf.feedback.add(entry);
        return ok();
    }

    /** qr-code/send.json {code}: a known code of the conference gives its points once. */
    private Reply qrCode(Call call) {
        String code = call.field("code").trim();
        JsonObject found = null;
        for (JsonObject q : call.conf.coll("qr_codes")) {
            if (code.equals(Store.str(q, "code"))) {
                found = q;
            }
        }
        if (found == null) {
            return error(400, 1023, "code", "Unknown code");
        }
        Store.Membership m = call.user.memberships.get(call.conf.slug);
        if (!m.awarded.add("qr:" + code)) {
            return error(400, 1025, "code", "Code already used");
        }
        m.points += Store.num(found, "points", 0);
        store.refreshParticipant(call.user);
        return ok();
    }

    /** article-vote.json {article_id}: adds the vote (1057 when given already, 1056 over the category's voteMax); {"my_votes": [ids]}. */
    private Reply articleVote(Call call) {
        int articleId = call.intField("article_id", 0);
        JsonObject article = call.conf.find("articles", articleId);
        if (article == null) {
            return error(400, 1001, "article_id", "No such article");
        }
        Set<Integer> votes = call.conf.articleVotes.computeIfAbsent(call.uid(), k -> new LinkedHashSet<>());
        if (votes.contains(articleId)) {
            return error(400, 1057, "article_id", "Already voted");
        }
        JsonObject category = call.conf.find("article_categories", Store.num(article, "category_id", 0));
        int max = category == null ? 0 : Store.num(category, "voteMax", 0);
        int inCategory = 0;
        for (int v : votes) {
            JsonObject a = call.conf.find("articles", v);
            if (a != null && Store.num(a, "category_id", -1) == Store.num(article, "category_id", -2)) {
                inCategory++;
            }
        }
        if (max > 0 && inCategory >= max) {
            return error(400, 1056, "article_id", "Vote limit reached");
        }
        votes.add(articleId);
        JsonObject body = new JsonObject();
        body.add("my_votes", ids(votes));
        return ok(body);
    }

    // ---- surveys ----

    /** {survey}/{question}/{answer}/0/surveys.json: surveys, questions, answers newer than the versions, mySurveys. */
    private Reply surveys(Call call) {
        JsonObject body = new JsonObject();
        JsonArray surveys = call.conf.since("surveys", call.n(0));
        JsonArray questions = call.conf.since("questions", call.n(1));
        JsonArray answers = call.conf.since("answers", call.n(2));
        body.add("surveys", surveys);
        body.add("questions", questions);
        body.add("answers", answers);
        if (call.user != null) {
            body.add("mySurveys", ids(call.conf.filledSurveys.get(call.uid())));
        }
        return surveys.size() + questions.size() + answers.size() > 0 ? ok(body) : noContent();
    }

    /** {surveyId}/survey.json {answers: "[{id, a}]", duration}: 1042 when filled already. */
    private Reply submitSurvey(Call call) {
        JsonObject survey = call.conf.find("surveys", call.n(0));
        if (survey == null || "d".equals(Store.str(survey, "status"))) {
            return error(400, 1042, null, "No such survey");
        }
        Set<Integer> filled = call.conf.filledSurveys.computeIfAbsent(call.uid(), k -> new LinkedHashSet<>());
        if (filled.contains(call.n(0))) {
            return error(400, 1042, null, "Survey already filled");
        }
        JsonElement answers = call.json().get("answers");
        JsonArray list = answers == null ? new JsonArray()
                : answers.isJsonArray() ? answers.getAsJsonArray() : JsonParser.parseString(answers.getAsString()).getAsJsonArray();
        for (JsonElement a : list) {
            JsonObject entry = a.getAsJsonObject().deepCopy();
            entry.addProperty("survey", call.n(0));
            entry.addProperty("user", call.uid());
            call.conf.surveyAnswers.add(entry);
        }
        filled.add(call.n(0));
        return ok();
    }

    /** survey/{questionGuid}/results.json: {highest, ticks, responses: [{answer, label, color, value}]}. */
    private Reply questionResults(Call call) {
        JsonObject question = null;
        for (JsonObject q : call.conf.coll("questions")) {
            if (call.s(0).equals(guid(q))) {
                question = q;
            }
        }
        if (question == null) {
            return status(404, "No such question " + call.s(0));
        }
        int qid = question.get("id").getAsInt();
        String[] colors = {"#1565C0", "#2E7D32", "#EF6C00", "#6A1B9A", "#C62828", "#00838F"};
        JsonArray responses = new JsonArray();
        int highest = 0;
        int index = 0;
        List<JsonObject> choices = new ArrayList<>(call.conf.coll("answers"));
        int answered = 0; // the answers given to the question, one a user: each row's bar is its share of them
        for (JsonObject g : call.conf.surveyAnswers) answered += Store.num(g, "id", 0) == qid && g.get("a") != null ? 1 : 0;
        if (Store.num(question, "question_type", 0) == 4) {
            // A range question has no answers of its own: each value of its scale is one, and the app sends the value.
            for (int v = Store.num(question, "scale_from", 0); v <= Store.num(question, "scale_to", 0); v += Math.max(1, Store.num(question, "scale_step", 1))) {
                JsonObject value = new JsonObject();
                value.addProperty("id", v);
                value.addProperty("question_id", qid);
                value.addProperty("answer", String.valueOf(v));
                choices.add(value);
            }
        }
        for (JsonObject answer : choices) {
            if (Store.num(answer, "question_id", 0) != qid || "d".equals(Store.str(answer, "status"))) {
                continue;
            }
            int aid = answer.get("id").getAsInt();
            int count = 0;
            for (JsonObject given : call.conf.surveyAnswers) {
                JsonElement a = given.get("a");
                if (Store.num(given, "id", 0) != qid || a == null) {
                    continue;
                }
                if (a.isJsonArray() ? a.getAsJsonArray().contains(new JsonPrimitive(aid))
                        || a.getAsJsonArray().contains(new JsonPrimitive(String.valueOf(aid)))
                        : String.valueOf(aid).equals(a.getAsString())) {
                    count++;
                }
            }
            highest = Math.max(highest, count);
            JsonObject r = new JsonObject();
            r.addProperty("answer", Store.str(answer, "answer"));
            r.addProperty("label", String.valueOf(count));
            r.addProperty("color", colors[index++ % colors.length]);
            r.addProperty("value", answered == 0 ? 0 : count * 100 / answered);
            responses.add(r);
        }
        JsonArray ticks = new JsonArray();
        for (int t = 0; t <= Math.max(highest, 1); t++) {
            ticks.add(t);
        }
        JsonObject body = new JsonObject();
        body.addProperty("highest", highest);
        body.add("ticks", ticks);
        body.add("responses", responses);
        return ok(body);
    }

    private static String guid(JsonObject question) {
        String g = Store.str(question, "_guid");
        return g.isEmpty() ? "q" + question.get("id").getAsInt() : g;
    }

    /** surveys-results.json: {"surveys": [{id, name, position, agendaItemId, agendaTitle, questions: [{id, question, guid}]}]}. */
    private Reply surveysResults(Call call) {
        JsonArray surveys = new JsonArray();
        for (JsonElement e : call.conf.live("surveys")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("id", s.get("id").getAsInt());
            out.addProperty("name", Store.str(s, "name"));
            out.addProperty("position", Store.num(s, "position", 0));
            int agendaId = Store.num(s, "agenda_item_id", 0);
            JsonObject agenda = call.conf.find("agenda_items", agendaId);
            out.addProperty("agendaItemId", agendaId);
            out.addProperty("agendaTitle", agenda == null ? "" : Store.str(agenda, "title"));
            JsonArray questions = new JsonArray();
            for (JsonElement qe : call.conf.live("questions")) {
                JsonObject q = qe.getAsJsonObject();
                if (Store.num(q, "survey_id", 0) == s.get("id").getAsInt()) {
                    JsonObject qo = new JsonObject();
                    qo.addProperty("id", q.get("id").getAsInt());
                    qo.addProperty("question", Store.str(q, "question"));
                    qo.addProperty("guid", guid(q));
                    questions.add(qo);
                }
            }
            out.add("questions", questions);
            surveys.add(out);
        }
        JsonObject body = new JsonObject();
        body.add("surveys", surveys);
        return ok(body);
    }

    // ---- activities and products ----

    /** {categoryVersion}/{activityVersion}/activities-integrated.json: activities, activity_categories, my_activities. */
    private Reply activities(Call call) {
        JsonObject body = new JsonObject();
        body.add("activity_categories", call.conf.since("activity_categories", call.n(0)));
        body.add("activities", call.conf.since("activities", call.n(1)));
        body.add("my_activities", ids(call.conf.activityRegistrations.get(call.uid())));
        return ok(body);
    }

    /** activity/register.json {activities: "[id]"}: 1012 when registered already, 1031 when full. */
    private Reply registerActivity(Call call) {
        JsonElement sent = call.json().get("activities");
        JsonArray list = sent == null ? new JsonArray()
                : sent.isJsonArray() ? sent.getAsJsonArray() : JsonParser.parseString(sent.getAsString()).getAsJsonArray();
        Set<Integer> mine = call.conf.activityRegistrations.computeIfAbsent(call.uid(), k -> new LinkedHashSet<>());
        JsonArray changed = new JsonArray();
        for (JsonElement e : list) {
            JsonObject a = call.conf.find("activities", e.getAsInt());
            if (a == null || "d".equals(Store.str(a, "status"))) {
                return error(400, 1001, "activities", "No such activity");
            }
            if (mine.contains(e.getAsInt())) {
                return error(400, 1012, "activities", "Already registered");
            }
            int limit = Store.num(a, "amountLimit", 0);
            int used = Store.num(a, "usedCounter", 0);
            if (!a.has("can_register") || !a.get("can_register").getAsBoolean() || (limit > 0 && used >= limit)) {
                return error(400, 1031, "activities", "No free places");
            }
            mine.add(e.getAsInt());
            a.addProperty("usedCounter", used + 1);
            changed.add(call.conf.touch(a));
        }
        JsonObject body = new JsonObject();
        body.add("activities", changed);
        body.add("my_activities", ids(mine));
        return ok(body);
    }

    /** {categoryVersion}/{productVersion}/products-integrated.json. */
    private Reply products(Call call) {
        JsonObject body = productState(call);
        body.add("product_categories", call.conf.since("product_categories", call.n(0)));
        body.add("products", call.conf.since("products", call.n(1)));
        return ok(body);
    }

    private JsonObject productState(Call call) {
        JsonObject body = new JsonObject();
        JsonArray myProducts = new JsonArray();
        for (Map.Entry<Integer, String> e : call.conf.productRegistrations.getOrDefault(call.uid(), new HashMap<>()).entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("product_id", e.getKey());
            p.addProperty("attribute_id", e.getValue().matches("-?\\d+") ? Integer.parseInt(e.getValue()) : 0);
            myProducts.add(p);
        }
        JsonArray myAuctions = new JsonArray();
        for (Map.Entry<Integer, Double> e : call.conf.bids.getOrDefault(call.uid(), new HashMap<>()).entrySet()) {
            JsonObject b = new JsonObject();
            b.addProperty("product_id", e.getKey());
            b.addProperty("bid", e.getValue());
            myAuctions.add(b);
        }
        body.add("my_products", myProducts);
        body.add("my_auctions", myAuctions);
        int points = 0;
        if (call.user != null && call.user.memberships.containsKey(call.conf.slug)) {
            points = call.user.memberships.get(call.conf.slug).points;
            for (int pid : call.conf.productRegistrations.getOrDefault(call.uid(), new HashMap<>()).keySet()) {
                JsonObject p = call.conf.find("products", pid);
                if (p != null && "points".equals(Store.str(p, "currency"))) {
                    points -= (int) p.get("price").getAsDouble();
                }
            }
        }
        body.addProperty("availablePointsForProducts", points);
        return body;
    }

    /** product/bid.json {product, bid}: inside the auction's window, must beat the current bid by the step (1049 not started, 1050/1051 finished, 1052/1053 wrong price). */
    private Reply bid(Call call) {
        JsonObject p = call.conf.find("products", call.intField("product", 0));
        if (p == null || !p.has("auctionable") || !p.get("auctionable").getAsBoolean()) {
            return error(400, 1001, "product", "No such auction");
        }
        if (Store.num(p, "auctionStartsAt", 0) > now()) {
            return error(400, 1049, "product", "Auction not started");
        }
        if (p.has("auctionFinished") && p.get("auctionFinished").getAsBoolean()) {
            return error(400, 1050, "product", "Auction finished");
        }
        if (Store.num(p, "auctionEndsAt", 0) > 0 && Store.num(p, "auctionEndsAt", 0) < now()) {
            return error(400, 1051, "product", "Auction ended");
        }
        double bid;
        try {
            bid = Double.parseDouble(call.field("bid"));
        } catch (NumberFormatException e) {
            return error(400, 1053, "bid", "Bid is not a number");
        }
        double current = p.has("auctionCurrentBid") ? p.get("auctionCurrentBid").getAsDouble() : 0;
        double minimum = current > 0 ? current + Store.num(p, "auctionStep", 1)
                : p.has("auctionStartingPrice") ? p.get("auctionStartingPrice").getAsDouble() : 0;
        if (bid < minimum) {
            return error(400, 1052, "bid", "Bid below the minimum");
        }
        p.addProperty("auctionCurrentBid", bid);
        call.conf.touch(p);
        call.conf.bids.computeIfAbsent(call.uid(), k -> new HashMap<>()).put(p.get("id").getAsInt(), bid);
        JsonObject body = productState(call);
        JsonArray products = new JsonArray();
        products.add(p);
        body.add("products", products);
        return ok(body);
    }

    /** product/register.json {product, attribute, street, postalCode, city, phone}. */
    private Reply registerProduct(Call call) {
        JsonObject p = call.conf.find("products", call.intField("product", 0));
        if (p == null || "d".equals(Store.str(p, "status"))) {
            return error(400, 1001, "product", "No such product");
        }
        Map<Integer, String> mine = call.conf.productRegistrations.computeIfAbsent(call.uid(), k -> new HashMap<>());
        if (mine.containsKey(p.get("id").getAsInt())) {
            return error(400, 1012, "product", "Already ordered");
        }
        int limit = Store.num(p, "amountLimit", 0);
        int used = Store.num(p, "usedCounter", 0);
        if (!p.has("can_register") || !p.get("can_register").getAsBoolean() || (limit > 0 && used >= limit)) {
            return error(400, 1089, "product", "Not available");
        }
        if ("points".equals(Store.str(p, "currency"))
                && productState(call).get("availablePointsForProducts").getAsInt() < (int) p.get("price").getAsDouble()) {
            return error(400, 1094, "product", "Not enough points");
        }
        mine.put(p.get("id").getAsInt(), call.field("attribute"));
        p.addProperty("usedCounter", used + 1);
        call.conf.touch(p);
        JsonObject body = productState(call);
        JsonArray products = new JsonArray();
        products.add(p);
        body.add("products", products);
        return ok(body);
    }

    // ---- registration steps (SyncManager) ----

    private JsonObject registration(Call call) {
        String key = call.user != null ? "u" + call.uid() : "d" + call.query.getOrDefault("uuid", "");
        return call.conf.registrations.computeIfAbsent(key, k -> {
            JsonObject r = new JsonObject();
            r.addProperty("userStep", 0);
            r.addProperty("token", store.newSecret("reg."));
            r.add("answers", new JsonObject());
            return r;
        });
    }

    /** registration/get-data.json: config.registerForm steps, userStep, token, canBuyWorkshops, paymentSumup, userData. */
    private Reply registrationData(Call call) {
        JsonObject r = registration(call);
        JsonObject body = new JsonObject();
        JsonObject config = new JsonObject();
        config.add("registerForm", call.conf.registerForm);
        body.add("config", config);
        body.addProperty("userStep", r.get("userStep").getAsInt());
        body.addProperty("token", Store.str(r, "token"));
        body.addProperty("canBuyWorkshops", true);
        JsonArray sum = new JsonArray();
        for (Map.Entry<Integer, Integer> seat : call.conf.agendaSeats.getOrDefault(call.uid(), new HashMap<>()).entrySet()) {
            JsonObject item = call.conf.find("agenda_items", seat.getKey());
            JsonObject line = new JsonObject();
            line.addProperty("label", item == null ? "" : Store.str(item, "title"));
            line.addProperty("value", seat.getValue());
            line.addProperty("price", Store.num(item, "price", 0) * seat.getValue());
            sum.add(line);
        }
        body.add("paymentSumup", sum);
        JsonObject userData = new JsonObject();
        JsonArray general = new JsonArray();
        for (Map.Entry<String, JsonElement> a : r.getAsJsonObject("answers").entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(a.getKey(), a.getValue().getAsString());
            general.add(row);
        }
        userData.add("general", general);
        if (r.has("ticket")) {
            userData.add("ticket", r.get("ticket"));
        }
        userData.add("buyerInfo", new JsonArray());
        userData.add("participant", new JsonArray());
        body.add("userData", userData);
        return ok(body);
    }

    /**
     * registration/{step}/register.json (multipart form answers and photos): stores them, moves to that step (the app
     * posts the 1-based step it goes to and shows userStep + 1). A makePayment step orders and is passed: the order
     * awaits payment (status 1) and redirectUrl is the stand-in's pay page, which takes none.
     */
    private Reply registrationStep(Call call) {
        JsonObject r = registration(call);
        JsonObject answers = r.getAsJsonObject("answers");
        for (Map.Entry<String, String> f : call.form().fields.entrySet()) {
            if (!"device_type".equals(f.getKey()) && !"app_version".equals(f.getKey())) {
                answers.addProperty(f.getKey(), f.getValue());
            }
        }
        for (String part : new ArrayList<>(call.form().files.keySet())) {
            answers.addProperty(part, server.saveUpload(call, part));
        }
        if (call.user != null && call.form().fields.containsKey("agendaItems")) {
            JsonArray items = JsonParser.parseString(call.form().fields.get("agendaItems")).getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject item = agendaItem(call, e.getAsInt());
                if (item != null) {
                    Reply refused = takeSeats(call.conf, call.uid(), item, 1);
                    if (refused != null) {
                        return refused;
                    }
                }
            }
        }
        JsonElement step = call.n(0) >= 1 && call.n(0) <= call.conf.registerForm.size() ? call.conf.registerForm.get(call.n(0) - 1) : null;
        boolean pay = step != null && step.getAsJsonObject().has("makePayment") && step.getAsJsonObject().get("makePayment").getAsBoolean();
        r.addProperty("userStep", Math.min(pay ? call.n(0) : call.n(0) - 1, call.conf.registerForm.size()));
        JsonObject body = new JsonObject();
        body.addProperty("token", Store.str(r, "token"));
        if (pay) {
            JsonObject ticket = new JsonObject();
            ticket.addProperty("status", 1);
            r.add("ticket", ticket);
            body.addProperty("redirectUrl", "{server}/" + call.conf.slug + "/registration/" + Store.str(r, "token") + "/pay.html");
        }
        body.addProperty("userStep", r.get("userStep").getAsInt());
        return ok(body);
    }

    /** registration/register.json {agendaItems: [ids]}: books the workshops; {"myAgendaItems"}. */
    private Reply registrationAgenda(Call call) {
        JsonElement sent = call.json().get("agendaItems");
        JsonArray list = sent == null ? new JsonArray()
                : sent.isJsonArray() ? sent.getAsJsonArray() : JsonParser.parseString(sent.getAsString()).getAsJsonArray();
        for (JsonElement e : list) {
            JsonObject item = agendaItem(call, e.getAsInt());
            if (item == null) {
                return error(400, 1043, "agendaItems", String.valueOf(e.getAsInt()));
            }
            Reply refused = takeSeats(call.conf, call.uid(), item, 1);
            if (refused != null) {
                return refused;
            }
        }
        JsonObject body = new JsonObject();
        body.add("myAgendaItems", myAgendaItems(call.conf, call.uid()));
        return ok(body);
    }

    /** registration/{token}/pay.html: the pay page that redirectUrl opens; a stand-in takes no payment. */
    private Reply payPage(Call call) {
        for (JsonObject r : call.conf.registrations.values()) {
            if (Store.str(r, "token").equals(call.args.get(0)) && r.has("ticket")) {
                String page = "<html><body><h1>" + Store.str(call.conf.meta, "name") + "</h1><p>Payment stand-in: no payment is taken here."
                        + " Go back to the app: the order stays unpaid.</p></body></html>";
                return new Reply(200, page.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
        }
        return status(404, "No such order");
    }

    /** registration/increase-step.json {token}. */
    private Reply increaseStep(Call call) {
        for (JsonObject r : call.conf.registrations.values()) {
            if (Store.str(r, "token").equals(call.field("token"))) {
                r.addProperty("userStep", r.get("userStep").getAsInt() + 1);
                return ok();
            }
        }
        return error(400, 1001, "token", "Unknown registration token");
    }

    // ---- admin ----

    /** user-groups-for-backend.json: {"groups": [{id, name}]}. */
    private Reply userGroups(Call call) {
        JsonObject body = new JsonObject();
        body.add("groups", call.conf.live("user_groups"));
        return ok(body);
    }

    /** article.json (multipart: category, title, message, push, date, photo): publishes a news article. */
    private Reply adminArticle(Call call) {
        if (call.field("title").trim().isEmpty()) {
            return error(400, 951, "title", "Title is empty");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", store.newId());
        a.addProperty("title", call.field("title"));
        a.addProperty("short_description", call.field("message").length() > 120 ? call.field("message").substring(0, 120) : call.field("message"));
        a.addProperty("description", call.field("message"));
        a.addProperty("category_id", call.intField("category", 0));
        String photo = server.saveUpload(call, "photo");
        a.addProperty("photo", photo == null ? "" : photo);
        a.addProperty("video", "");
        a.addProperty("videoAlt", "");
        int date = call.intField("date", 0);
        a.addProperty("publishedAt_ts", date > 0 ? date : now());
        a.addProperty("status", "a");
        call.conf.coll("articles").add(call.conf.touch(a));
        return ok();
    }

    /** photo.json (multipart: title, videoLink, albumId, photo), by an admin or, when allowed, a participant. */
    private Reply photo(Call call) {
        if (call.admin && !call.user.isAdmin()) {
            return status(403, "Access denied");
        }
        boolean allowed = call.conf.config.has("user_can_upload_photo") && call.conf.config.get("user_can_upload_photo").getAsBoolean();
        if (!call.admin && !allowed && !call.user.isAdmin()) {
            return status(403, "Photo upload is off");
        }
        String photo = server.saveUpload(call, "photo");
        if (photo == null && call.field("videoLink").isEmpty()) {
            return error(400, 951, "photo", "No photo");
        }
        JsonObject p = new JsonObject();
        p.addProperty("id", store.newId());
        p.addProperty("title", call.field("title"));
        p.addProperty("photo", photo == null ? "" : photo);
        p.addProperty("photoOriginal", photo == null ? "" : photo);
        p.addProperty("video", call.field("videoLink"));
        p.addProperty("position", call.conf.coll("photo_items").size() + 1);
        p.addProperty("photoAlbum", call.intField("albumId", 0));
        p.addProperty("status", "a");
        call.conf.coll("photo_items").add(call.conf.touch(p));
        return ok();
    }

    /** notification.json {title, message, date, push, groups, tags, locales}: a new notification. */
    private Reply adminNotification(Call call) {
        if (call.field("title").trim().isEmpty() && call.field("message").trim().isEmpty()) {
            return error(400, 951, "title", "Empty notification");
        }
        JsonObject n = new JsonObject();
        n.addProperty("id", store.newId());
        n.addProperty("title", call.field("title"));
        n.addProperty("message", call.field("message"));
        int date = call.intField("date", 0);
        n.addProperty("publishAt_ts", date > 0 ? date : now());
        JsonElement groups = call.json().get("groups");
        n.addProperty("groupIds", groups == null ? "" : groups.toString());
        n.addProperty("status", "a");
        call.conf.coll("notification_items").add(call.conf.touch(n));
        return ok();
    }
}
