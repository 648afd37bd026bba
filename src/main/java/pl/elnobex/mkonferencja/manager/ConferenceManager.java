/*
 * Keeps conference groups and their conferences in a local SQLite database and tracks which group
 * and which conference is active. Making something active writes a single row into active_groups
 * or active_conferences. That row is then read back through an inner join and cached in
 * activeGroup or activeConference; the active conference's slug and security mode are also copied
 * into prefs. Group data is requested over HTTP from a conference-group.json endpoint built from a
 * server property, the session's API version and the device language, and results reach listeners
 * through the inherited notify methods. DbHelper owns the schema and maps cursor columns by
 * position onto the model fields.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import app.model2.Conference;
import app.model2.ConferenceGroup;
import pl.elnobex.mkonferencja.MKApp;

/**
 * The lint check being suppressed concerns dateFormat, which is built without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public final class ConferenceManager extends ApiManager {

    /**
     * Holds the keys activeSlug and activeMode for the active conference; setActiveConference
     * writes them and clearActivePrefs removes them.
     */
    public final SecurePreferences prefs = new SecurePreferences("groupManager", false);
    public final DbHelper database;
    /**
     * Used by DbHelper.queryConferences to build a "today" string. Zero-padded year-month-day text
     * sorts in calendar order, so it can be compared directly with the stored startDate text.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Both caches start null and are filled lazily by getActiveGroup and getActiveConference, or
     * eagerly by the matching setters.
     */
    public ConferenceGroup activeGroup = null;
    public Conference activeConference = null;

    public ConferenceManager(Context context) {
        super(context);
        database = new DbHelper(context);
    }

    /**
     * Marks the group active through the app's data manager, then initialises the session URLs
     * with the conference slug, or with null when no conference is given.
     */
    public static void activate(Context context, String groupGuid, Conference conference) {

        MKApp app = MKApp.get();
        app.getDataManager().setActiveGroup(groupGuid);
        app.getUserSession().initUrls(context, conference != null ? conference.slug : null);
    }

    /**
     * Returns an empty string when no group is active. With removeDash, every dash is stripped
     * from the guid, not only the first.
     */
    public static String getActiveGroupGuid(boolean removeDash) {

        String groupGuid = "";
        ConferenceGroup activeGroup = MKApp.get().getDataManager().getActiveGroup();

        if (activeGroup != null) {
            groupGuid = removeDash ? activeGroup.guid.replace("-", "") : activeGroup.guid;
        }

        return groupGuid;
    }

    /**
     * Empties active_conferences, drops the cached conference and removes the mirrored prefs keys.
     * Group tables and stored conferences are left untouched.
     */
    public void clearActiveConferences() {

        int n = DbHelper.zero;
        database.getWritableDatabase().delete("active_conferences", null, null);
        this.activeConference = null;
        clearActivePrefs();
    }

    /**
     * active_conferences has no key, so every row is deleted first; this keeps at most one active
     * row for the join to find.
     */
    public void setActiveConference(String groupGuid, String slug) {
        int zero = DbHelper.zero;
        DbHelper dbHelper = database;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.delete("active_conferences", null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("active", 1);
        contentValues.put("groupGuid", groupGuid);
        contentValues.put("slug", slug);
        writableDatabase.replace("active_conferences", null, contentValues);
        // Re-reads through the join with conferences. If no stored conference matches this slug
        // and group pair, the cache becomes null and prefs are left as they were.
        this.activeConference = DbHelper.queryActiveConference(dbHelper);
        Conference conference = this.activeConference;
        if (conference != null) {
            SecurePreferences securePreferences = this.prefs;
            String string = conference.slug;
            securePreferences.putString2("activeSlug", string);
            securePreferences.putInt2("activeMode", conference.securityMode);
        }
    }

    /**
     * Same single-row scheme as setActiveConference. activeGroup becomes null when the guid has no
     * row in groups.
     */
    public void setActiveGroup(String groupGuid) {
        int zero = DbHelper.zero;
        DbHelper dbHelper = database;
        SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
        writableDatabase.delete("active_groups", null, null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("active", 1);
        contentValues.put("guid", groupGuid);
        writableDatabase.replace("active_groups", null, contentValues);
        activeGroup = DbHelper.queryActiveGroup(dbHelper);
    }

    /**
     * Every callback gets the same one-element counter array and the same list, so they share that
     * state. Passing true for z refreshes every group regardless of age.
     */
    public void refreshStaleGroups(ArrayList<ConferenceGroup> groups, boolean z) {
        int[] counter = new int[1];
        int i = 0;
        counter[0] = 0;
        while (true) {
            if (i >= groups.size()) {
                return;
            }
            ConferenceGroup group = groups.get(i);
            long currentTimeMillis = System.currentTimeMillis() - group.lastTimestampGroup;
            // 30 minutes is 1,800,000 ms. A group refreshed 31 minutes ago gives an elapsed time
            // of 1,860,000, which is greater, so it is fetched. A lastTimestampGroup of 0 always
            // counts as stale.
            long delta = ((long) 30) * 60 * 1000;
            if (currentTimeMillis > delta || z) {
                fetchConferenceGroup(group.guid, new GroupRefreshCallback(this, counter, groups));
            }
            i++;
        }
    }

    public void loadConferenceGroup(String groupCode, final ActivityDataListener activity) {

        Locale locale = Locale.getDefault();
        String inputCode = groupCode;

        // A five-character code starting with a dash, e.g. "-AB12", selects the dev host and is
        // sent as "AB12".
        boolean devReplace = groupCode.length() == 5 && groupCode.charAt(0) == '-';
        if (devReplace) {
            groupCode = groupCode.replace("-","");
        }

        // Demo mode depends on the original input being exactly six digits, e.g. "123456". A
        // dash-prefixed code can never be all digits, so both flags are never true together.
        boolean isDemo = inputCode.length() == 6 && inputCode.matches("\\d+");
        // The mkonferencja.server system property, when set, overrides every host choice below.
        String baseUrl = System.getProperty("mkonferencja.server", isDemo ? "https://demo.eventhub.example" : "https://eventhub.example");

        if (devReplace) {
            baseUrl = System.getProperty("mkonferencja.server", "https://dev.eventhub.example");
        }

        MKApp mkApp = MKApp.get();
        String code = groupCode;
        get(baseUrl + "/api/" + mkApp.getUserSession().apiVersion + "/" + code + "/conference-group.json?lang=" + locale.getLanguage()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(activity);
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject json = readJson(response);
                // Only status 200 counts as success here. Another 2xx code, such as 204, is passed
                // through parseResponse to notifyResult instead.
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        notifySuccess(activity, json);
                    } else {
                        notifyResult(activity, parseResponse(response, json));
                    }
                } else {

                    // The retry passes inputCode, not the stripped code, so a dash-prefixed code
                    // is routed to the dev host again.
                    handleError(response, json, activity, () -> loadConferenceGroup(inputCode, activity));
                }
            }
        });
    }

    /**
     * Also clears init_conferences, which every conference query joins with. The conferences and
     * groups tables themselves are kept.
     */
    public void clearAllConferences() {

        int n = DbHelper.zero;
        SQLiteDatabase writableDatabase = database.getWritableDatabase();
        writableDatabase.delete("active_conferences", null, null);
        writableDatabase.delete("init_conferences", null, null);
        this.activeConference = null;
        clearActivePrefs();
    }

    public void clearActivePrefs() {
        SecurePreferences securePreferences = this.prefs;
        securePreferences.remove2("activeSlug");
        securePreferences.remove2("activeMode");
    }

    /**
     * A null result is not cached, so the database is queried again on every call until an active
     * row exists.
     */
    public Conference getActiveConference() {
        if (activeConference == null) {
            activeConference = DbHelper.queryActiveConference(database);
        }
        return activeConference;
    }

    public ConferenceGroup getActiveGroup() {

        // A cached group with an empty slug is reloaded as well. A group saved by loadGroup with
        // only a guid has a null slug, so it is re-queried on each call.
        if (activeGroup == null || TextUtils.isEmpty(activeGroup.slug)) {
            activeGroup = DbHelper.queryActiveGroup(database);
        }
        return activeGroup;
    }

    // The active conference and group, and dropping the active conference, under the names the screens use.
    public Conference getConference() { return getActiveConference(); }
    public ConferenceGroup getConferenceGroup() { return getActiveGroup(); }
    public ConferenceGroup getGlobalGroup() { return getActiveGroup(); }
    public void reset() { clearActiveConferences(); }
    public void clear() { clearActiveConferences(); }

    /**
     * Returns the conferences of every group, in no set order. The left join keeps conferences
     * that have no init_conferences row.
     */
    public ArrayList<Conference> getConferences() {

        int n = DbHelper.zero;
        // SELECT * puts the conferences columns first, in table order, which is what
        // readConference's positional reads rely on.
        Cursor rawQuery = database.getReadableDatabase().rawQuery("SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid", null);
        rawQuery.moveToFirst();
        ArrayList<Conference> arrayList = new ArrayList();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(DbHelper.readConference(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * An empty or null slug returns null without touching the database. If the same slug is stored
     * under several groups, LIMIT 1 returns just one of them.
     */
    public Conference getConferenceBySlug(String slug) {
        if (TextUtils.isEmpty(slug)) {
            return null;
        }
        int n = DbHelper.zero;
        Cursor rawQuery = database.getReadableDatabase().rawQuery("SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid WHERE slug = ? LIMIT 1", new String[]{slug});
        rawQuery.moveToFirst();
        Conference conference = null;
        while (!rawQuery.isAfterLast()) {
            conference = DbHelper.readConference(rawQuery);
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return conference;
    }

    public ArrayList<Conference> getConferencesByGroup(String groupGuid) {
        DbHelper dbHelper = database;
        // Sort field 0 gives newest start date first, and true disables the from-today filter, so
        // past conferences are included.
        return DbHelper.queryConferences(dbHelper, groupGuid, 0, true);
    }

    /**
     * Dashes are removed only for the URL; the callback still receives the original groupGuid
     * alongside the stripped code. Unlike loadConferenceGroup, the host here is always the
     * production default unless the system property is set.
     */
    public Call fetchConferenceGroup(String groupGuid, ActivityDataListener listener) {
        String code = groupGuid;
        if (groupGuid.contains("-")) {
            code = groupGuid.replace("-", "");
        }

        Locale locale = Locale.getDefault();
        MKApp app = MKApp.get();
        app.getUserSession();
        Call fetchGroupHttp = get(System.getProperty("mkonferencja.server", "https://eventhub.example") + "/api/" + MKApp.get().getUserSession().apiVersion + "/" + code + "/conference-group.json?lang=" + locale.getLanguage());
        fetchGroupHttp.enqueue(new GroupFetchCallback(this, listener, groupGuid, code));
        return fetchGroupHttp;
    }

    /** The stored groups, as the event switcher reads them. */
    public ArrayList<ConferenceGroup> readGroups() { return getGroups(); }

    /**
     * Makes sure a group is stored: with none stored yet, the built-in group with this guid is
     * saved, as the splash start does.
     */
    public void loadGroup(String groupGuid) {
        // Does nothing if any group is stored, even when none of them has this guid.
        if (getGroups().isEmpty()) {
            ConferenceGroup group = new ConferenceGroup();
            group.guid = groupGuid;
            DbHelper.saveGroup(database, group);
        }
    }

    /**
     * Groups are sorted by name, ignoring case.
     */
    public ArrayList<ConferenceGroup> getGroups() {
        int n = DbHelper.zero;
        DbHelper dbHelper = database;
        ArrayList<ConferenceGroup> arrayList = new ArrayList();
        // The rowID alias is needed because readGroup looks that column up by name.
        String baseUrl = "SELECT *, groups.rowid as rowID FROM groups ORDER BY NAME COLLATE NOCASE ASC";
        Cursor rawQuery = dbHelper.getReadableDatabase().rawQuery(baseUrl, null);
        rawQuery.moveToFirst();
        while (!rawQuery.isAfterLast()) {
            arrayList.add(DbHelper.readGroup(rawQuery));
            rawQuery.moveToNext();
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Stored in the file groups.sqlite at schema version 7; onUpgrade moves older files forward to
     * that version.
     */
    public final class DbHelper extends SQLiteOpenHelper {

        public static final int zero = 0;

        public DbHelper(Context context) {
            // The version number passed here must match the highest step in onUpgrade.
            super(context, "groups.sqlite", null, 7);
        }

        /**
         * Indexes 0 to 18 follow the column order of the conferences table in onCreate.
         * canRegister and securedByCode are true only when the stored value is exactly 1.
         */
        public static Conference readConference(Cursor cursor) {
            Conference conference = new Conference();
            conference.slug = cursor.getString(0);
            conference.groupGuid = cursor.getString(1);
            conference.name = cursor.getString(2);
            conference.startDate = cursor.getString(3);
            conference.endDate = cursor.getString(4);
            conference.photo = cursor.getString(5);
            conference.city = cursor.getString(6);
            conference.securityMode = cursor.getInt(7);
            conference.canRegister = cursor.getInt(8) == 1;
            conference.registerType = cursor.getInt(9);
            conference.terms = cursor.getString(10);
            conference.termsLabel = cursor.getString(11);
            conference.splash480 = cursor.getString(12);
            conference.splash640 = cursor.getString(13);
            conference.splash750 = cursor.getString(14);
            conference.splash1242 = cursor.getString(15);
            conference.securedByCode = cursor.getInt(16) == 1;
            cursor.getInt(21);
            conference.splash1242Tall = cursor.getString(17);
            conference.loginIdentifier = cursor.getInt(18);
            return conference;
        }

        /**
         * The guid is also copied into id. The rowID column comes after all the other columns, so
         * it is found by name rather than by position.
         */
        public static ConferenceGroup readGroup(Cursor cursor) {
            ConferenceGroup group = new ConferenceGroup();
            group.rowId = cursor.getLong(cursor.getColumnIndexOrThrow("rowID"));
            group.guid = cursor.getString(0);
            group.id = group.guid;
            group.slug = cursor.getString(1);
            group.name = cursor.getString(2);
            group.canRegister = cursor.getInt(4) == 1;
            group.securityMode = cursor.getInt(3);
            group.registerType = cursor.getInt(5);
            group.privacyPolicy = cursor.getString(6);
            group.resetPasswordBySms = cursor.getInt(7) == 1;
            group.androidVersionRequired = cursor.getString(8);
            group.androidVersionRecommended = cursor.getString(9);
            group.colorPrimary = cursor.getString(10);
            group.colorPrimaryDark = cursor.getString(11);
            group.colorPrimaryText = cursor.getString(12);
            group.colorSecondaryText = cursor.getString(13);
            group.colorAccent = cursor.getString(14);
            group.lastTimestampGroup = cursor.getLong(15);
            group.splash480 = cursor.getString(16);
            group.splash640 = cursor.getString(17);
            group.splash750 = cursor.getString(18);
            group.splash1242 = cursor.getString(19);
            group.rodoPolicy = cursor.getString(20);
            group.mmRodoPolicy = cursor.getString(21);
            group.terms = cursor.getString(22);
            group.termsLabel = cursor.getString(23);
            group.splash1242Tall = cursor.getString(24);
            group.loginIdentifier = cursor.getInt(25);
            return group;
        }

        /**
         * Returns null when no row matches. If several rows matched, the last one read would win.
         */
        public static Conference queryActiveConference(DbHelper dbHelper) {
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            Conference conference = null;
            Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM conferences INNER JOIN active_conferences ON conferences.slug = active_conferences.slug AND conferences.groupGuid = active_conferences.groupGuid WHERE active = 1", null);
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                conference = readConference(rawQuery);
                rawQuery.moveToNext();
            }
            rawQuery.close();
            return conference;
        }

        /**
         * Removes the group's conferences stored under both the plain guid and a dash-prefixed
         * form; for "abc" that is "abc" and "-abc".
         */
        public static void deleteConferences(DbHelper dbHelper, String groupGuid) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.delete("conferences", "groupGuid = ?", new String[]{groupGuid});

            String minusGroupCode = "-" + groupGuid;
            writableDatabase.delete("conferences", "groupGuid = ?", new String[]{minusGroupCode});
        }

        /**
         * A nonzero sortField sorts oldest first. When z is false, only conferences starting today
         * or later are kept. A null str returns conferences from every group.
         */
        public static ArrayList queryConferences(DbHelper dbHelper, String str, int sortField, boolean z) {
            String order = sortField != 0 ? "startDate ASC" : "startDate DESC";

            String date = "";
            if (!z) {
                date = " AND startDate >= '" + dbHelper.getOuter().dateFormat.format(new Date()) + "' ";
            }

            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            Cursor cursor;
            if (str == null) {

                String baseUrl = "SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid ";

                String d = "";
                if (date.length() > 0) {
                    // Without a group clause, the leading AND is turned into WHERE. Removing "AND"
                    // works here because the date fragment contains it only once.
                    d = " WHERE " + date.replace("AND", "");
                }

                cursor = readableDatabase.rawQuery(baseUrl + d + " ORDER BY " + order,

                null);
            } else {

                // The date fragment is joined directly into the SQL, while the group guid goes in
                // as a bound parameter.
                String dbQuery = "SELECT * FROM conferences LEFT JOIN init_conferences ON conferences.slug = init_conferences.islug AND conferences.groupGuid = init_conferences.igroupGuid WHERE groupGuid = ? " + date + " ORDER BY " + order;
                cursor = readableDatabase.rawQuery(dbQuery, new String[]{str});
            }
            cursor.moveToFirst();
            ArrayList list = new ArrayList();
            while (!cursor.isAfterLast()) {
                list.add(readConference(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        }

        /**
         * replace on the guid primary key overwrites an existing row entirely, so any field left
         * unset on group is stored as null or 0.
         */
        public static void saveGroup(DbHelper dbHelper, ConferenceGroup group) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("guid", group.guid);
            contentValues.put("slug", group.slug);
            contentValues.put("name", group.name);
            contentValues.put("canRegister", Integer.valueOf(group.canRegister ? 1 : 0));
            contentValues.put("securityMode", Integer.valueOf(group.securityMode));
            contentValues.put("registerType", Integer.valueOf(group.registerType));
            contentValues.put("privacyPolicy", group.privacyPolicy);
            contentValues.put("resetPasswordBySms", Integer.valueOf(group.resetPasswordBySms ? 1 : 0));
            contentValues.put("androidVersionRequired", group.androidVersionRequired);
            contentValues.put("androidVersionRecommended", group.androidVersionRecommended);
            contentValues.put("colorPrimary", group.colorPrimary);
            contentValues.put("colorPrimaryDark", group.colorPrimaryDark);
            contentValues.put("colorPrimaryText", group.colorPrimaryText);
            contentValues.put("colorSecondaryText", group.colorSecondaryText);
            contentValues.put("colorAccent", group.colorAccent);
            contentValues.put("lastTimestampGroup", Long.valueOf(group.lastTimestampGroup));
            contentValues.put("splash480", group.splash480);
            contentValues.put("splash640", group.splash640);
            contentValues.put("splash750", group.splash750);
            contentValues.put("splash1242", group.splash1242);
            contentValues.put("splash1242Tall", group.splash1242Tall);
            contentValues.put("rodoPolicy", group.rodoPolicy);
            contentValues.put("mmRodoPolicy", group.mmRodoPolicy);
            contentValues.put("terms", group.terms);
            contentValues.put("termsLabel", group.termsLabel);
            contentValues.put("mmRodoPolicy", group.mmRodoPolicy);
            contentValues.put("loginIdentifier", Integer.valueOf(group.loginIdentifier));
            writableDatabase.replace("groups", null, contentValues);
        }

        public static ConferenceGroup queryActiveGroup(DbHelper dbHelper) {
            System.currentTimeMillis();
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            ConferenceGroup group = null;
            // readGroup's positional indexes still hold because groups.* comes before the
            // active_groups columns, and rowID is read by name.
            Cursor rawQuery = readableDatabase.rawQuery("SELECT *, groups.rowid as rowID FROM groups INNER JOIN active_groups ON groups.guid = active_groups.guid WHERE active = 1", null);
            rawQuery.moveToFirst();
            while (!rawQuery.isAfterLast()) {
                group = readGroup(rawQuery);
                rawQuery.moveToNext();
            }
            rawQuery.close();
            System.currentTimeMillis();
            return group;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the full version-7 schema. The two active tables have no key, which is why
            // the setters delete before inserting.
            db.execSQL("CREATE TABLE 'groups' ('guid' text PRIMARY KEY, 'slug' text, 'name' text, 'securityMode' integer, 'canRegister' integer, 'registerType' integer, 'privacyPolicy' text, 'resetPasswordBySms' integer, 'androidVersionRequired' text, 'androidVersionRecommended' text, 'colorPrimary' text, 'colorPrimaryDark' text, 'colorPrimaryText' text, 'colorSecondaryText' text, 'colorAccent' text, 'lastTimestampGroup' integer, 'splash480' text, 'splash640' text, 'splash750' text, 'splash1242' text, 'rodoPolicy' text, 'mmRodoPolicy' text, 'terms' text, 'termsLabel' text, 'splash1242Tall' text, 'loginIdentifier' integer );");
            db.execSQL("CREATE TABLE 'conferences' ('slug' text, 'groupGuid' text, 'name' text, 'startDate' text, 'endDate' text, 'photo' text, 'city' text, 'securityMode' integer, 'canRegister' integer, 'registerType' integer, 'terms' text, 'termsLabel' text, 'splash480' text, 'splash640' text, 'splash750' text, 'splash1242' text, 'securedByCode' int, 'splash1242Tall' text, 'loginIdentifier' integer,  PRIMARY KEY ('slug', 'groupGuid'));");
            db.execSQL("CREATE TABLE 'active_groups' ('guid' text, 'active' integer );");
            db.execSQL("CREATE TABLE 'active_conferences' ('slug' text, 'groupGuid' text, 'active' integer );");
            db.execSQL("CREATE TABLE 'init_conferences' ('islug' text, 'igroupGuid' text, 'init' integer,  PRIMARY KEY ('islug', 'igroupGuid'));");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'terms' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'termsLabel' text;");
            }
            if (oldVersion < 3) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash480' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash640' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash750' text;");
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash1242' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash480' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash640' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash750' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash1242' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'rodoPolicy' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'mmRodoPolicy' text;");
            }
            if (oldVersion < 4) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'securedByCode' text;");
            }
            if (oldVersion < 5) {
                db.execSQL("ALTER TABLE 'groups' ADD 'terms' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'termsLabel' text;");
            }
            if (oldVersion < 6) {
                db.execSQL("ALTER TABLE 'conferences' ADD 'splash1242Tall' text;");
                db.execSQL("ALTER TABLE 'groups' ADD 'splash1242Tall' text;");
            }
            // Failures in this step are ignored, e.g. when the column already exists, so the
            // upgrade still completes.
            if (oldVersion < 7) {
                try {
                    db.execSQL("ALTER TABLE 'conferences' ADD 'loginIdentifier' integer;");
                } catch (Exception ignored) {
                }
                try {
                    db.execSQL("ALTER TABLE 'groups' ADD 'loginIdentifier' integer;");
                } catch (Exception ignored) {
                }
            }
        }

        /**
         * Lets the static helpers reach the owning manager, here for dateFormat, through a
         * DbHelper instance.
         */
        private ConferenceManager getOuter() {
            return ConferenceManager.this;
        }
    }
}
