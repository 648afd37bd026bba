/*
 * Keeps the signed-in user's data in two stores and sends the user-related HTTP requests. The
 * static readers parse the per-conference store "config_<slug>" (key "userConfData"), which holds
 * the whole user-with-tags response, and answer questions about groups, role and profile fields.
 * getUserProfile and isLoggedIn read a separate "global" store that holds only the user object
 * from user.json. The instance methods build URLs from AppConfig plus ApiManager.buildQuery and
 * enqueue them through the inherited get, post or postMultipart; on a non-success response they
 * pass a runnable that repeats the same call to ApiManager.handleError. refreshUserWithTags
 * refreshes the per-conference cache and starts refreshUser in parallel, and logout clears tokens,
 * per-conference stores and push topic subscriptions.
 */
package app.network;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.AgendaGroup;
import app.model2.Conference;
import app.model2.NotificationTag;
import app.model2.UserProfile;

import app.ui.dispatch.AppConfig;
import app.media.DataCleaner;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.util.Strings;
import app.util.LinkOpener;

import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.manager.ApiManager;
import pl.elnobex.mkonferencja.manager.ConferenceApi;
import pl.elnobex.mkonferencja.manager.ConferenceConfig;
import pl.elnobex.mkonferencja.manager.ConferenceManager;
import pl.elnobex.mkonferencja.manager.DatabaseHelper;
import pl.elnobex.mkonferencja.manager.PushMessagingService;
import pl.elnobex.mkonferencja.manager.SecurePreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The static helpers need no instance and work on whatever the current session slug points to. The
 * instance methods rely on the inherited context and mainHandler fields.
 */
public final class UserApi extends ApiManager {
    /**
     * The context is handed to ApiManager; the callbacks below later use it for broadcasts and
     * preferences.
     */
    public UserApi(Context context) {
        super(context);
    }

    /**
     * Reads the store of MKApp's current session slug, so every static reader below sees only the
     * active conference's data. A change of slug silently switches which cache they parse.
     */
    public static String getCachedUserJson() {
        MKApp mKApp = MKApp.instance;
        return readUserConfig(mKApp.getUserSession().slug);
    }

    /**
     * The store name is "config_" plus the slug; for example, slug "abc" opens "config_abc". The
     * method returns "" when nothing was saved, and every caller tests for that with
     * TextUtils.isEmpty before parsing.
     */
    public static String readUserConfig(String str) {
        return new SecurePreferences(Strings.concat("config_", str), false).getString2("userConfData", "");
    }

    /**
     * Returns an empty list when the cache is empty, has no "user" object or has no "groups"
     * array. Any exception, including a non-object entry for which optJSONObject gives null, ends
     * the loop and returns the groups collected so far.
     */
    public static ArrayList<AgendaGroup> getGroups() {
        ArrayList<AgendaGroup> arrayList = new ArrayList<>();
        String cachedUserJson = getCachedUserJson();
        if (!TextUtils.isEmpty(cachedUserJson)) {
            try {
                JSONObject optJSONObject = new JSONObject(cachedUserJson).optJSONObject("user");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("groups");
                    if (optJSONArray != null) {
                        // Groups keep the order of the cached array; an id missing from an entry
                        // becomes 0 through optInt.
                        for (int i6 = 0; i6 < optJSONArray.length(); i6++) {
                            JSONObject optJSONObject2 = optJSONArray.optJSONObject(i6);
                            AgendaGroup agendaGroup = new AgendaGroup();
                            agendaGroup.id = optJSONObject2.optInt("id");
                            agendaGroup.name = optJSONObject2.optString("name");
                            arrayList.add(agendaGroup);
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        return arrayList;
    }

    /**
     * Returns true when the cached role is ROLE_BACKEND or ROLE_SUPER_ADMIN, or when the boolean
     * "admin" flag is set. An empty cache, a missing "user" object or unparsable JSON all give
     * false.
     */
    public static boolean isAdmin() {
        String cachedUserJson = getCachedUserJson();
        boolean z10 = false;
        if (TextUtils.isEmpty(cachedUserJson)) {
            return false;
        }
        try {
            JSONObject optJSONObject = new JSONObject(cachedUserJson).optJSONObject("user");
            if (optJSONObject != null) {
                String Z = LinkOpener.optString("role", optJSONObject);
                if (!TextUtils.equals(Z, "ROLE_BACKEND") && !TextUtils.equals(Z, "ROLE_SUPER_ADMIN") && !optJSONObject.optBoolean("admin", false)) {
                    return z10;
                }
                z10 = true;
                return z10;
            }
        } catch (JSONException unused) {
        }
        return z10;
    }

    /**
     * Does a linear scan of the array; a null array gives false. Because optInt coerces numeric
     * strings, the id 7 matches both 7 and "7" in the array.
     */
    public static boolean containsGroupId(int i6, JSONArray jSONArray) {
        if (jSONArray == null) {
            return false;
        }
        for (int i10 = 0; i10 < jSONArray.length(); i10++) {
            if (jSONArray.optInt(i10) == i6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an empty cache, a missing user or a parse error. For example, firstName
     * "A", lastName "B", contactEmail "" and contactPhone "123" give true.
     */
    public static boolean isProfileComplete() {
        String cachedUserJson = getCachedUserJson();
        boolean z10 = false;
        if (TextUtils.isEmpty(cachedUserJson)) {
            return false;
        }
        try {
            JSONObject optJSONObject = new JSONObject(cachedUserJson).optJSONObject("user");
            if (optJSONObject != null) {
                String Z = LinkOpener.optString("firstName", optJSONObject);
                String Z2 = LinkOpener.optString("lastName", optJSONObject);
                String Z3 = LinkOpener.optString("contactEmail", optJSONObject);
                String Z4 = LinkOpener.optString("contactPhone", optJSONObject);
                // a complete profile has both names and at least one contact
                if (!TextUtils.isEmpty(Z) && !TextUtils.isEmpty(Z2)) {
                    if (TextUtils.isEmpty(Z3) && TextUtils.isEmpty(Z4)) {
                        return z10;
                    }
                    z10 = true;
                }
            }
        } catch (JSONException unused) {
        }
        return z10;
    }

    /**
     * Returns true when the cached user's certificateUrl reads as the integer 1 through optInt. An
     * empty cache or a missing user object gives false.
     */
    public static boolean hasCertificate() {
        String cachedUserJson = getCachedUserJson();
        if (TextUtils.isEmpty(cachedUserJson)) {
            return false;
        }
        try {
            JSONObject optJSONObject = new JSONObject(cachedUserJson).optJSONObject("user");
            return optJSONObject != null && optJSONObject.optInt("certificateUrl", 0) == 1;
        } catch (JSONException e10) {
            e10.printStackTrace();
            return true;
        }
    }

    // Names other screens call: group labels show to those who send to groups (as push descriptions do),
    // a vote is an id in the votes array, the profile and the fields are those of the cached user.
    public static boolean isGroupNameVisible() { return isPusher(); }
    public static boolean hasVoted(int id, JSONArray votes) { return containsGroupId(id, votes); }
    /**
     * The argument is JSON array text of group ids, such as "[2,5]", and the result lists the
     * matching group names.
     */
    public static String formatGroupName(String groupIds) { return getGroupNames(groupIds); }
    public static String getValue(String field) { return getUserField(field); }
    /**
     * Both accessors parse the global store again on each call and return a new UserProfile, or
     * null.
     */
    public static UserProfile getCurrentUser() { return getUserProfile(); }
    public static UserProfile yourUserProfile() { return getUserProfile(); }

    /**
     * Parses the cache twice, once inside isAdmin and once inside getUserField. Any admin counts
     * as a pusher whatever the role string says.
     */
    public static boolean isPusher() {
        return isAdmin() || TextUtils.equals(getUserField("role"), "ROLE_PUSHER");
    }

    /**
     * Returns true when any id in the given array equals the id of any cached group. For example,
     * ids [4,9] against groups with ids 2 and 9 match at 9. A null cache result gives false, but
     * the argument itself must not be null, since its length is read.
     */
    public static boolean hasAnyGroup(JSONArray jSONArray) {
        JSONArray groupsArray = getGroupsArray();
        if (groupsArray == null) {
            return false;
        }
        for (int i6 = 0; i6 < jSONArray.length(); i6++) {
            int optInt = jSONArray.optInt(i6);
            for (int i10 = 0; i10 < groupsArray.length(); i10++) {
                if (optInt == groupsArray.optJSONObject(i10).optInt("id")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All three must hold: a stored token, a non-empty access token, and a parsable user in the
     * global store. A token without a saved user therefore still counts as logged out.
     */
    public static boolean isLoggedIn() {
        MKApp mKApp = MKApp.instance;
        AuthToken authToken = mKApp.getApiClient().loadToken();
        return (authToken == null || TextUtils.isEmpty((String) authToken.accessToken) || getUserProfile() == null) ? false : true;
    }

    /**
     * Checks the public flag for the current session's conference.
     */
    public static boolean isPublicUser() {
        MKApp mKApp = MKApp.instance;
        return isPublicInConfig(mKApp.getUserSession().slug);
    }

    /**
     * getBoolean throws when "isPublic" is missing or not boolean-like; that exception is caught
     * and gives false, the same as an empty cache.
     */
    public static boolean isPublicInConfig(String str) {
        String readUserConfig = readUserConfig(str);
        if (TextUtils.isEmpty(readUserConfig)) {
            return false;
        }
        try {
            JSONObject optJSONObject = new JSONObject(readUserConfig).optJSONObject("user");
            if (optJSONObject != null) {
                return optJSONObject.getBoolean("isPublic");
            }
            return false;
        } catch (JSONException unused) {
            return false;
        }
    }

    /**
     * A null object, or one whose id is missing or 0, is ignored. This way a response without a
     * user cannot overwrite the stored profile with an empty one.
     */
    public static void saveGlobalUser(JSONObject jSONObject) {
        if (jSONObject == null || jSONObject.optInt("id", 0) == 0) {
            return;
        }
        new SecurePreferences("global", true).putString2("user", jSONObject.toString());
    }

    /**
     * This is the writing half of readUserConfig, bound to the current slug. Callers pass the
     * whole response text, so readers must look under its "user" key.
     */
    public static void saveUserConfig(String str) {
        MKApp mKApp = MKApp.instance;
        String d10 = "config_" + mKApp.getUserSession().slug;
        new SecurePreferences(d10, false).putString2("userConfData", str);
    }

    /**
     * The result is either null or a non-empty string: an empty cache, a missing key, an empty
     * value or a parse error all give null.
     */
    public static String getUserField(String str) {
        String cachedUserJson = getCachedUserJson();
        if (TextUtils.isEmpty(cachedUserJson)) {
            return null;
        }
        try {
            JSONObject optJSONObject = new JSONObject(cachedUserJson).optJSONObject("user");
            if (optJSONObject != null && optJSONObject.has(str)) {
                String Z = LinkOpener.optString(str, optJSONObject);
                if (TextUtils.isEmpty(Z)) {
                    return null;
                }
                return Z;
            }
            return null;
        } catch (JSONException unused) {
            return null;
        }
    }

    /**
     * Three outcomes let callers tell the cases apart: null when there is no usable cache or user,
     * an empty array when the user has no "groups", and the cached array otherwise.
     */
    public static JSONArray getGroupsArray() {
        String cachedUserJson = getCachedUserJson();
        if (TextUtils.isEmpty(cachedUserJson)) {
            return null;
        }
        try {
            JSONObject optJSONObject = new JSONObject(cachedUserJson).optJSONObject("user");
            if (optJSONObject == null) {
                return null;
            }
            JSONArray optJSONArray = optJSONObject.optJSONArray("groups");
            return optJSONArray == null ? new JSONArray() : optJSONArray;
        } catch (Exception e10) {
            e10.printStackTrace();
            return null;
        }
    }

    /**
     * Walks the requested ids in order and, for each one, appends every cached group with that id,
     * followed by ", ". For example, "[2,5]" with groups 2 "A" and 5 "B" gives "A, B". Invalid id
     * text throws before anything is appended, so the result is "".
     */
    public static String getGroupNames(String str) {
        StringBuilder sb = new StringBuilder();
        String cachedUserJson = getCachedUserJson();
        if (!TextUtils.isEmpty(cachedUserJson)) {
            try {
                JSONArray jSONArray = new JSONArray(str);
                JSONObject optJSONObject = new JSONObject(cachedUserJson).optJSONObject("user");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("groups");
                    if (optJSONArray != null) {
                        for (int i6 = 0; i6 < jSONArray.length(); i6++) {
                            for (int i10 = 0; i10 < optJSONArray.length(); i10++) {
                                JSONObject optJSONObject2 = optJSONArray.optJSONObject(i10);
                                if (jSONArray.optInt(i6) == optJSONObject2.optInt("id")) {
                                    sb.append(optJSONObject2.optString("name"));
                                    sb.append(", ");
                                }
                            }
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }
        String sb2 = sb.toString();
        // Each match appends at least the two-character separator, so cutting the last two
        // characters removes the trailing ", " safely, even after an empty name.
        if (!sb2.isEmpty()) {
            return sb2.substring(0, sb2.length() - 2);
        }
        return sb2;
    }

    /**
     * Reads the global store written by saveGlobalUser, not the per-conference cache. Returns null
     * when nothing is stored or the JSON cannot be parsed.
     */
    public static UserProfile getUserProfile() {
        try {
            String string2 = new SecurePreferences("global", true).getString2("user", "");
            if (TextUtils.isEmpty(string2)) {
                return null;
            }
            JSONObject jSONObject = new JSONObject(string2);
            UserProfile userProfile = new UserProfile();
            userProfile.id = jSONObject.optInt("id", 0);
            userProfile.nick = LinkOpener.optString("nick", jSONObject);
            userProfile.contactEmail = LinkOpener.optString("contactEmail", jSONObject);
            userProfile.socialFacebook = LinkOpener.optString("socialFacebook", jSONObject);
            userProfile.socialLinkedin = LinkOpener.optString("socialLinkedin", jSONObject);
            userProfile.socialTwitter = LinkOpener.optString("socialTwitter", jSONObject);
            userProfile.socialYouTube = LinkOpener.optString("socialYouTube", jSONObject);
            userProfile.socialInstagram = LinkOpener.optString("socialInstagram", jSONObject);
            userProfile.socialXing = LinkOpener.optString("socialXing", jSONObject);
            userProfile.socialEndomondo = LinkOpener.optString("socialEndomondo", jSONObject);
            userProfile.firstName = LinkOpener.optString("firstName", jSONObject);
            userProfile.lastName = LinkOpener.optString("lastName", jSONObject);
            userProfile.title = LinkOpener.optString("title", jSONObject);
            userProfile.company = LinkOpener.optString("company", jSONObject);
            userProfile.bio = LinkOpener.optString("bio", jSONObject);
            userProfile.photo = LinkOpener.optString("photo", jSONObject);
            userProfile.contactPhone = LinkOpener.optString("contactPhone", jSONObject);
            // the user screen and the business card read these under the names below
            userProfile.name = userProfile.firstName;
            userProfile.surname = userProfile.lastName;
            userProfile.email = userProfile.contactEmail;
            userProfile.phone = userProfile.contactPhone;
            userProfile.position = userProfile.title;
            LinkOpener.optString("customType", jSONObject);
            LinkOpener.optString("customType2", jSONObject);
            LinkOpener.optString("customRegion", jSONObject);
            LinkOpener.optString("registrationId", jSONObject);
            // A missing flag reads as false through optBoolean.
            userProfile.administratedByMM = jSONObject.optBoolean("administratedByMM");
            userProfile.changePassword = jSONObject.optBoolean("changePassword");
            return userProfile;
        } catch (JSONException e10) {
            e10.printStackTrace();
            return null;
        }
    }

    /**
     * The GET goes to userUrl plus /user.json. On success the user object is saved,
     * "event-user-new-data" is broadcast and onSuccess runs on the main handler. If the response
     * has no "user", onSuccess gets null and saveGlobalUser keeps the old data.
     */
    public final void refreshUser(final ResultCallback<JSONObject> resultCallback) {
        get(AppConfig.get(MKApp.instance).userUrl + "/user.json" + ApiManager.buildQuery()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                // The body is read before the status check so that handleError also gets the error
                // JSON.
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    JSONObject optJSONObject = readJson.optJSONObject("user");
                    // The save comes before the broadcast, so receivers that call getUserProfile
                    // already see the new data.
                    UserApi.saveGlobalUser(optJSONObject);
                    Intent intent = new Intent("event-user-new-data");
                    LocalBroadcastManager.getInstance(userApi.context).sendBroadcast(intent);
                    userApi.mainHandler.post(() -> resultCallback.onSuccess(optJSONObject));
                    return;
                }
                // The retry lambda sends the same request again with the same callback.
                ApiManager.handleError(httpResponse, readJson, resultCallback, () -> refreshUser(resultCallback));
            }
        });
    }

    /**
     * The slug is captured when the call starts, so the refresh time is stored for that conference
     * even if the session changes before the response arrives.
     */
    public final void refreshUserWithTags(final ResultCallback<JSONObject> resultCallback) {
        MKApp mKApp = MKApp.instance;
        final String str = mKApp.getUserSession().slug;
        get(AppConfig.get(MKApp.instance).apiUrl + "/" + ApiManager.getConfigInt("TAG_VERSION") + "/user-with-tags.json" + ApiManager.buildQuery()).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    // Tags are synced from every successful response, whether or not it contains a
                    // user.
                    ConferenceApi.syncTags(userApi, readJson.optJSONArray("tags"));
                    boolean has = readJson.has("user");
                    Context context = userApi.context;
                    if (has) {
                        // The old groups are read before saveUserConfig overwrites the cache, so
                        // syncGroups receives the previous groups together with the new user
                        // object. Reversing these steps would hand it the new groups twice.
                        JSONArray groupsArray = UserApi.getGroupsArray();
                        if (groupsArray == null) {
                            groupsArray = new JSONArray();
                        }
                        UserApi.saveUserConfig(readJson.toString());
                        MKApp mKApp2 = MKApp.instance;
                        ConferenceApi.syncGroups(context, groupsArray, readJson.optJSONObject("user"), mKApp2.getConferenceDatabase());
                    }
                    // The timestamp is written on every successful response, even one without a
                    // user; refreshUserIfStale compares against it.
                    new ConferenceConfig(context, str).setLongPref(System.currentTimeMillis(), "userConfLastRefresh");
                    userApi.notifySuccess(resultCallback, readJson);
                    return;
                }
                ApiManager.handleError(httpResponse, readJson, resultCallback, () -> refreshUserWithTags(resultCallback));
            }
        });
        // Starts right after enqueueing and does not wait for the request above, so the two
        // requests run in parallel. Its errors are dropped by the empty onError.
        refreshUser(new ResultCallback<JSONObject>() {
            @Override
            public void onError(ApiManager.ApiResponse apiError) {
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                MKApp mKApp2 = MKApp.instance;
                ConferenceConfig conferenceConfig = mKApp2.getConferenceConfig();
                // A null conference config or a disabled module 106 skips submitting profile
                // actions.
                if (conferenceConfig == null || !conferenceConfig.isModuleEnabled(106)) {
                    return;
                }
                UserApi.this.submitProfileActions(new EmptyCallback());
            }
        });
    }

    /**
     * Cleanup always happens. The argument only selects extra UI afterwards, and only when the
     * user was logged in: 1 or 2 show a toast, 3 broadcasts EVENT_SHOW_EVENTS_LIST, and any other
     * value adds nothing.
     */
    public final void logout(int i6) {
        MKApp mKApp = MKApp.instance;
        mKApp.resetState(true);
        Context context = this.context;
        // getSystemService can return null, so notifications are cancelled only when a manager is
        // available.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // pin, salt, uuid and clearVersion are restored after the cleanup
        SecurePreferences preferences = new SecurePreferences("publicConfig", false);
        String string2 = preferences.getString2("pin", "");
        String string22 = preferences.getString2("salt", "");
        MKApp mKApp2 = MKApp.instance;
        ConferenceManager dataManager = mKApp2.getDataManager();
        dataManager.getActiveGroup();
        // The group guid is taken before activeConference, activeGroup and the active prefs are
        // cleared below, so the loop can still list this group's conferences.
        String activeGroupGuid = ConferenceManager.getActiveGroupGuid(true);
        // Must be read before the token entries are removed, since isLoggedIn needs a stored
        // access token and would report false afterwards.
        boolean isLoggedIn = isLoggedIn();
        MKApp mKApp3 = MKApp.instance;
        SecurePreferences tokenPrefs = mKApp3.getApiClient().prefs;
        tokenPrefs.remove2("accessToken");
        tokenPrefs.remove2("refreshToken");
        // Clearing the cached copy along with the stored entries makes sure loadToken cannot hand
        // back the old token.
        AuthApiClient.cachedToken = null;
        SecurePreferences preferences2 = new SecurePreferences("publicConfig", false);
        // If no uuid is stored, a random one is created here and written back later, so a uuid
        // exists after logout either way.
        String string23 = preferences2.getString2("uuid", UUID.randomUUID().toString());
        int i10 = preferences2.getInt2("clearVersion", 4);
        dataManager.clearAllConferences();
        // For each conference of the active group, unsubscribes from its push topics and then
        // wipes its config store.
        ArrayList<Conference> conferencesByGroup = dataManager.getConferencesByGroup(activeGroupGuid);
        int size = conferencesByGroup.size();
        for (int i11 = 0; i11 < size; i11++) {
            String str = conferencesByGroup.get(i11).slug;
            new Handler(Looper.getMainLooper());
            context.getApplicationContext();
            new HashMap<>();
            String d10 = Strings.concat("config_", str);
            MKApp mKApp4 = MKApp.instance;
            // The topic names follow a fixed pattern. For slug "conf" and language "en" they are
            // "conf__en", "conf_general", "conf_chat" and "conf_wall_en".
            PushMessagingService.Companion.unsubscribeFromTopic(new StringBuilder().append(str).append("__").append(mKApp4.getUserSession().language).toString());
            PushMessagingService.Companion.unsubscribeFromTopic(str + "_general");
            PushMessagingService.Companion.unsubscribeFromTopic(str + "_chat");
            MKApp mKApp5 = MKApp.instance;
            PushMessagingService.Companion.unsubscribeFromTopic(str + "_wall_" + mKApp5.getUserSession().language);
            // The database for this slug and language is opened only to read the notification
            // tags, and it is closed before the unsubscribe loop.
            DatabaseHelper databaseHelper = new DatabaseHelper(context, str, mKApp5.getUserSession().language);
            ArrayList<NotificationTag> notificationTags = databaseHelper.getNotificationTags();
            databaseHelper.close();
            Iterator<NotificationTag> it = notificationTags.iterator();
            while (it.hasNext()) {
                NotificationTag next = it.next();
                // Each tag topic is slug, tag slug and language joined by underscores; for
                // example, tag "news" gives "conf_news_en".
                StringBuilder e10 = new StringBuilder().append(str).append("_");
                e10.append(next.slug);
                e10.append("_");
                MKApp mKApp6 = MKApp.instance;
                e10.append(mKApp6.getUserSession().language);
                String sb2 = e10.toString();
                PushMessagingService.Companion.unsubscribeFromTopic(sb2);
            }
            // The groups are read from this conference's store before that store is cleared at the
            // end of the iteration; clearing first would leave no group topics to unsubscribe.
            String readUserConfig = readUserConfig(str);
            JSONArray jSONArray = null;
            if (!TextUtils.isEmpty(readUserConfig)) {
                try {
                    JSONObject optJSONObject = new JSONObject(readUserConfig).optJSONObject("user");
                    if (optJSONObject != null) {
                        jSONArray = optJSONObject.optJSONArray("groups");
                    }
                    // A user without groups gives an empty array and a parse error leaves null; in
                    // both cases the group loop is skipped.
                    if (jSONArray == null) {
                        jSONArray = new JSONArray();
                    }
                } catch (Exception unused) {
                }
            }
            if (jSONArray != null && jSONArray.length() > 0) {
                for (int i12 = 0; i12 < jSONArray.length(); i12++) {
                    JSONObject optJSONObject2 = jSONArray.optJSONObject(i12);
                    // Entries that are not objects are skipped. Group topics use the group's slug,
                    // such as "conf_vip_en".
                    if (optJSONObject2 != null) {
                        StringBuilder e11 = new StringBuilder().append(str).append("_");
                        e11.append(optJSONObject2.optString("slug"));
                        e11.append("_");
                        MKApp mKApp7 = MKApp.instance;
                        e11.append(mKApp7.getUserSession().language);
                        String sb3 = e11.toString();
                        PushMessagingService.Companion.unsubscribeFromTopic(sb3);
                    }
                }
            }
            // Clears the whole config_<slug> store, including userConfData, so readUserConfig
            // returns "" for this slug afterwards.
            new SecurePreferences(d10, false).getPrefs().edit().clear().apply();
        }
        DataCleaner.clear(context, false);
        dataManager.activeConference = null;
        dataManager.activeGroup = null;
        dataManager.clearActivePrefs();
        // After the active state is cleared, this may return null, in which case initUrls receives
        // a null slug.
        Conference activeConference = dataManager.getActiveConference();
        MKApp mKApp8 = MKApp.instance;
        mKApp8.getUserSession().initUrls(context, activeConference != null ? activeConference.slug : null);
        SecurePreferences preferences3 = new SecurePreferences("publicConfig", false);
        preferences3.putString2("uuid", string23);
        preferences3.putInt2("clearVersion", i10);
        preferences.putString2("pin", string2);
        preferences.putString2("salt", string22);
        // The pre-cleanup login state decides the UI. Toasts and broadcasts are posted to the main
        // handler because the Toast is built from a non-UI context of this method.
        if (isLoggedIn) {
            Handler handler = this.mainHandler;
            if (i6 == 1 || i6 == 2) {
                handler.post(() -> android.widget.Toast.makeText(context, pl.mkonferencja.digitaluniversity.R.string.logout, android.widget.Toast.LENGTH_LONG).show());
            }
            if (i6 == 3) {
                handler.post(() -> LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EVENT_SHOW_EVENTS_LIST")));
            }
        }
        // The logout broadcast is sent in every case, even when no user was logged in.
        Intent intent = new Intent("mmlogin-event-logout");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Posts the device token to logout.json. Any HTTP response, error statuses included, reports
     * success with null; only a network failure reports an ApiResponse with code 0 through
     * ErrorRunnable.
     */
    public final void unregisterDevice(String str, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("device_token", str);
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        post(AppConfig.get(MKApp.instance).userUrl + "/logout.json" + ApiManager.buildQuery(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                iOException.printStackTrace();
                ApiManager.ApiResponse apiError = new ApiManager.ApiResponse(0, null);
                UserApi.this.mainHandler.post(new ErrorRunnable(resultCallback, apiError, 1));
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                ApiManager.readJson(httpResponse);
                userApi.mainHandler.post(() -> resultCallback.onSuccess(null));
            }
        });
    }

    /**
     * Does nothing when no user is logged in or no conference config exists. For example, a last
     * refresh 300000 ms ago is skipped unless the refresh is forced, while 420000 ms or more
     * triggers refreshUserWithTags.
     */
    public final void refreshUserIfStale(RefreshListener refreshListener, boolean z10) {
        if (isLoggedIn()) {
            MKApp mKApp = MKApp.instance;
            ConferenceConfig conferenceConfig = mKApp.getConferenceConfig();
            if (conferenceConfig != null) {
                long lastRefresh = conferenceConfig.getLongPref("userConfLastRefresh");
                // refresh at most every 7 minutes unless forced
                if (System.currentTimeMillis() - lastRefresh >= 420000L || z10) {
                    refreshUserWithTags(new ActivityCallback(refreshListener));
                }
            }
        }
    }

    /**
     * Type 0 sends the value as "email" to the email path; any other type sends it as "phone" to
     * the sms path. For example, type 1 posts to baseUrl/api/1/sms/reset-password.json. Success
     * calls notifyLoading rather than notifySuccess.
     */
    public final void resetPassword(final int i6, final String str, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (i6 == 0) {
                jSONObject.put("email", str);
            } else {
                jSONObject.put("phone", str);
            }
            // The guid of the active group goes with every reset request, whichever channel is
            // chosen.
            jSONObject.put("guid", ConferenceManager.getActiveGroupGuid(true));
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        post(sb.append(AppConfig.get(MKApp.instance).baseUrl).append("/api/1/").append(i6 != 0 ? "sms" : "email")
                .append("/reset-password.json").append(ApiManager.buildQuery()).toString(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.notifyLoading(resultCallback);
                } else {
                    // RetryRunnable receives the same type, value and callback, so a retry repeats
                    // the same request.
                    ApiManager.handleError(httpResponse, readJson, resultCallback, new RetryRunnable(UserApi.this, i6, str, resultCallback));
                }
            }
        });
    }

    /**
     * Sends both the old and the new device token with group, conference, language and the device
     * type "android". Success calls notifyLoading; on error, ProfileRunnable gets every argument
     * again for a retry.
     */
    public final void registerPushToken(final String oldToken, final String newToken, final String groupId, final String conference, final String language, final ResultCallback<JSONObject> resultCallback) {
        StringBuilder sb = new StringBuilder();
        String c = sb + AppConfig.get(MKApp.instance).userUrl + "/push.json";
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("device_token", oldToken);
            jSONObject.put("new_device_token", newToken);
            jSONObject.put("group_id", groupId);
            jSONObject.put("conference", conference);
            jSONObject.put("language", language);
            jSONObject.put("device_type", "android");
            jSONObject.put("app_version", "2.0.11");
        } catch (JSONException unused) {
        }
        post(c, jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.notifyLoading(resultCallback);
                } else {
                    ApiManager.handleError(httpResponse, readJson, resultCallback, new ProfileRunnable(UserApi.this, oldToken, newToken, groupId, conference, language, resultCallback));
                }
            }
        });
    }

    /**
     * Builds a multipart form of the profile's text fields and posts it to userUrl/user.json. On
     * success it calls refreshUser with the same callback, so the global store is updated and the
     * caller gets the fresh user object instead of this response.
     */
    public final void updateProfile(final ResultCallback<JSONObject> resultCallback, final UserProfile userProfile, final File file, final boolean z10, final boolean z11) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("nick", userProfile.nick);
        builder.addFormDataPart("contactEmail", userProfile.contactEmail);
        builder.addFormDataPart("firstName", userProfile.firstName);
        builder.addFormDataPart("lastName", userProfile.lastName);
        builder.addFormDataPart("title", userProfile.title);
        builder.addFormDataPart("company", userProfile.company);
        builder.addFormDataPart("bio", userProfile.bio);
        builder.addFormDataPart("socialFacebook", userProfile.socialFacebook);
        builder.addFormDataPart("socialTwitter", userProfile.socialTwitter);
        builder.addFormDataPart("socialLinkedin", userProfile.socialLinkedin);
        builder.addFormDataPart("socialYouTube", userProfile.socialYouTube);
        builder.addFormDataPart("socialInstagram", userProfile.socialInstagram);
        builder.addFormDataPart("socialXing", userProfile.socialXing);
        builder.addFormDataPart("socialEndomondo", userProfile.socialEndomondo);
        builder.addFormDataPart("contactPhone", userProfile.contactPhone);
        MediaType mediaType = null;
        if (z11) {
            // no current password is available here, so this path always throws
            builder.addFormDataPart("current", null);
            throw null;
        }
        // A new photo is sent under a random UUID file name with the .jpeg extension.
        if (file != null) {
            String str = UUID.randomUUID().toString() + ".jpeg";
            try {
                // MediaType.get throws IllegalArgumentException for an unparsable type; that is
                // caught and leaves the type null.
                mediaType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException unused) {
            }
            builder.addFormDataPart("photo", str, RequestBody.create(file, mediaType));
        }
        // This flag adds a plain text "photo" field with the value "-1". It is added after any
        // file part, not instead of it.
        if (z10) {
            builder.addFormDataPart("photo", "-1");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).userUrl);
        sb.append("/user.json");
        sb.append(ApiManager.buildQuery());
        postMultipart(sb.toString(), builder).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.refreshUser(resultCallback);
                    return;
                }
                // FileRunnable receives the same profile, file and flags, so a retry rebuilds the
                // same form.
                ApiManager.handleError(httpResponse, readJson, resultCallback, new FileRunnable(UserApi.this, resultCallback, userProfile, file, z10, z11));
            }
        });
    }

    /**
     * Posts the given JSON unchanged to apiUrl rather than userUrl. On success it chains into
     * refreshUserWithTags, so the callback gets the user-with-tags response.
     */
    public final void updateUser(JSONObject jSONObject, final ResultCallback<JSONObject> resultCallback) {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).apiUrl);
        sb.append("/user.json");
        sb.append(ApiManager.buildQuery());
        post(sb.toString(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.refreshUserWithTags(resultCallback);
                } else {
                    ApiManager.handleError(httpResponse, readJson, resultCallback, () -> updateUser(jSONObject, resultCallback));
                }
            }
        });
    }

    /**
     * Builds one object that maps key 15 to photo, 16 to bio, 17 to contactEmail and 18 to
     * contactPhone, each 1 when the field is non-empty and 0 otherwise. For example, photo "p.jpg"
     * and email "a@b" with the others empty give {"15":1,"16":0,"17":1,"18":0}. When no profile is
     * stored, the exception is caught and an empty array is sent.
     */
    public final void submitProfileActions(ResultCallback<JSONObject> resultCallback) {
        UserProfile userProfile = getUserProfile();
        JSONArray jSONArray = new JSONArray();
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("15", !TextUtils.isEmpty(userProfile.photo) ? 1 : 0);
            jSONObject.put("16", !TextUtils.isEmpty(userProfile.bio) ? 1 : 0);
            jSONObject.put("17", !TextUtils.isEmpty(userProfile.contactEmail) ? 1 : 0);
            jSONObject.put("18", TextUtils.isEmpty(userProfile.contactPhone) ? 0 : 1);
            jSONArray.put(jSONObject);
        } catch (Exception e10) {
            e10.printStackTrace();
        }
        sendGamificationActions(jSONArray, resultCallback);
    }

    /**
     * Posts nick, current and new passwords to the same user.json URL that updateProfile uses, as
     * a JSON body. On success the raw response goes to notifySuccess; on error, LogoutRunnable
     * gets the same three values for a retry.
     */
    public final void changePassword(final String str, final String str2, final String str3, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("nick", str);
            jSONObject.put("current", str2);
            jSONObject.put("new", str3);
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).userUrl);
        sb.append("/user.json");
        sb.append(ApiManager.buildQuery());
        post(sb.toString(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.notifySuccess(resultCallback, readJson);
                } else {
                    ApiManager.handleError(httpResponse, readJson, resultCallback, new LogoutRunnable(UserApi.this, str, str2, str3, resultCallback));
                }
            }
        });
    }

    /**
     * A network failure reports an ApiResponse with code 0 on the main handler. Any HTTP response,
     * whatever its status, leads to refreshUserWithTags with the same callback.
     */
    public final void changePublicStatus(boolean z10, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("status", z10);
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).apiUrl);
        sb.append("/change-public.json");
        sb.append(ApiManager.buildQuery());
        post(sb.toString(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                ApiManager.ApiResponse apiError = new ApiManager.ApiResponse(0, null);
                UserApi.this.mainHandler.post(() -> resultCallback.onError(apiError));
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi.this.refreshUserWithTags(resultCallback);
            }
        });
    }

    /**
     * Sends the code and guid to baseUrl/api/1/secured/check-security-code.json. Success calls
     * notifyLoading, and errors retry through a lambda with the same arguments.
     */
    public final void checkSecurityCode(final String str, final String str2, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("code", str);
            jSONObject.put("guid", str2);
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).baseUrl);
        sb.append("/api/1/secured/check-security-code.json");
        sb.append(ApiManager.buildQuery());
        post(sb.toString(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.notifyLoading(resultCallback);
                } else {
                    ApiManager.handleError(httpResponse, readJson, resultCallback, () -> checkSecurityCode(str, str2, resultCallback));
                }
            }
        });
    }

    /**
     * The type is put into the URL path as given, without encoding; for example, "sms" gives
     * .../secured/sms/check-security-code.json. Only the code goes in the body.
     */
    public final void checkSecurityCodeForType(final String str, final String str2, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("code", str);
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).baseUrl);
        sb.append("/api/1/secured/");
        sb.append(str2);
        sb.append("/check-security-code.json");
        sb.append(ApiManager.buildQuery());
        post(sb.toString(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.notifyLoading(resultCallback);
                } else {
                    ApiManager.handleError(httpResponse, readJson, resultCallback, () -> checkSecurityCodeForType(str, str2, resultCallback));
                }
            }
        });
    }

    /**
     * Posts the new password alone to userUrl/forced-password-change.json. On success the response
     * goes to notifySuccess, and errors retry with the same password and callback.
     */
    public final void changeForcedPassword(final String str, final ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("password", str);
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).userUrl);
        sb.append("/forced-password-change.json");
        sb.append(ApiManager.buildQuery());
        post(sb.toString(), jSONObject).enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException iOException) {
                UserApi.this.notifyFailure(resultCallback);
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) {
                UserApi userApi = UserApi.this;
                JSONObject readJson = ApiManager.readJson(httpResponse);
                if (httpResponse.isSuccessful()) {
                    userApi.notifySuccess(resultCallback, readJson);
                } else {
                    ApiManager.handleError(httpResponse, readJson, resultCallback, () -> changeForcedPassword(str, resultCallback));
                }
            }
        });
    }

    /**
     * The actions array is serialized to text and stored under "actions", so the server gets a
     * JSON string rather than a nested array, such as "[{\"15\":1}]". TokenRefreshCallback
     * receives the array, the callback and this instance.
     */
    public final void sendGamificationActions(JSONArray jSONArray, ResultCallback<JSONObject> resultCallback) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("actions", jSONArray.toString());
        } catch (JSONException e10) {
            e10.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.get(MKApp.instance).apiUrl);
        sb.append("/gamification-array.json");
        sb.append(ApiManager.buildQuery());
        post(sb.toString(), jSONObject).enqueue(new TokenRefreshCallback(jSONArray, resultCallback, this));
    }

    public interface UserListener {
    }
}
