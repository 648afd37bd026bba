/*
 * Maps conference server JSON into the app's model objects and issues the HTTP calls that keep the
 * local conference data current. Each parse method fills one model from a JSONObject using optInt,
 * optBoolean and LinkOpener.readString. It also raises the shared ChangeBatch to the highest
 * "version" seen and names the config key that version belongs to, so a caller looping over a
 * reply can save one version per module with ApiManager.saveVersion. Most fetch methods put stored
 * versions from ApiManager.getConfigInt into the URL path or body, post the user's group ids when
 * given, and hand the reply to a dedicated callback class. Write calls report through
 * notifySuccess, notifyFailure or ApiManager.handleError, which also receives a task that repeats
 * the same request. syncGroups and clearCache reset local state when the user's groups change or
 * an event's data must go, and several paths end with a local ACTION_REFRESH_MENU broadcast.
 */
package pl.elnobex.mkonferencja.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.AgendaCategory;
import app.model2.AgendaItem;
import app.model2.Address;
import app.model2.Article;
import app.model2.ArticleCategory;
import app.model2.Contact;
import app.model2.FloorPlan;
import app.model2.Hotel;
import app.model2.Material;
import app.model2.Notification2;
import app.model2.NotificationTag;
import app.model2.Participant;
import app.model2.Partner;
import app.model2.PartnerType;
import app.model2.Photo;
import app.model2.Room;
import app.model2.Speaker;
import app.model2.SpeakerCategory;
import app.model2.SpeakerRole;
import app.model2.Tag;
import app.model2.Weather;
import app.network.ResultCallback;
import app.network.UserApi;
import app.media.DataCleaner;
import app.ui.dispatch.AppConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import chat.ChatRepository;
import kotlin.jvm.internal.Intrinsics;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.util.Strings;
import app.util.LinkOpener;

import pl.elnobex.mkonferencja.MKApp;

/**
 * Inherits the get and post helpers, the notify methods and the static config and version store
 * from ApiManager. The static parse and sync methods use no instance state beyond the api argument
 * some of them take. The instance methods build their URLs from the AppConfig of the running
 * MKApp, mostly from its apiUrl.
 */
public final class ConferenceApi extends ApiManager {
    public ConferenceApi(Context context) {
        super(context);
    }

    /**
     * Builds a Hotel from one server record. The api argument is only dereferenced through
     * getClass, so a null api throws NullPointerException before any field is read. versionTracker
     * must not be null, because its version and key are written on every call.
     */
    public static Hotel parseHotel(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Hotel hotel = new Hotel();
        hotel.id = jsonObject.optInt("id");
        hotel.name = LinkOpener.readString("name", jsonObject);
        hotel.description = LinkOpener.readString("description", jsonObject);
        hotel.position = jsonObject.optInt("position");
        hotel.photo = LinkOpener.readString("photo", jsonObject);
        hotel.specialOffer = LinkOpener.readString("specialOffer", jsonObject);
        try {
            // The nested address is parsed with a null tracker, so it cannot overwrite the batch
            // key with ADDRESS_VERSION. When "address" is absent or not an object, getJSONObject
            // throws JSONException, which is caught here and leaves hotel.address as the Hotel
            // constructor set it.
            hotel.address = parseAddress(jsonObject.getJSONObject("address"), null);
        } catch (JSONException ignored) {}
        hotel.status = LinkOpener.readString("status", jsonObject);
        hotel.groupIds = LinkOpener.readString("groupIds", jsonObject);
        int version = jsonObject.optInt("version");
        // Only a larger version replaces the stored one, so records with versions 3, 7 and 5 leave
        // the batch at 7 whatever their order. The key is reassigned on every record but is the
        // same constant each time.
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "HOTELS_VERSION";
        return hotel;
    }

    /**
     * Fills a Weather from one forecast record. Numeric fields read with optInt fall back to 0
     * when absent, and text fields come from LinkOpener.readString. The version is kept both on
     * the object and in the tracker under WEATHER_VERSION.
     */
    public static Weather parseWeatherForecast(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Weather weather = new Weather();
        weather.id = jsonObject.optInt("id");
        weather.date = jsonObject.optInt("date");
        weather.status = LinkOpener.readString("status", jsonObject);
        weather.precipitationMode = jsonObject.optInt("precipitationMode");
        weather.temperatureEvening = LinkOpener.readString("temperatureEvening", jsonObject);
        weather.pressure = LinkOpener.readString("pressure", jsonObject);
        weather.clouds = jsonObject.optInt("clouds");
        weather.type = jsonObject.optInt("type");
        weather.windDirectionDegrees = LinkOpener.readString("windDirectionDegrees", jsonObject);
        weather.version = jsonObject.optInt("version");
        weather.temperatureNight = LinkOpener.readString("temperatureNight", jsonObject);
        weather.precipitation = LinkOpener.readString("precipitation", jsonObject);
        weather.lastUpdate = jsonObject.optInt("lastUpdate");
        weather.temperatureMorning = LinkOpener.readString("temperatureMorning", jsonObject);
        weather.sunSet = jsonObject.optInt("sunSet");
        // Day/night suffixes of the weather code are turned into digits so the code parses as a number
        weather.weatherCode = Integer.parseInt(jsonObject.optString("weather").replace("_d", "11").replace("_n", "12"));
        weather.humidity = jsonObject.optInt("humidity");
        weather.windDirection = LinkOpener.readString("windDirection", jsonObject);
        weather.windSpeed = LinkOpener.readString("windSpeed", jsonObject);
        weather.sunRise = jsonObject.optInt("sunRise");
        weather.temperatureDay = LinkOpener.readString("temperatureDay", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "WEATHER_VERSION";
        return weather;
    }

    /**
     * Builds an AgendaItem. It is the only parse method here that also stores the record's version
     * on the object itself. Coordinates come through optDouble, which yields NaN when a key is
     * absent, and the flags are booleans that default to false.
     */
    public static AgendaItem parseAgendaItem(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        AgendaItem agendaItem = new AgendaItem();
        agendaItem.id = jsonObject.optInt("id");
        agendaItem.categoryId = jsonObject.optInt("category_id");
        agendaItem.roomId = jsonObject.optInt("room_id");
        agendaItem.additionalSpeakers = LinkOpener.readString("additional_speakers", jsonObject);
        agendaItem.agendaItemSpeakers = LinkOpener.readString("agendaItemSpeakers", jsonObject);
        agendaItem.title = LinkOpener.readString("title", jsonObject);
        agendaItem.description = LinkOpener.readString("description", jsonObject);
        // Start and end are read as longs from the _ts keys, while the other parse methods here
        // read their timestamps with optInt.
        agendaItem.startTime = jsonObject.optLong("start_ts");
        agendaItem.endTime = jsonObject.optLong("end_ts");
        agendaItem.ratable = jsonObject.optBoolean("ratable");
        agendaItem.showRate = jsonObject.optBoolean("show_rate");
        agendaItem.askable = jsonObject.optBoolean("askable");
        agendaItem.hideDate = jsonObject.optBoolean("hideDates");
        agendaItem.latitude = jsonObject.optDouble("latitude");
        agendaItem.longitude = jsonObject.optDouble("longitude");
        agendaItem.highlighted = jsonObject.optBoolean("highlighted");
        agendaItem.amountLimit = jsonObject.optInt("amountLimit");
        agendaItem.amountLimitPerRegister = jsonObject.optInt("amountLimitPerRegister");
        agendaItem.usedCounter = jsonObject.optInt("usedCounter");
        agendaItem.canRegister = jsonObject.optBoolean("canRegister");
        agendaItem.participants = LinkOpener.readString("participants", jsonObject);
        String groupIds = LinkOpener.readString("groupIds", jsonObject);
        // The group id text is flattened into bracketed ids. A value such as ["3", "7"] loses its
        // spaces, newlines and quotes to become [3,7], then each comma becomes "][" to give
        // [3][7], so every id sits in its own pair of brackets.
        agendaItem.groupIds = groupIds.replace(" ", "").replace("\n", "").replace("\"", "").replace(",", "][");
        agendaItem.photo = LinkOpener.readString("photo", jsonObject);
        agendaItem.showHighlightedLogoList = jsonObject.optBoolean("showHighlightedLogoList");
        agendaItem.showHighlightedLogoDetails = jsonObject.optBoolean("showHighlightedLogoDetails");
        String color = LinkOpener.readString("highlightedColor", jsonObject);
        // A color without "#" gets one prepended, so "ff8800" is parsed as "#ff8800".
        // Color.parseColor throws IllegalArgumentException for text it cannot read, and that
        // exception leaves this method.
        if (!TextUtils.isEmpty(color)) {
            String prefix = color.contains("#") ? "" : "#";
            agendaItem.highlightedColor = Color.parseColor(prefix + color);
        } else {
            // With no color the int is 0, which as an ARGB value is fully transparent.
            agendaItem.highlightedColor = 0;
        }
        agendaItem.streamType = jsonObject.optInt("stream");
        agendaItem.streamCode = LinkOpener.readString("streamCode", jsonObject);
        agendaItem.streamPassword = LinkOpener.readString("streamPassword", jsonObject);
        agendaItem.chatRoomId = jsonObject.optInt("chatRoomId");
        agendaItem.status = LinkOpener.readString("status", jsonObject);
        agendaItem.position = jsonObject.optInt("position");
        int version = jsonObject.optInt("version");
        agendaItem.version = version;
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "AGENDA_ITEMS_VERSION";
        return agendaItem;
    }

    /**
     * Builds a SpeakerRole through its constructor, whose argument order is name, id, status.
     */
    public static SpeakerRole parseSpeakerRole(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        int id = jsonObject.optInt("id");
        String name = LinkOpener.readString("name", jsonObject);
        String status = LinkOpener.readString("status", jsonObject);
        SpeakerRole speakerRole = new SpeakerRole(name, id, status);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "SPEAKERS_ROLE_VERSION";
        return speakerRole;
    }

    /**
     * Builds a SpeakerCategory. Unlike Room, its color and text_color values are kept exactly as
     * sent, without adding a "#".
     */
    public static SpeakerCategory parseSpeakerCategory(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        SpeakerCategory speakerCategory = new SpeakerCategory();
        speakerCategory.id = jsonObject.optInt("id");
        speakerCategory.name = LinkOpener.readString("name", jsonObject);
        speakerCategory.color = LinkOpener.readString("color", jsonObject);
        speakerCategory.textColor = LinkOpener.readString("text_color", jsonObject);
        speakerCategory.position = jsonObject.optInt("position");
        speakerCategory.status = LinkOpener.readString("status", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "SPEAKERS_CATEGORY_VERSION";
        return speakerCategory;
    }

    /**
     * Builds a Speaker and, when any name part is present, replaces the server's name with one
     * assembled from prefix, first name and last name. The social links and the link are trimmed
     * of surrounding whitespace, and in_list is stored as 1 or 0.
     */
    public static Speaker parseSpeaker(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Speaker speaker = new Speaker();
        speaker.id = jsonObject.optInt("id");
        speaker.name = LinkOpener.readString("name", jsonObject);
        speaker.firstName = LinkOpener.readString("firstName", jsonObject);
        speaker.lastName = LinkOpener.readString("lastName", jsonObject);
        speaker.prefix = LinkOpener.readString("prefix", jsonObject);
        speaker.description = LinkOpener.readString("description", jsonObject);
        speaker.title = LinkOpener.readString("title", jsonObject);
        speaker.photo = LinkOpener.readString("photo", jsonObject);
        speaker.position = jsonObject.optInt("position");
        speaker.status = LinkOpener.readString("status", jsonObject);
        speaker.inList = jsonObject.optBoolean("in_list") ? 1 : 0;
        speaker.socialFacebook = LinkOpener.readString("socialFacebook", jsonObject).trim();
        speaker.socialGoogle = LinkOpener.readString("socialGoogle", jsonObject).trim();
        speaker.socialTwitter = LinkOpener.readString("socialTwitter", jsonObject).trim();
        speaker.socialLinkedIn = LinkOpener.readString("socialLinkedIn", jsonObject).trim();
        speaker.socialEmail = LinkOpener.readString("socialEmail", jsonObject).trim();
        speaker.socialPhone = LinkOpener.readString("socialPhone", jsonObject).trim();
        speaker.socialYouTube = LinkOpener.readString("socialYouTube", jsonObject).trim();
        speaker.socialInstagram = LinkOpener.readString("socialInstagram", jsonObject).trim();
        speaker.link = LinkOpener.readString("link", jsonObject).trim();
        speaker.userId = jsonObject.optInt("user");
        boolean hasFirst = !TextUtils.isEmpty(speaker.firstName);
        boolean hasLast = !TextUtils.isEmpty(speaker.lastName);
        boolean hasPrefix = !TextUtils.isEmpty(speaker.prefix);
        // Each present part is followed by a space and the final space is trimmed, so prefix "Dr",
        // first name "A" and an empty last name give "Dr A". When all three parts are empty, the
        // name read from the "name" key stays.
        if (hasFirst || hasLast || hasPrefix) {
            StringBuilder sb = new StringBuilder();
            if (hasPrefix) {
                sb.append(speaker.prefix);
                sb.append(" ");
            }
            if (hasFirst) {
                sb.append(speaker.firstName);
                sb.append(" ");
            }
            if (hasLast) {
                sb.append(speaker.lastName);
                sb.append(" ");
            }
            speaker.name = sb.toString().trim();
        }
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "SPEAKERS_VERSION";
        return speaker;
    }

    /**
     * Builds a Room and gives both colors a "#": "00aa00" becomes "#00aa00". A value that already
     * contains "#" anywhere is left alone, and an empty value stays empty.
     */
    public static Room parseRoom(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Room room = new Room();
        room.id = jsonObject.optInt("id");
        room.name = LinkOpener.readString("name", jsonObject);
        room.color = LinkOpener.readString("color", jsonObject);
        room.textColor = LinkOpener.readString("text_color", jsonObject);
        if (!TextUtils.isEmpty(room.color) && !room.color.contains("#")) {
            room.color = "#" + room.color;
        }
        if (!TextUtils.isEmpty(room.textColor) && !room.textColor.contains("#")) {
            room.textColor = "#" + room.textColor;
        }
        room.position = jsonObject.optInt("position");
        room.status = LinkOpener.readString("status", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "ROOMS_VERSION";
        return room;
    }

    /**
     * Builds a Material. The only_logged and show_in_general flags become 1 or 0, file_size is
     * kept as text, and agenda_item_id is 0 when the key is absent.
     */
    public static Material parseMaterial(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Material material = new Material();
        material.id = jsonObject.optInt("id");
        material.name = LinkOpener.readString("name", jsonObject);
        material.url = LinkOpener.readString("url", jsonObject);
        material.onlyLogged = jsonObject.optBoolean("only_logged") ? 1 : 0;
        material.showInGeneral = jsonObject.optBoolean("show_in_general") ? 1 : 0;
        material.status = LinkOpener.readString("status", jsonObject);
        material.size = LinkOpener.readString("file_size", jsonObject);
        material.agendaItemId = jsonObject.optInt("agenda_item_id");
        material.position = jsonObject.optInt("position");
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "MATERIALS_VERSION";
        return material;
    }

    /**
     * For a logged-in user, asks for fresh chat rooms and meetings and broadcasts
     * ACTION_REFRESH_MENU after each request that succeeds, so up to two broadcasts can follow one
     * call. Nothing is requested when the user is logged out or no ConferenceConfig is loaded.
     * Errors from either request produce no broadcast.
     */
    public static void refreshMenu(Context context, ChatRepository chatRepository) {
        Handler handler = new Handler(Looper.getMainLooper());
        Context appContext = context.getApplicationContext();
        MKApp.Companion.getClass();
        // checkNotNull throws if MKApp.instance has not been set, before any login check runs.
        Intrinsics.checkNotNull(MKApp.instance);
        if (UserApi.isLoggedIn()) {
            MKApp.Companion.getClass();
            MKApp app = MKApp.instance;
            Intrinsics.checkNotNull(app);
            ConferenceConfig config = app.getConferenceConfig();
            if (config != null) {
                if (config.hasChatGroups()) {
                    // The chat request is sent with the user's group array from UserApi. The reply
                    // object itself is not read; only its arrival triggers the broadcast.
                    chatRepository.fetchChatRooms(UserApi.getGroupsArray(), new ResultCallback() {
                        @Override
                        public final void onSuccess(Object obj) {
                            JSONObject data = (JSONObject) obj;
                            Intent intent = new Intent("ACTION_REFRESH_MENU");
                            // The broadcast goes through LocalBroadcastManager on the context
                            // passed to refreshMenu, so only receivers registered inside this app
                            // process hear it.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                        @Override
                        public final void onError(ApiManager.ApiResponse error) {
                        }
                    });
                }
                if (config.hasMeetingGroups()) {
                    MKApp app2 = MKApp.instance;
                    Intrinsics.checkNotNull(app2);
                    // Meetings are fetched through the app's push manager, independently of the
                    // chat request, so the two replies and their broadcasts can arrive in either
                    // order.
                    app2.getPushManager().fetchMeetings(new ResultCallback() {
                        @Override
                        public final void onSuccess(Object obj2) {
                            JSONObject data2 = (JSONObject) obj2;
                            Intent intent = new Intent("ACTION_REFRESH_MENU");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }

                        @Override
                        public final void onError(ApiManager.ApiResponse error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Compares the user's stored group list with the groups in a fresh user object and, when they
     * differ, moves all group-bound state over to the new list. It returns true only when a
     * difference was found and the database wipe committed. It returns false when storedGroups or
     * the fresh "groups" array is missing, when the lists match, when the database is read-only,
     * or when the wipe throws an Exception.
     */
    public static boolean syncGroups(Context context, JSONArray storedGroups, JSONObject freshUser, DatabaseHelper db) {
        Context dbContext = db.context;
        boolean groupsChanged = false;
        if (storedGroups != null) {
            MKApp.Companion.getClass();
            MKApp app = MKApp.instance;
            Intrinsics.checkNotNull(app);
            // Static page content lives in a preference file named "pages_" plus the session slug,
            // opened in private mode (0).
            SharedPreferences pagePrefs = context.getSharedPreferences("pages_" + app.getUserSession().slug, 0);
            JSONArray freshGroups = freshUser.optJSONArray("groups");
            // Without a fresh groups array nothing is changed and no topic is touched.
            if (freshGroups == null) {
                return false;
            }
            // The lists differ unless they have the same length and every group id is found in both
            boolean hasDiff = true;
            // Only stored ids are looked up in the fresh list, and only when the lengths match. So
            // [1, 2] against [2, 1] counts as equal, and a duplicated stored id such as [1, 1]
            // against [1, 2] also counts as equal.
            if (storedGroups.length() == freshGroups.length()) {
                int i = 0;
                int end = storedGroups.length();
                while (true) {
                    if (i >= end) {
                        hasDiff = false;
                        break;
                    }
                    JSONObject stored = storedGroups.optJSONObject(i);
                    int matchCount = 0;
                    int i2 = 0;
                    int end2 = freshGroups.length();
                    while (i2 < end2) {
                        JSONObject fresh = freshGroups.optJSONObject(i2);
                        if (stored.optInt("id") == fresh.optInt("id")) {
                            // matchCount is only ever set to 1, never counted up, so it acts as a
                            // found flag. The inner loop still runs to the end after a match.
                            matchCount = 1;
                        }
                        i2++;
                    }
                    if (matchCount == 0) {
                        hasDiff = true;
                        break;
                    }
                    i++;
                }
            }
            groupsChanged = hasDiff;
            if (!groupsChanged) {
                return false;
            }
            freshGroups.toString();
            int i3 = 0;
            int end3 = storedGroups.length();
            // Old topics are dropped before the new ones are added further down, so a group
            // present in both lists ends up subscribed again rather than removed.
            while (i3 < end3) {
                JSONObject group = storedGroups.optJSONObject(i3);
                PushMessagingService.Companion companion = PushMessagingService.Companion;
                MKApp.Companion.getClass();
                MKApp app2 = MKApp.instance;
                Intrinsics.checkNotNull(app2);
                String clientEvent = app2.getUserSession().slug;
                String groupSlug = group.optString("slug");
                MKApp app3 = MKApp.instance;
                Intrinsics.checkNotNull(app3);
                // Topic names join the session slug, the group slug and the session language with
                // underscores. For example, slug "event", group "vip" and language "en" give
                // "event_vip_en".
                String topic = clientEvent + "_" + groupSlug + "_" + app3.getUserSession().language;
                companion.getClass();
                PushMessagingService.Companion.unsubscribeFromTopic(topic);
                i3++;
            }
            // Every preference whose key contains "groupstaticpage_" is removed, each with its own
            // asynchronous apply.
            for (Map.Entry<String, ?> entry : pagePrefs.getAll().entrySet()) {
                String key = entry.getKey();
                if (key.contains("groupstaticpage_")) {
                    pagePrefs.edit().remove(key).apply();
                }
            }
            MKApp.Companion.getClass();
            MKApp app4 = MKApp.instance;
            Intrinsics.checkNotNull(app4);
            SecurePreferences securePreferences = new SecurePreferences("config_" + app4.getUserSession().slug, false);
            Map<String, ?> all = securePreferences.getPrefs().getAll();
            Intrinsics.checkNotNullExpressionValue(all, "preferences.all");
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key2 = entry.getKey();
                // These keys share the STATIC_PAGE_VERSION_2 prefix that getStaticPage joins with
                // a page id and language, so the stored version of every such page is dropped.
                if (key2.contains("STATIC_PAGE_VERSION_2")) {
                    securePreferences.remove2(key2);
                }
            }
            SQLiteDatabase writableDatabase = db.getWritableDatabase();
            // A read-only database ends the method here. By this point topics were unsubscribed
            // and page preferences removed, but no table was cleared and no new topic subscribed.
            if (writableDatabase.isReadOnly()) {
                return false;
            }
            boolean releaseDb = false;
            writableDatabase.beginTransaction();
            // Group dependent data is dropped and its versions reset so it is fetched again
            try {
                // Contacts, notifications, hotels, articles and materials are deleted with plain
                // SQL. Agenda, stream and survey data go through DatabaseHelper methods that get
                // this same transaction's database. Each version key removed here is one whose
                // fetch method puts that version into its URL.
                writableDatabase.execSQL("DELETE FROM Contact");
                new ConferenceApi(dbContext);
                ApiManager.removeConfig("CONTACT_VERSION");
                writableDatabase.execSQL("DELETE FROM Notification");
                new ConferenceApi(dbContext);
                ApiManager.removeConfig("NOTIFICATIONS_VERSION");
                db.clearAgenda(writableDatabase);
                writableDatabase.execSQL("DELETE FROM Hotel");
                new ConferenceApi(dbContext);
                ApiManager.removeConfig("HOTELS_VERSION");
                writableDatabase.execSQL("DELETE FROM Article");
                new ConferenceApi(dbContext);
                ApiManager.removeConfig("ARTICLES_VERSION");
                writableDatabase.execSQL("DELETE FROM Material");
                Looper mainLooper = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper);
                Context appContext = dbContext.getApplicationContext();
                MKApp.Companion.getClass();
                Intrinsics.checkNotNull(MKApp.instance);
                ApiManager.removeConfig("MATERIALS_VERSION");
                db.clearStream(writableDatabase);
                db.clearSurveys(writableDatabase);
                // releaseDb turns true only after setTransactionSuccessful, so the endTransaction
                // below commits only when every statement above ran.
                writableDatabase.setTransactionSuccessful();
                releaseDb = true;
            } catch (Exception e) {
            } catch (Throwable e) {
                // Only a Throwable that is not an Exception reaches here. The transaction is
                // closed without being marked successful, which rolls it back, and the Throwable
                // is rethrown. An Exception is caught before this, leaves releaseDb false and is
                // rolled back by the endTransaction below.
                writableDatabase.endTransaction();
                throw e;
            }
            writableDatabase.endTransaction();
            // After a rollback the method returns false, with the old topics already unsubscribed
            // and the new ones not yet subscribed.
            if (!releaseDb) {
                return false;
            }
            int i4 = 0;
            int end4 = freshGroups.length();
            // Subscriptions use the same topic format as the unsubscribe loop, now built from the
            // fresh groups.
            while (i4 < end4) {
                JSONObject fresh = freshGroups.optJSONObject(i4);
                PushMessagingService.Companion companion2 = PushMessagingService.Companion;
                MKApp.Companion.getClass();
                MKApp app5 = MKApp.instance;
                Intrinsics.checkNotNull(app5);
                String clientEvent2 = app5.getUserSession().slug;
                String groupSlug2 = fresh.optString("slug");
                MKApp app6 = MKApp.instance;
                Intrinsics.checkNotNull(app6);
                String topic2 = clientEvent2 + "_" + groupSlug2 + "_" + app6.getUserSession().language;
                companion2.getClass();
                PushMessagingService.Companion.subscribeToTopic(topic2);
                i4++;
            }
            // The cached user JSON gets the fresh groups under "user", so the next comparison
            // starts from the new list. If the cache fails to parse or save, it is left as it was
            // and the method still goes on to reload and broadcast.
            String userJson = UserApi.getCachedUserJson();
            try {
                JSONObject root = new JSONObject(userJson);
                JSONObject userJson2 = root.optJSONObject("user");
                if (userJson2 != null) {
                    userJson2.put("groups", freshGroups);
                }
                UserApi.saveUserConfig(root.toString());
            } catch (Exception e2) {
            }
            MKApp.Companion.getClass();
            MKApp app7 = MKApp.instance;
            Intrinsics.checkNotNull(app7);
            ConferenceConfig config = app7.getConferenceConfig();
            if (config != null) {
                // The loaded conference config is rebuilt with loadConfig before the menu refresh
                // broadcast goes out.
                config.loadConfig();
            }
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            Intent intent2 = new Intent("ACTION_REFRESH_MENU");
            manager.sendBroadcast(intent2);
        }
        return groupsChanged;
    }

    /**
     * Collects the "id" of each group object into a new array in the same order: [{"id": 3},
     * {"id": 7}] gives [3, 7]. A group without an id contributes 0, and an empty input gives an
     * empty array.
     */
    public static JSONArray toIdArray(JSONArray groups) {
        JSONArray result = new JSONArray();
        int i = 0;
        int size = groups.length();
        while (i < size) {
            JSONObject group = groups.optJSONObject(i);
            int id = group.optInt("id");
            result.put(id);
            i++;
        }
        return result;
    }

    /**
     * Builds an Address. versionTracker may be null, as when parseHotel parses a nested address,
     * and then no version is recorded. The pin color falls back from pinColor to iconColor and
     * gains a "#" if it has none, so "ff0000" under iconColor alone ends up as "#ff0000".
     */
    public static Address parseAddress(JSONObject jsonObject, ChangeBatch versionTracker) {
        Address address = new Address();
        address.id = jsonObject.optInt("id");
        address.buildingNumber = LinkOpener.readString("building_nb", jsonObject);
        address.city = LinkOpener.readString("city", jsonObject);
        address.country = LinkOpener.readString("country", jsonObject);
        address.email = LinkOpener.readString("email", jsonObject);
        address.link = LinkOpener.readString("link", jsonObject);
        address.name = LinkOpener.readString("name", jsonObject);
        address.phone = LinkOpener.readString("phone", jsonObject);
        address.postalCode = LinkOpener.readString("postal_code", jsonObject);
        address.street = LinkOpener.readString("street", jsonObject);
        address.latitude = jsonObject.optDouble("latitude");
        address.longitude = jsonObject.optDouble("longitude");
        address.localNumber = LinkOpener.readString("local_nb", jsonObject);
        address.status = LinkOpener.readString("status", jsonObject);
        address.icon = LinkOpener.readString("icon", jsonObject);
        address.isMain = jsonObject.optBoolean("isMain") ? 1 : 0;
        address.pinColor = LinkOpener.readString("pinColor", jsonObject);
        if (TextUtils.isEmpty(address.pinColor)) {
            address.pinColor = LinkOpener.readString("iconColor", jsonObject);
        }
        address.oneLineAddress = LinkOpener.readString("oneLineAddress", jsonObject);
        if (!TextUtils.isEmpty(address.pinColor) && !address.pinColor.contains("#")) {
            address.pinColor = "#" + address.pinColor;
        }
        if (versionTracker != null) {
            int version = jsonObject.optInt("version");
            if (versionTracker.version < version) {
                versionTracker.version = version;
            }
            versionTracker.key = "ADDRESS_VERSION";
        }
        return address;
    }

    /**
     * Builds a Participant from one record and turns its usersGroup ids and tag ids into display
     * strings. The tags list must hold the known tags, because only ids found there are turned
     * into names. Ids with no matching tag are dropped.
     */
    public static Participant parseParticipant(JSONObject jsonObject, ArrayList<Tag> tags, ChangeBatch versionTracker) {
        Participant participant = new Participant();
        participant.id = jsonObject.optInt("id");
        participant.nick = LinkOpener.readString("nick", jsonObject);
        participant.firstName = LinkOpener.readString("firstName", jsonObject);
        participant.lastName = LinkOpener.readString("lastName", jsonObject);
        participant.title = LinkOpener.readString("title", jsonObject);
        participant.company = LinkOpener.readString("company", jsonObject);
        participant.bio = LinkOpener.readString("bio", jsonObject);
        participant.status = LinkOpener.readString("status", jsonObject);
        participant.photo = LinkOpener.readString("photo", jsonObject);
        participant.socialFacebook = LinkOpener.readString("socialFacebook", jsonObject).trim();
        participant.socialTwitter = LinkOpener.readString("socialTwitter", jsonObject).trim();
        participant.socialGoogle = LinkOpener.readString("socialGoogle", jsonObject).trim();
        participant.socialLinkedIn = LinkOpener.readString("socialLinkedin", jsonObject).trim();
        // The keys differ from parseSpeaker's: LinkedIn is read from "socialLinkedin", email from
        // "contactEmail" and phone from "contactPhone".
        participant.socialEmail = LinkOpener.readString("contactEmail", jsonObject).trim();
        participant.socialYoutube = LinkOpener.readString("socialYouTube", jsonObject).trim();
        participant.socialInstagram = LinkOpener.readString("socialInstagram", jsonObject).trim();
        participant.socialXing = LinkOpener.readString("socialXing", jsonObject).trim();
        participant.socialEndomondo = LinkOpener.readString("socialEndomondo", jsonObject).trim();
        participant.socialLink = LinkOpener.readString("link", jsonObject).trim();
        participant.vatId = LinkOpener.readString("vatId", jsonObject);
        participant.isPublic = jsonObject.optBoolean("is_public") ? 1 : 0;
        participant.points = jsonObject.optInt("gamification_points");
        participant.phoneNumber = LinkOpener.readString("contactPhone", jsonObject);
        participant.checkedIn = jsonObject.optInt("checkedIn");
        JSONArray usersGroup = jsonObject.optJSONArray("usersGroup");
        // Group ids become "#id," pieces with a trailing comma, so [3, 7] gives "#3,#7,". With a
        // missing or empty array, the groups field is left as the constructor set it.
        if (!LinkOpener.isEmptyArray(usersGroup)) {
            int size = usersGroup.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                int gid = usersGroup.optInt(i);
                sb.append("#");
                sb.append(gid);
                sb.append(",");
            }
            participant.groups = sb.toString();
        }
        participant.hotelMatchGroups = jsonObject.optString("hotelMatchGroups");
        StringBuilder sb2 = new StringBuilder();
        JSONArray tagIds = jsonObject.optJSONArray("tags");
        int i2 = 0;
        int tagCount = tags.size();
        // Names come out in the order of the tags list, not of the record's ids. With tags 5 "#a"
        // and 9 "b" and ids [9, 5], the result is "#a, #b". An id repeated in the record repeats
        // its name.
        while (i2 < tagCount) {
            Tag tag = tags.get(i2);
            int tagIdCount = tagIds != null ? tagIds.length() : 0;
            int j = 0;
            while (j < tagIdCount) {
                if (tag.id == tagIds.optInt(j)) {
                    if (tag.name.contains("#")) {
                        sb2.append(tag.name);
                        sb2.append(", ");
                    } else {
                        sb2.append("#");
                        sb2.append(tag.name);
                        sb2.append(", ");
                    }
                }
                j++;
            }
            i2++;
        }
        // The last two characters, the trailing ", ", are cut off; when nothing matched, the tags
        // field is an empty string.
        if (sb2.length() > 0) {
            participant.tags = sb2.substring(0, sb2.length() - 2);
        } else {
            participant.tags = "";
        }
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "PARTICIPANTS_VERSION";
        return participant;
    }

    /**
     * Applies a batch of participant records in one transaction. Each record is deleted when its
     * status is "d" or it is not public, and saved otherwise. The known tags are loaded once
     * before the loop for parseParticipant, so tags synced after this call do not appear in these
     * tag strings until the participants are saved again.
     */
    public static void syncParticipants(ApiManager apiManager, JSONArray participants) {
        if (!LinkOpener.isEmptyArray(participants)) {
            MKApp.Companion.getClass();
            MKApp app = MKApp.instance;
            Intrinsics.checkNotNull(app);
            DatabaseHelper db = app.getConferenceDatabase();
            ArrayList<Tag> tags = db.getTags();
            SQLiteDatabase write = db.getWritableDatabase();
            try {
                write.beginTransaction();
                ChangeBatch versionTracker = new ChangeBatch();
                int i = 0;
                int count = participants.length();
                while (i < count) {
                    JSONObject participantJson = participants.optJSONObject(i);
                    Participant participant = parseParticipant(participantJson, tags, versionTracker);
                    // compareTo returning 0 means the status equals "d"; a non-public profile is
                    // removed just like a deleted one.
                    if (participant.status.compareTo("d") == 0 || participant.isPublic == 0) {
                        db.deleteParticipant(participant.id);
                    } else {
                        db.saveParticipant(participant);
                    }
                    i++;
                }
                apiManager.getClass();
                // The highest PARTICIPANTS_VERSION seen in the batch is saved inside the try
                // block, before the transaction is marked successful.
                ApiManager.saveVersion(versionTracker);
                write.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // endTransaction without setTransactionSuccessful rolls back every participant
                // write, which is what happens when any step in the loop throws.
                write.endTransaction();
            }
            // The shared participant cache is reloaded from the database after the transaction
            // closes, whether it committed or not. ACTION_REFRESH_POINTS then goes to local
            // receivers.
            DatabaseHelper.participantCache = db.getParticipants();
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(apiManager.context);
            Intent intent = new Intent("ACTION_REFRESH_POINTS");
            manager.sendBroadcast(intent);
        }
    }

    /**
     * Builds a Photo; photoAlbum is 0 when the record names no album.
     */
    public static Photo parsePhoto(JSONObject jsonObject, ChangeBatch versionTracker) {
        Photo photo = new Photo();
        photo.id = jsonObject.optInt("id");
        photo.title = LinkOpener.readString("title", jsonObject);
        photo.photo = LinkOpener.readString("photo", jsonObject);
        photo.photoOriginal = LinkOpener.readString("photoOriginal", jsonObject);
        photo.video = LinkOpener.readString("video", jsonObject);
        photo.status = LinkOpener.readString("status", jsonObject);
        photo.position = jsonObject.optInt("position");
        photo.photoAlbum = jsonObject.optInt("photoAlbum", 0);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "PHOTOS_VERSION";
        return photo;
    }

    /**
     * Builds a Tag whose name always carries a "#": "news" becomes "#news", while a name that
     * already contains "#" anywhere is kept. assignable defaults to true when the key is absent.
     */
    public static Tag parseTag(JSONObject jsonObject, ChangeBatch versionTracker) {
        Tag tag = new Tag();
        tag.id = jsonObject.optInt("id");
        tag.assignable = jsonObject.optBoolean("assignable", true) ? 1 : 0;
        String name = LinkOpener.readString("name", jsonObject);
        if (name.contains("#")) {
            tag.name = name;
        } else {
            tag.name = "#" + name;
        }
        tag.status = LinkOpener.readString("status", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "TAG_VERSION";
        return tag;
    }

    /**
     * Saves or deletes each tag record in one transaction, then reloads the static
     * DatabaseHelper.tags cache. A null or empty array does nothing at all.
     */
    public static void syncTags(ApiManager apiManager, JSONArray tags) {
        if (!LinkOpener.isEmptyArray(tags)) {
            MKApp.Companion.getClass();
            MKApp app = MKApp.instance;
            Intrinsics.checkNotNull(app);
            DatabaseHelper db = app.getConferenceDatabase();
            try {
                // A failure inside the loop skips setTransactionSuccessful, so the finally block
                // rolls back every tag change made so far.
                db.getWritableDatabase().beginTransaction();
                ChangeBatch versionTracker = new ChangeBatch();
                int i = 0;
                int count = tags.length();
                while (i < count) {
                    JSONObject tagJson = tags.optJSONObject(i);
                    Tag tag = parseTag(tagJson, versionTracker);
                    if (tag.status.compareTo("d") == 0) {
                        db.deleteTag(tag.id);
                    } else {
                        db.saveTag(tag);
                    }
                    i++;
                }
                apiManager.getClass();
                ApiManager.saveVersion(versionTracker);
                db.getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.getWritableDatabase().endTransaction();
            }
            // The cache is refreshed even after a rollback, so it mirrors whatever the table
            // holds.
            DatabaseHelper.tags = db.getTags();
        }
    }

    /**
     * Builds a Contact; groupIds is kept as the raw text sent, unlike in parseAgendaItem, which
     * reshapes it.
     */
    public static Contact parseContact(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Contact contact = new Contact();
        contact.id = jsonObject.optInt("id");
        contact.name = LinkOpener.readString("name", jsonObject);
        contact.description = LinkOpener.readString("description", jsonObject);
        contact.email = LinkOpener.readString("email", jsonObject);
        contact.phone = LinkOpener.readString("phone", jsonObject);
        contact.position = jsonObject.optInt("position");
        contact.status = LinkOpener.readString("status", jsonObject);
        contact.groupIds = LinkOpener.readString("groupIds", jsonObject);
        contact.photo = LinkOpener.readString("photo", jsonObject);
        contact.type = jsonObject.optInt("type");
        contact.additionalDescription = LinkOpener.readString("additional_description", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "CONTACT_VERSION";
        return contact;
    }

    /**
     * Builds an ArticleCategory. When absent, show_published_date defaults to true and voteable to
     * false, each stored as 1 or 0. The vote window comes from voteStartsAt and voteEndsAt as
     * ints.
     */
    public static ArticleCategory parseArticleCategory(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        ArticleCategory category = new ArticleCategory();
        category.id = jsonObject.optInt("id");
        category.name = LinkOpener.readString("name", jsonObject);
        category.description = LinkOpener.readString("description", jsonObject);
        category.position = jsonObject.optInt("position");
        category.voteStartsAt = jsonObject.optInt("voteStartsAt");
        category.voteEndsAt = jsonObject.optInt("voteEndsAt");
        category.showPublishedDate = jsonObject.optBoolean("show_published_date", true) ? 1 : 0;
        category.voteable = jsonObject.optBoolean("voteable", false) ? 1 : 0;
        category.voteMax = jsonObject.optInt("voteMax");
        category.status = LinkOpener.readString("status", jsonObject);
        category.groupIds = LinkOpener.readString("groupIds", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "ARTICLES_CATEGORIES_VERSION";
        return category;
    }

    /**
     * Builds an Article; publishedAt comes from the publishedAt_ts key, and the category link is
     * the plain category_id.
     */
    public static Article parseArticle(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Article article = new Article();
        article.id = jsonObject.optInt("id");
        article.title = LinkOpener.readString("title", jsonObject);
        article.shortDescription = LinkOpener.readString("short_description", jsonObject);
        article.description = LinkOpener.readString("description", jsonObject);
        article.categoryId = jsonObject.optInt("category_id");
        article.photo = LinkOpener.readString("photo", jsonObject);
        article.video = LinkOpener.readString("video", jsonObject);
        article.videoAlt = LinkOpener.readString("videoAlt", jsonObject);
        article.publishedAt = jsonObject.optInt("publishedAt_ts");
        article.status = LinkOpener.readString("status", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "ARTICLES_VERSION";
        return article;
    }

    /**
     * Posts a fixed user action to /user-action/set.json with type 201 and a true boolean flag.
     * The reply is handled by UserActionCallback together with the caller's callback.
     */
    public static void sendUserAction(ConferenceApi api, ResultCallback callback) {
        api.getClass();
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/user-action/set.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("type", 201);
            body.put("boolean", true);
        } catch (JSONException ignored) {}
        api.post(url, body).enqueue(new UserActionCallback(api, callback));
    }

    /**
     * Builds an album as a Photo record, with the album name stored in title. photoAlbum is fixed
     * at -2, whereas parsePhoto reads it from the record with 0 as the default. limitPerUser,
     * dateFrom and dateTo are filled only here.
     */
    public static Photo parsePhotoAlbum(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Photo album = new Photo();
        album.id = jsonObject.optInt("id");
        album.title = LinkOpener.readString("name", jsonObject);
        album.photo = LinkOpener.readString("photo", jsonObject);
        album.photoOriginal = LinkOpener.readString("photoOriginal", jsonObject);
        album.status = LinkOpener.readString("status", jsonObject);
        album.photoAlbum = -2;
        album.limitPerUser = jsonObject.optInt("limitPerUser");
        album.position = jsonObject.optInt("position");
        album.dateFrom = jsonObject.optInt("dateFrom");
        album.dateTo = jsonObject.optInt("dateTo");
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "PHOTOS_ALBUM_VERSION";
        return album;
    }

    /**
     * Builds a FloorPlan; its version goes under MAP_PLAN_VERSION, the same key getFloorPlans puts
     * in its URL.
     */
    public static FloorPlan parseFloorPlan(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        FloorPlan floorPlan = new FloorPlan();
        floorPlan.id = jsonObject.optInt("id");
        floorPlan.title = LinkOpener.readString("title", jsonObject);
        floorPlan.photo = LinkOpener.readString("photo", jsonObject);
        floorPlan.photoOriginal = LinkOpener.readString("photoOriginal", jsonObject);
        floorPlan.position = jsonObject.optInt("position");
        floorPlan.status = LinkOpener.readString("status", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "MAP_PLAN_VERSION";
        return floorPlan;
    }

    /**
     * Builds a Notification2; publishAt comes from publishAt_ts and groupIds is kept as sent.
     */
    public static Notification2 parseNotification(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Notification2 notification = new Notification2();
        notification.id = jsonObject.optInt("id");
        notification.title = LinkOpener.readString("title", jsonObject);
        notification.message = LinkOpener.readString("message", jsonObject);
        notification.publishAt = jsonObject.optInt("publishAt_ts");
        notification.status = LinkOpener.readString("status", jsonObject);
        notification.groupIds = LinkOpener.readString("groupIds", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "NOTIFICATIONS_VERSION";
        return notification;
    }

    /**
     * Builds a NotificationTag through its constructor, passing the record's id, name,
     * description, slug and status, with false as the last argument.
     */
    public static NotificationTag parseNotificationTag(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        NotificationTag notificationTag = new NotificationTag(jsonObject.optInt("id"), LinkOpener.readString("name", jsonObject),
                LinkOpener.readString("description", jsonObject), LinkOpener.readString("slug", jsonObject),
                LinkOpener.readString("status", jsonObject), false);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "NOTIFICATIONS_TAGS_VERSION";
        return notificationTag;
    }

    /**
     * Builds a PartnerType; grid and priority are ints that default to 0.
     */
    public static PartnerType parsePartnerType(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        PartnerType partnerType = new PartnerType();
        partnerType.id = jsonObject.optInt("id");
        partnerType.name = LinkOpener.readString("name", jsonObject);
        partnerType.position = jsonObject.optInt("position");
        partnerType.grid = jsonObject.optInt("grid");
        partnerType.priority = jsonObject.optInt("priority");
        partnerType.status = LinkOpener.readString("status", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "PARTNER_TYPES_VERSION";
        return partnerType;
    }

    /**
     * Builds an AgendaCategory; only text_color gets a "#" added, while color is stored exactly as
     * sent.
     */
    public static AgendaCategory parseAgendaCategory(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        AgendaCategory category = new AgendaCategory();
        category.id = jsonObject.optInt("id");
        category.name = LinkOpener.readString("name", jsonObject);
        category.position = jsonObject.optInt("position");
        category.status = LinkOpener.readString("status", jsonObject);
        category.color = LinkOpener.readString("color", jsonObject);
        category.textColor = LinkOpener.readString("text_color", jsonObject);
        if (!TextUtils.isEmpty(category.textColor) && !category.textColor.contains("#")) {
            category.textColor = "#" + category.textColor;
        }
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "AGENDA_CATEGORIES_VERSION";
        return category;
    }

    /**
     * Builds a Partner. Unlike in parseSpeaker, its social links are not trimmed, and
     * related_users, materials and photos are kept as raw text.
     */
    public static Partner parsePartner(ConferenceApi api, JSONObject jsonObject, ChangeBatch versionTracker) {
        api.getClass();
        Partner partner = new Partner();
        partner.id = jsonObject.optInt("id");
        partner.name = LinkOpener.readString("name", jsonObject);
        partner.description = LinkOpener.readString("description", jsonObject);
        partner.partnerTypeId = jsonObject.optInt("partner_type_id");
        partner.photo = LinkOpener.readString("photo", jsonObject);
        partner.position = jsonObject.optInt("position");
        partner.status = LinkOpener.readString("status", jsonObject);
        partner.link = LinkOpener.readString("link", jsonObject);
        partner.socialFacebook = LinkOpener.readString("socialFacebook", jsonObject);
        partner.socialTwitter = LinkOpener.readString("socialTwitter", jsonObject);
        partner.socialGoogle = LinkOpener.readString("socialGoogle", jsonObject);
        partner.socialLinkedIn = LinkOpener.readString("socialLinkedIn", jsonObject);
        partner.socialEmail = LinkOpener.readString("socialEmail", jsonObject);
        partner.socialPhone = LinkOpener.readString("socialPhone", jsonObject);
        partner.socialYouTube = LinkOpener.readString("socialYouTube", jsonObject);
        partner.socialInstagram = LinkOpener.readString("socialInstagram", jsonObject);
        partner.voivodeship = LinkOpener.readString("voivodeship", jsonObject);
        partner.booth = LinkOpener.readString("booth", jsonObject);
        partner.parentPartnerId = jsonObject.optInt("parent_partner_id");
        partner.exhibitorId = jsonObject.optInt("exhibitor_id");
        partner.user = jsonObject.optInt("user");
        partner.relatedUsers = LinkOpener.readString("related_users", jsonObject);
        partner.shortDescription = LinkOpener.readString("short_description", jsonObject);
        partner.materials = LinkOpener.readString("materials", jsonObject);
        partner.photos = LinkOpener.readString("photos", jsonObject);
        int version = jsonObject.optInt("version");
        if (versionTracker.version < version) {
            versionTracker.version = version;
        }
        versionTracker.key = "PARTNERS_VERSION";
        return partner;
    }

    /**
     * Removes every local trace of one event: its config_ and pages_ preference files, each
     * database file whose name contains the event id, and its materials folder.
     */
    @SuppressLint("ApplySharedPref")
    public final void clearCache(String clientEvent) {
        String[] prefixes = {"config_", "pages_"};
        int i2 = 0;
        while (i2 < 2) {
            String prefix = prefixes[i2];
            // Each preference file is cleared and committed before its file is deleted, so the
            // in-memory SharedPreferences objects the process already holds are emptied too, not
            // only the file on disk.
            this.context.getSharedPreferences(prefix + clientEvent, 0).edit().clear().commit();
            i2++;
        }
        Context context = this.context;
        File xmlDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        File[] xmlFiles = xmlDir.listFiles();
        if (xmlFiles != null) {
            int length = xmlFiles.length;
            int i3 = 0;
            while (i3 < length) {
                File file = xmlFiles[i3];
                i3++;
            }
        }
        if (xmlFiles != null) {
            int i4 = 0;
            int length2 = xmlFiles.length;
            while (i4 < length2) {
                File xmlFile = xmlFiles[i4];
                i4++;
                String name = xmlFile.getName();
                int j = 0;
                boolean match = false;
                while (true) {
                    if (j >= 2) {
                        break;
                    }
                    String prefix2 = prefixes[j];
                    // Preference files must match the name exactly, for example "pages_" plus the
                    // event id plus ".xml".
                    if (TextUtils.equals(name, prefix2 + clientEvent + ".xml")) {
                        match = true;
                        break;
                    }
                    j++;
                }
                if (match) {
                    xmlFile.delete();
                }
            }
        }
        String[] dbPrefixes = {"", "meeting_", "wall_", "product_", "activity_"};
        Context context3 = this.context;
        File dbDir = new File(context3.getApplicationInfo().dataDir, "databases");
        File[] dbFiles = dbDir.listFiles();
        if (dbFiles != null) {
            int length3 = dbFiles.length;
            int i5 = 0;
            while (i5 < length3) {
                File file2 = dbFiles[i5];
                i5++;
            }
        }
        if (dbFiles != null) {
            int i6 = 0;
            int length4 = dbFiles.length;
            while (i6 < length4) {
                File dbFile = dbFiles[i6];
                i6++;
                String name2 = dbFile.getName();
                int j2 = 0;
                boolean match2 = false;
                while (true) {
                    if (j2 >= 5) {
                        break;
                    }
                    String prefix3 = dbPrefixes[j2];
                    // Database files match by contains, so the empty first prefix already matches
                    // any name containing the event id. This includes companion files, such as a
                    // -journal file next to a database.
                    if (name2.contains(prefix3 + clientEvent)) {
                        match2 = true;
                        break;
                    }
                    j2++;
                }
                if (match2) {
                    dbFile.delete();
                }
            }
        }
        File materialsDir = new File(this.context.getFilesDir(), Strings.join("/materials/", clientEvent));
        materialsDir.getPath();
        // The materials folder is removed recursively through DataCleaner.
        DataCleaner.deleteRecursively(materialsDir, true);
    }

    /**
     * Fetches the global ranking, with the stored PARTICIPANTS_VERSION in the URL path. The
     * returned Call is already enqueued: a caller can cancel it, but enqueuing it again makes
     * OkHttp throw IllegalStateException.
     */
    public final Call getRanking(ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/ranking/" + ApiManager.getConfigInt("PARTICIPANTS_VERSION") + "/global.json" + ApiManager.buildQuery();
        // enqueue runs the request on OkHttp's dispatcher threads, so UserFetchCallback is invoked
        // off the main thread.
        Call call = get(url);
        call.enqueue(new UserFetchCallback(this, callback));
        return call;
    }

    /**
     * Lists the questions of one agenda item; item 42 gives apiUrl/42/agenda-items-questions.json
     * followed by the query. QuestionListCallback also receives the item id.
     */
    public final Call getAgendaItemQuestions(int agendaItemId, ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(agendaItemId);
        sb.append("/agenda-items-questions.json");
        String url = sb.toString() + ApiManager.buildQuery();
        Call call = get(url);
        call.enqueue(new QuestionListCallback(this, callback, agendaItemId));
        return call;
    }

    /**
     * Fetches one static page. A normal page puts its stored version for this page and language in
     * the path. A group page sends 0 there and adds the -group suffix. So page 12 in language "en"
     * with stored version 5 gives apiUrl/12/5/static-page.json, and the group form gives
     * apiUrl/12/0/static-page-group.json.
     */
    public final Call getStaticPage(int pageId, boolean isGroup, JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StringBuilder sb = new StringBuilder();
        MKApp.Companion.getClass();
        StringBuilder urlBuilder = sb.append(AppConfig.get(MKApp.instance).apiUrl).append("/").append(pageId).append("/");
        int version = 0;
        if (!isGroup) {
            MKApp app = MKApp.instance;
            Intrinsics.checkNotNull(app);
            // The version key joins the prefix, page id and language with no separator, so page 12
            // in "en" reads STATIC_PAGE_VERSION_212en. syncGroups removes all such keys when the
            // groups change.
            version = ApiManager.getConfigInt("STATIC_PAGE_VERSION_2" + pageId + app.getUserSession().language);
        }
        StringBuilder urlBuilder2 = urlBuilder.append(version).append("/static-page");
        String suffix = isGroup ? "-group" : "";
        String url = urlBuilder2.append(suffix).append(".json").append(ApiManager.buildQuery()).toString();
        // The post carries the group ids even for a normal page; the body is an empty object when
        // groups is null.
        Call call = post(url, body);
        // StaticPageCallback gets isGroup, the groups and the page id alongside the caller's
        // callback.
        call.enqueue(new StaticPageCallback(this, callback, isGroup, groups, pageId));
        return call;
    }

    /**
     * Sets a question's status. Like the other write calls below, an I/O failure goes to
     * notifyFailure and a successful reply goes to notifySuccess with the parsed body. Any other
     * reply goes to ApiManager.handleError together with a task that can repeat this same request.
     */
    public final void setAgendaItemQuestionStatus(int questionId, int status, ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/agenda-item-question-status.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agendaItemQuestionId", questionId);
            body.put("status", status);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (JSONException ignored) {}
        Call call = post(url, body);
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                // The body is read before the status check, so the error path also gets the parsed
                // reply.
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                // AgendaItemStatusCallback holds the same question id, status and callback, so
                // handleError can send the identical request again.
                ApiManager.handleError(response, responseJson, callback,
                        new AgendaItemStatusCallback(ConferenceApi.this, questionId, status, callback));
            }
        });
    }

    /**
     * Registers the user for an agenda item with a requested number of places. Unlike the other
     * calls, it is sent to AppConfig.registerUrl rather than apiUrl.
     */
    public final void registerAgendaItem(int agendaItemId, int numberOfPlaces, ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.registerUrl + "/agenda-item/register.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agendaItem", agendaItemId);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
            body.put("numberOfPlaces", numberOfPlaces);
        } catch (JSONException ignored) {}
        Call call = post(url, body);
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                // DeferredCallTask keeps the item id, the place count and the callback, so a
                // repeat registers for the same number of places.
                ApiManager.handleError(response, responseJson, callback,
                        new DeferredCallTask(ConferenceApi.this, agendaItemId, numberOfPlaces, callback));
            }
        });
    }

    /**
     * Sends feedback text; the email field is added only when it is non-empty, so the server sees
     * it absent rather than blank.
     */
    public final void sendFeedback(String comment, String email, ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/feedback.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("comment", comment);
            if (!TextUtils.isEmpty(email)) {
                body.put("email", email);
            }
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (JSONException ignored) {}
        post(url, body).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                // The retry task calls sendFeedback again with the same arguments, which builds a
                // fresh Call, because an OkHttp Call can run only once.
                ApiManager.handleError(response, responseJson, callback,
                        () -> sendFeedback(comment, email, callback));
            }
        });
    }

    /**
     * Posts the scanned QR code text under "code". Unlike the other writes, it sends no
     * device_type or app_version fields.
     */
    public final void sendQrCode(String qrCodeData, ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/qr-code/send.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("code", qrCodeData);
        } catch (JSONException ignored) {}
        Call call = post(url, body);
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                ApiManager.handleError(response, responseJson, callback,
                        () -> sendQrCode(qrCodeData, callback));
            }
        });
    }

    /**
     * Posts a question for an agenda item along with the device fields; a repeat resends the same
     * question text.
     */
    public final void postAgendaItemQuestion(int agendaItemId, String question, ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/agenda-item-question.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agenda_item_id", agendaItemId);
            body.put("question", question);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (JSONException ignored) {}
        Call call = post(url, body);
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                ApiManager.handleError(response, responseJson, callback,
                        () -> postAgendaItemQuestion(agendaItemId, question, callback));
            }
        });
    }

    /**
     * Posts a rating for an agenda item; the comment is sent only when non-empty. RetryRunnable
     * gets every argument, so a repeat sends the full rating again.
     */
    public final void rateAgendaItem(int agendaItemId, int rate, String comment, ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/agenda-item-rate.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agenda_item_id", agendaItemId);
            body.put("rate", rate);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
            if (!TextUtils.isEmpty(comment)) {
                body.put("comment", comment);
            }
        } catch (JSONException ignored) {}
        Call call = post(url, body);
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                ApiManager.handleError(response, responseJson, callback,
                        new RetryRunnable(ConferenceApi.this, agendaItemId, rate, comment, callback));
            }
        });
    }

    // Module content sync: news, contacts, hotels, floor plans, materials, notifications, participants,
    // partners, photos, streams and weather; the callback hears once every reply is in (onError if one failed)
    public final void startSync(JSONArray groups, final ResultCallback callback) {
        // The counter starts at the number of requests launched below, eleven, and must change
        // together with that list, or the callback fires early or not at all.
        final int[] pending = {11};
        // Only the most recent error is kept; an earlier one is overwritten by a later failure.
        final ApiManager.ApiResponse[] failure = {null};
        ResultCallback part = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                done();
            }

            @Override
            public void onError(ApiManager.ApiResponse error) {
                failure[0] = error;
                done();
            }

            private void done() {
                // The callback runs once, from whichever reply brings the count to zero, and uses
                // onError if any part failed. For example, ten successes and one error end in a
                // single onError after the eleventh reply. A null callback still lets the count
                // run down.
                if (--pending[0] == 0 && callback != null) {
                    if (failure[0] != null) {
                        callback.onError(failure[0]);
                    } else {
                        callback.onSuccess(new JSONObject());
                    }
                }
            }
        };
        // All eleven requests are enqueued at once and run concurrently, so the order of these
        // calls does not fix the order of replies.
        getArticlesIntegrated(groups, part);
        getContactPersons(groups, part);
        getHotels(groups, part);
        getFloorPlans(part);
        getMaterials(groups, part);
        getNotificationsIntegrated(groups, part);
        getParticipantsIntegrated(groups, part);
        getPartnersIntegrated(part);
        getPhotosIntegrated(part);
        getStreams(groups, part);
        getWeather(part);
    }

    /**
     * Asks for every agenda-related change in one post. It sends the stored versions of thirteen
     * modules in the body rather than the path, plus the group ids when given.
     */
    public final Call getAgendaUpdate(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // Groups are optional here, as in the other fetches; every version key is read whether
            // or not groups are given.
            if (groups != null) {
                body.put("groups", toIdArray(groups));
            }
            body.put("agendaCategoriesVersion", ApiManager.getConfigInt("AGENDA_CATEGORIES_VERSION"));
            body.put("agendaVersion", ApiManager.getConfigInt("AGENDA_ITEMS_VERSION"));
            body.put("speakerCategoriesVersion", ApiManager.getConfigInt("SPEAKERS_CATEGORY_VERSION"));
            body.put("speakerVersion", ApiManager.getConfigInt("SPEAKERS_VERSION"));
            body.put("speakerRolesVersion", ApiManager.getConfigInt("SPEAKERS_ROLE_VERSION"));
            body.put("roomVersion", ApiManager.getConfigInt("ROOMS_VERSION"));
            body.put("materialVersion", ApiManager.getConfigInt("MATERIALS_VERSION"));
            body.put("participantsVersion", ApiManager.getConfigInt("PARTICIPANTS_VERSION"));
            body.put("tagsVersion", ApiManager.getConfigInt("TAG_VERSION"));
            body.put("surveyVersion", ApiManager.getConfigInt("SURVEY_VERSION"));
            body.put("questionVersion", ApiManager.getConfigInt("QUESTION_VERSION"));
            body.put("answerVersion", ApiManager.getConfigInt("ANSWER_VERSION"));
            body.put("streamVersion", ApiManager.getConfigInt("STREAM_VERSION"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/agenda-update.json" + ApiManager.buildQuery();
        Call call = post(url, body);
        // AgendaSyncCallback gets the groups as well as the caller's callback.
        call.enqueue(new AgendaSyncCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches article categories and articles together, with both stored versions in the path,
     * categories first, so versions 2 and 9 give apiUrl/2/9/articles-integrated.json.
     */
    public final Call getArticlesIntegrated(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("ARTICLES_CATEGORIES_VERSION"));
        sb.append("/");
        sb.append(ApiManager.getConfigInt("ARTICLES_VERSION"));
        sb.append("/articles-integrated.json");
        String url = sb.toString() + ApiManager.buildQuery();
        Call call = post(url, body);
        call.enqueue(new ArticleSyncCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches the conference record with its addresses, sending CONFERENCE_VERSION and then
     * ADDRESS_VERSION in the path; no group ids are sent.
     */
    public final Call getConferenceWithAddresses(ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("CONFERENCE_VERSION"));
        sb.append("/");
        sb.append(ApiManager.getConfigInt("ADDRESS_VERSION"));
        sb.append("/conference-with-addresses.json");
        String url = sb.toString() + ApiManager.buildQuery();
        Call call = get(url);
        call.enqueue(new ConferenceAddressesCallback(this, callback));
        return call;
    }

    /**
     * Fetches contact persons by the stored CONTACT_VERSION, posting the group ids when given.
     */
    public final Call getContactPersons(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/" + ApiManager.getConfigInt("CONTACT_VERSION") + "/contact-persons.json" + ApiManager.buildQuery();
        Call call = post(url, body);
        call.enqueue(new ContactSyncCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches hotels by HOTELS_VERSION, the key parseHotel raises, posting the group ids when
     * given.
     */
    public final Call getHotels(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/" + ApiManager.getConfigInt("HOTELS_VERSION") + "/hotels.json" + ApiManager.buildQuery();
        Call call = post(url, body);
        call.enqueue(new HotelsCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches floor plans by MAP_PLAN_VERSION with a GET, so no group ids are sent.
     */
    public final Call getFloorPlans(ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/" + ApiManager.getConfigInt("MAP_PLAN_VERSION") + "/floor-plans.json" + ApiManager.buildQuery();
        Call call = get(url);
        call.enqueue(new FloorPlanCallback(this, callback));
        return call;
    }

    /**
     * Fetches materials by MATERIALS_VERSION. The URL is built before the body here, which does
     * not change the request that is sent.
     */
    public final Call getMaterials(JSONArray groups, ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/" + ApiManager.getConfigInt("MATERIALS_VERSION") + "/materials.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Call call = post(url, body);
        call.enqueue(new MaterialsCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches notifications and notification tags together, with NOTIFICATIONS_VERSION and then
     * NOTIFICATIONS_TAGS_VERSION in the path.
     */
    public final Call getNotificationsIntegrated(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("NOTIFICATIONS_VERSION"));
        sb.append("/");
        sb.append(ApiManager.getConfigInt("NOTIFICATIONS_TAGS_VERSION"));
        sb.append("/notifications-integrated.json");
        String url = sb.toString() + ApiManager.buildQuery();
        Call call = post(url, body);
        call.enqueue(new NotificationSyncCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches participants and tags together, with PARTICIPANTS_VERSION and then TAG_VERSION in
     * the path; UsersCallback handles the combined reply.
     */
    public final Call getParticipantsIntegrated(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("PARTICIPANTS_VERSION"));
        sb.append("/");
        sb.append(ApiManager.getConfigInt("TAG_VERSION"));
        sb.append("/participants-integrated.json");
        String url = sb.toString() + ApiManager.buildQuery();
        Call call = post(url, body);
        call.enqueue(new UsersCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches partner types and partners with a GET, PARTNER_TYPES_VERSION first.
     */
    public final Call getPartnersIntegrated(ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("PARTNER_TYPES_VERSION"));
        sb.append("/");
        sb.append(ApiManager.getConfigInt("PARTNERS_VERSION"));
        sb.append("/partners-integrated.json");
        String url = sb.toString() + ApiManager.buildQuery();
        Call call = get(url);
        call.enqueue(new PartnersCallback(this, callback));
        return call;
    }

    /**
     * Fetches photos and albums with a GET, PHOTOS_VERSION first and then PHOTOS_ALBUM_VERSION.
     */
    public final Call getPhotosIntegrated(ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("PHOTOS_VERSION"));
        sb.append("/");
        sb.append(ApiManager.getConfigInt("PHOTOS_ALBUM_VERSION"));
        sb.append("/photos-integrated.json");
        String url = sb.toString() + ApiManager.buildQuery();
        Call call = get(url);
        call.enqueue(new PhotosCallback(this, callback));
        return call;
    }

    /**
     * Fetches the privacy policy by its stored version and keeps the text in the conference config
     * under PrivacyPolicy.
     */
    public final void getPrivacyPolicy(ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("PRIVACY_POLICY_VERSION"));
        sb.append("/privacy-policy.json");
        String url = sb.toString() + ApiManager.buildQuery();
        get(url).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    // A reply without a privacy_policy object changes nothing, but it is still
                    // reported as a success.
                    JSONObject policyJson = responseJson.optJSONObject("privacy_policy");
                    if (policyJson != null) {
                        String policySource = LinkOpener.readString("policy", policyJson);
                        String status = LinkOpener.readString("status", policyJson);
                        ChangeBatch versionTracker = new ChangeBatch();
                        // The tracker holds just this one version, set directly rather than
                        // through the max comparison the parse methods use.
                        versionTracker.version = policyJson.optInt("version");
                        versionTracker.key = "PRIVACY_POLICY_VERSION";
                        ApiManager.saveVersion(versionTracker);
                        MKApp.Companion.getClass();
                        MKApp appRef = MKApp.instance;
                        Intrinsics.checkNotNull(appRef);
                        ConferenceConfig config = appRef.getConferenceConfig();
                        if (config != null) {
                            // Status "d" blanks the stored policy. Otherwise a non-empty text
                            // replaces it, and an empty one leaves the previous text in place.
                            // Nothing is stored when no ConferenceConfig is loaded.
                            if (status.compareTo("d") == 0) {
                                config.setStringPref("PrivacyPolicy", "");
                            } else if (!TextUtils.isEmpty(policySource)) {
                                config.setStringPref("PrivacyPolicy", policySource);
                            }
                        }
                    }
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                ApiManager.handleError(response, responseJson, callback,
                        () -> getPrivacyPolicy(callback));
            }
        });
    }

    /**
     * Fetches the terms of use in the same way. It reads the text from the "terms" key of the
     * reply's privacy_policy object and saves it under Regulations, with TERMS_VERSION as the
     * version key.
     */
    public final void getTermsOfUse(ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        StringBuilder sb = new StringBuilder();
        sb.append(config.apiUrl);
        sb.append("/");
        sb.append(ApiManager.getConfigInt("TERMS_VERSION"));
        sb.append("/terms-of-use.json");
        String url = sb.toString() + ApiManager.buildQuery();
        get(url).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    JSONObject policyJson = responseJson.optJSONObject("privacy_policy");
                    if (policyJson != null) {
                        String status = LinkOpener.readString("status", policyJson);
                        String termsSource = LinkOpener.readString("terms", policyJson);
                        ChangeBatch versionTracker = new ChangeBatch();
                        versionTracker.version = policyJson.optInt("version");
                        versionTracker.key = "TERMS_VERSION";
                        ApiManager.saveVersion(versionTracker);
                        MKApp.Companion.getClass();
                        MKApp appRef = MKApp.instance;
                        Intrinsics.checkNotNull(appRef);
                        ConferenceConfig config = appRef.getConferenceConfig();
                        if (config != null) {
                            // As with the policy, "d" blanks the stored terms, and an empty text
                            // keeps the old one.
                            if (status.compareTo("d") == 0) {
                                config.setStringPref("Regulations", "");
                            } else if (!TextUtils.isEmpty(termsSource)) {
                                config.setStringPref("Regulations", termsSource);
                            }
                        }
                    }
                    api.notifySuccess(callback, responseJson);
                    return;
                }
                ApiManager.handleError(response, responseJson, callback,
                        () -> getTermsOfUse(callback));
            }
        });
    }

    /**
     * Fetches streams by STREAM_VERSION, posting the group ids when given. The same version also
     * goes into getAgendaUpdate's body.
     */
    public final Call getStreams(JSONArray groups, ResultCallback callback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                body.put("groups", toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/" + ApiManager.getConfigInt("STREAM_VERSION") + "/streams.json" + ApiManager.buildQuery();
        Call call = post(url, body);
        call.enqueue(new StreamsCallback(this, callback, groups));
        return call;
    }

    /**
     * Fetches the weather forecast by WEATHER_VERSION with a GET.
     */
    public final Call getWeather(ResultCallback callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/" + ApiManager.getConfigInt("WEATHER_VERSION") + "/weather.json" + ApiManager.buildQuery();
        Call call = get(url);
        call.enqueue(new WeatherCallback(this, callback));
        return call;
    }

    /**
     * Votes for a question. VoteQuestionCallback is the repeat task, built with the question id,
     * the callback and a trailing 0.
     */
    public final void voteAgendaItemQuestion(int questionId, ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        AppConfig config = AppConfig.get(MKApp.instance);
        String url = config.apiUrl + "/agenda-item-question-vote.json" + ApiManager.buildQuery();
        JSONObject body = new JSONObject();
        try {
            body.put("agendaItemQuestionId", questionId);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
        } catch (JSONException ignored) {}
        Call call = post(url, body);
        call.enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException error) {
                ConferenceApi.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ConferenceApi api = ConferenceApi.this;
                api.getClass();
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    api.notifySuccess(callback, responseJson);
                } else {
                    ApiManager.handleError(response, responseJson, callback,
                            new VoteQuestionCallback(ConferenceApi.this, questionId, callback, 0));
                }
            }
        });
    }
}
