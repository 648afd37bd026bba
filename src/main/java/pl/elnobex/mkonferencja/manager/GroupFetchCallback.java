/*
 * Handles the reply to a conference-group fetch and turns it into one of several outcomes for the
 * supplied ActivityDataListener. A network failure or a rejected reply goes to the manager's
 * failure and error handling. An accepted reply subscribes to the group's slug as a push topic. It
 * then either removes the group's conferences locally, or stores the group row and rewrites its
 * conference rows. The ConferenceManager's database helper, together with the app-wide data
 * manager, sync manager and user session, is shared state changed along the way. Each path ends in
 * a notify call, a direct onResult on the main thread, or a new fetchConferenceGroup for the same
 * guid.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import pl.elnobex.mkonferencja.MKApp;

/**
 * Callback odpowiedzi z danymi grupy konferencji i listą jej konferencji.
 */
public final class GroupFetchCallback implements Callback {
    /**
     * Supplies the database helper, context, main handler and notify methods for every branch, and
     * is the target of every repeated fetch.
     */
    public final ConferenceManager conferenceRepository;
    public final ActivityDataListener callback;
    /**
     * Used as the stored group id, as the groupGuid of every written conference row, and for the
     * conference lookups and the delete on the 204/401 path.
     */
    public final String groupGuid;
    /**
     * Only the pre-insert delete uses this guid. New rows are always written under groupGuid, so
     * when the two differ, old rows under groupGuid are kept and are replaced only where the
     * conferences table's key matches.
     */
    public final String currentGuid;

    public GroupFetchCallback(ConferenceManager conferenceRepository, ActivityDataListener callback, String groupGuid, String currentGuid) { this.conferenceRepository = conferenceRepository; this.callback = callback; this.groupGuid = groupGuid; this.currentGuid = currentGuid; }

    @Override
    public final void onFailure(Call call, IOException e) {
        conferenceRepository.notifyFailure(callback);
    }

    @Override
    public final void onResponse(Call call, Response response) {
                ConferenceManager outer = conferenceRepository;
                org.json.JSONObject obj = ApiManager.readJson(response);
                // The reply is accepted when response.isSuccessful() is true, or when response.code() is 401 and the
                // reply carries the error code 901. Every other
                // reply skips this block and goes to ApiClient.handleError at the end.
                if (response.isSuccessful() || (response.code() == 401 && (ApiManager.parseResponse(response, obj).hasErrorCode(901) || obj.optInt("code") == 901))) {
                    org.json.JSONObject jsonGroup = obj.optJSONObject("conference_group");
                    // Stays null when the reply has no conference_group object. The slug
                    // comparisons further down use each conference's own slug.
                    java.lang.String topic = null;
                    if (jsonGroup != null) {
                        // The group's slug doubles as the push topic, and an empty or missing slug
                        // skips the subscription.
                        topic = app.util.JsonUtils.getString("slug", jsonGroup);
                        if (!android.text.TextUtils.isEmpty(topic)) {
                            pl.elnobex.mkonferencja.manager.PushMessagingService.Companion.subscribeToTopic(topic);
                        }
                    }
                    app.model2.ConferenceGroup group;
                    int status = response.code();
                    // A 204, or an accepted 401, drops the group locally. Each stored conference
                    // of the group has its cache cleared, and the session is reset when activeSlug
                    // equals that conference's slug. Then the group's conference rows are deleted and the
                    // listener gets notifyLoading, not success.
                    if (status == 204 || status == 401) {
                        pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper dbHelper = outer.database;
                        java.util.ArrayList<app.model2.Conference> conferenceList = MKApp.instance.getDataManager().getConferencesByGroup(groupGuid);
                        for (app.model2.Conference conf : conferenceList) {
                            java.lang.String slug = conf.slug;
                            MKApp.instance.getSyncManager().clearCache(slug);
                            if (android.text.TextUtils.equals(MKApp.instance.getUserSession().slug, slug)) {
                                MKApp.instance.resetState(false);
                                MKApp.instance.getUserSession().slug = null;
                            }
                        }
                        pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper.deleteConferences(dbHelper, groupGuid);
                        outer.notifyLoading(callback);
                        return;
                    }
                    // Several JSON keys land in fields with unrelated names, for example name into
                    // headline, security_mode into likes and register_type into shares. The later
                    // branch on group.likes depends on likes holding security_mode. Missing values
                    // default to can_register true, reset_password_by_sms false and 0 for the
                    // integers.
                    if (jsonGroup != null) {
                        group = new app.model2.ConferenceGroup();
                        group.guid = groupGuid;
                        group.slug = app.util.JsonUtils.getString("slug", jsonGroup);
                        group.name = app.util.JsonUtils.getString("name", jsonGroup);
                        group.canRegister = jsonGroup.optBoolean("can_register", true);
                        group.securityMode = jsonGroup.optInt("security_mode", 0);
                        group.registerType = jsonGroup.optInt("register_type", 0);
                        group.privacyPolicy = app.util.JsonUtils.getString("privacy_policy", jsonGroup);
                        group.resetPasswordBySms = jsonGroup.optBoolean("reset_password_by_sms", false);
                        group.androidVersionRequired = app.util.JsonUtils.getString("android_version_required", jsonGroup);
                        group.androidVersionRecommended = app.util.JsonUtils.getString("android_version_recommended", jsonGroup);
                        group.colorPrimary = app.util.JsonUtils.getString("color_primary", jsonGroup);
                        group.colorPrimaryDark = app.util.JsonUtils.getString("color_primary_dark", jsonGroup);
                        group.colorPrimaryText = app.util.JsonUtils.getString("color_primary_text", jsonGroup);
                        group.colorSecondaryText = app.util.JsonUtils.getString("color_secondary_text", jsonGroup);
                        group.colorAccent = app.util.JsonUtils.getString("color_accent", jsonGroup);
                        group.splash480 = app.util.JsonUtils.getString("splash480", jsonGroup);
                        group.splash640 = app.util.JsonUtils.getString("splash640", jsonGroup);
                        group.splash750 = app.util.JsonUtils.getString("splash750", jsonGroup);
                        group.splash1242 = app.util.JsonUtils.getString("splash1242", jsonGroup);
                        group.splash1242Tall = app.util.JsonUtils.getString("splash1242ios", jsonGroup);
                        group.rodoPolicy = app.util.JsonUtils.getString("rodoPolicy", jsonGroup);
                        group.mmRodoPolicy = app.util.JsonUtils.getString("mmRodoPolicy", jsonGroup);
                        group.terms = app.util.JsonUtils.getString("terms", jsonGroup);
                        group.termsLabel = app.util.JsonUtils.getString("termsLabel", jsonGroup);
                        group.loginIdentifier = jsonGroup.optInt("loginIdentifier", 0);
                        // publishedAt records the local time of this fetch, not a value from the
                        // reply.
                        group.lastTimestampGroup = java.lang.System.currentTimeMillis();
                    } else {
                        group = null;
                    }
                    // An accepted reply that is neither 204 nor 401 but lacks conference_group is
                    // reported as a failure.
                    if (group == null) {
                        outer.notifyFailure(callback);
                        return;
                    }
                    // A group with an empty name is saved only when no stored row exists for
                    // groupGuid, or when the stored row's headline is also empty, so a known name
                    // is never replaced by a blank one. A group with a name is always saved.
                    if (android.text.TextUtils.isEmpty(group.name)) {
                        pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper dbHelper = outer.database;
                        int offset = pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper.zero;
                        final java.lang.String query = "SELECT *, groups.rowid as rowID FROM groups WHERE guid = ?";
                        android.database.sqlite.SQLiteDatabase db = dbHelper.getReadableDatabase();
                        final java.lang.String[] selectionArgs = new java.lang.String[] {groupGuid};
                        android.database.Cursor cursor = db.rawQuery(query, selectionArgs);
                        cursor.moveToFirst();
                        app.model2.ConferenceGroup result = null;
                        // If several rows match the guid, the loop keeps the last one read.
                        while (!cursor.isAfterLast()) {
                            result = pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper.readGroup(cursor);
                            cursor.moveToNext();
                        }
                        cursor.close();
                        if (result != null) {
                            java.lang.String text = result.name;
                            if (text == null || text.isEmpty()) {
                                pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper dbHeper = outer.database;
                                pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper.saveGroup(dbHeper, group);
                            }
                        } else {
                            pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper dbHelper2 = outer.database;
                            pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper.saveGroup(dbHelper2, group);
                        }
                    } else {
                        pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper dbHelper = outer.database;
                        pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper.saveGroup(dbHelper, group);
                    }
                    pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper dbHelper = outer.database;
                    // Snapshot of the conferences stored before the delete below. The removal
                    // check compares it with the new list.
                    java.util.ArrayList<app.model2.Conference> conferenceList = MKApp.instance.getDataManager().getConferencesByGroup(groupGuid);
                    java.util.ArrayList<app.model2.Conference> conferenceList1 = new java.util.ArrayList<>();
                    // The old rows are deleted before any insert. A missing or empty conferences
                    // array therefore leaves no rows for currentGuid.
                    pl.elnobex.mkonferencja.manager.ConferenceManager.DbHelper.deleteConferences(dbHelper, currentGuid);
                    // jsonGroup cannot be null here, because group was built from it.
                    if (jsonGroup.has("conferences")) {
                        org.json.JSONArray rawConferences = jsonGroup.optJSONArray("conferences");
                        if (rawConferences != null) {
                            for (int i = 0; i < rawConferences.length(); i++) {
                                org.json.JSONObject jsonConf = rawConferences.optJSONObject(i);
                                app.model2.Conference conf = new app.model2.Conference();
                                conf.name = app.util.JsonUtils.getString("name", jsonConf);
                                conf.slug = app.util.JsonUtils.getString("slug", jsonConf);
                                conf.startDate = app.util.JsonUtils.getString("startDate", jsonConf);
                                conf.endDate = app.util.JsonUtils.getString("endDate", jsonConf);
                                conf.photo = app.util.JsonUtils.getString("photo", jsonConf);
                                conf.city = app.util.JsonUtils.getString("city", jsonConf);
                                conf.terms = app.util.JsonUtils.getString("terms", jsonConf);
                                conf.termsLabel = app.util.JsonUtils.getString("termsLabel", jsonConf);
                                conf.splash480 = app.util.JsonUtils.getString("splash480", jsonConf);
                                conf.splash640 = app.util.JsonUtils.getString("splash640", jsonConf);
                                conf.splash750 = app.util.JsonUtils.getString("splash750", jsonConf);
                                conf.splash1242 = app.util.JsonUtils.getString("splash1242", jsonConf);
                                conf.splash1242ios = app.util.JsonUtils.getString("splash1242ios", jsonConf);
                                int secured = jsonConf.optInt("security_mode");
                                conf.securityMode = secured;
                                conf.canRegister = jsonConf.optBoolean("can_register");
                                conf.registerType = jsonConf.optInt("register_type");
                                conf.loginIdentifier = jsonConf.optInt("loginIdentifier");
                                conf.needGeneralPassword = jsonConf.optBoolean("needGeneralPassword");
                                conf.groupGuid = groupGuid;
                                // Each conference is written as soon as it is parsed, and replace
                                // overwrites any existing row with the same key.
                                android.database.sqlite.SQLiteDatabase database = dbHelper.getWritableDatabase();
                                android.content.ContentValues values = new android.content.ContentValues();
                                values.put("groupGuid", conf.groupGuid);
                                values.put("slug", conf.slug);
                                values.put("name", conf.name);
                                values.put("startDate", conf.startDate);
                                values.put("endDate", conf.endDate);
                                values.put("photo", conf.photo);
                                values.put("city", conf.city);
                                values.put("terms", conf.terms);
                                values.put("termsLabel", conf.termsLabel);
                                values.put("splash480", conf.splash480);
                                values.put("splash640", conf.splash640);
                                values.put("splash750", conf.splash750);
                                values.put("splash1242", conf.splash1242);
                                // Some column names differ from the field names:
                                // needGeneralPassword goes into securedByCode and splash1242ios
                                // into splash1242Tall.
                                values.put("securityMode", java.lang.Integer.valueOf(secured));
                                values.put("canRegister", java.lang.Integer.valueOf(conf.canRegister ? 1 : 0));
                                values.put("registerType", java.lang.Integer.valueOf(conf.registerType));
                                values.put("securedByCode", java.lang.Boolean.valueOf(conf.needGeneralPassword));
                                values.put("splash1242Tall", conf.splash1242ios);
                                values.put("loginIdentifier", java.lang.Integer.valueOf(conf.loginIdentifier));
                                database.replace("conferences", null, values);
                                conferenceList1.add(conf);
                            }
                        }
                        // Conferences whose slug is missing from the new list have their cache
                        // cleared. For example, old slugs [a, b] with new slugs [a] clear only b.
                        // The session reset follows the same rule as the 204/401 branch.
                        for (app.model2.Conference oldConf : conferenceList) {
                            boolean found = false;
                            for (app.model2.Conference newConf : conferenceList1) {
                                if (android.text.TextUtils.equals(oldConf.slug, newConf.slug)) {
                                    found = true;
                                }
                            }
                            if (!found) {
                                java.lang.String slug = oldConf.slug;
                                MKApp.instance.getSyncManager().clearCache(slug);
                                if (android.text.TextUtils.equals(MKApp.instance.getUserSession().slug, slug)) {
                                    MKApp.instance.resetState(false);
                                    MKApp.instance.getUserSession().slug = null;
                                }
                            }
                        }
                    } else if (group.securityMode != 0) {
                        new android.os.Handler(android.os.Looper.getMainLooper());
                        outer.context.getApplicationContext();
                        // For a logged-in user the session authState becomes "1/secured" and the
                        // same group is fetched again with the same listener. This reply then
                        // produces no callback of its own.
                        if (app.network.UserApi.isLoggedIn()) {
                            MKApp.instance.getUserSession().apiVersion = "1/secured";
                            outer.fetchConferenceGroup(groupGuid, callback);
                            return;
                        }
                        // When not logged in, the parsed group is delivered through onResult on
                        // the main handler, and notifySuccess is never called.
                        outer.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(group);
                            }

                        });
                        return;
                    }
                    // Normal end of the accepted path: the listener receives the whole reply
                    // object, not just the group.
                    outer.notifySuccess(callback, obj);
                    return;
                }
                // Rejected replies are passed to ApiClient.handleError together with a Runnable
                // that repeats fetchConferenceGroup for the same guid and listener.
                ApiManager.handleError(response, obj, callback, new Runnable() {
                    @Override
                    public void run() {
                        conferenceRepository.fetchConferenceGroup(groupGuid, callback);
                    }

                });
    }
}
