/*
 * Stores one event's conference data in a local SQLite database and turns its rows into the app's
 * model objects. Most tables have a save method that writes through SQLiteDatabase.replace keyed
 * by id and a delete method keyed by id. The read methods walk a cursor and copy columns by fixed
 * index, so each one depends on the column order of its SELECT. Static fields hold a process-wide
 * cache of the conference, agenda groups, categories, tags and participants, which the getters
 * fill lazily and reloadCache rebuilds at once through the MKApp instance's conference database.
 * onCreate builds the schema for version 22, and onUpgrade applies each version step in turn,
 * emptying the affected tables through the clear methods, which take the database under upgrade as
 * a parameter.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.util.LinkOpener;
import app.ui.callbacks.AgendaCursorHelper;
import kotlin.jvm.internal.Intrinsics;
import app.model2.Address;
import app.model2.AgendaCategory;
import app.model2.AgendaGroup;
import app.model2.AgendaItem;
import app.model2.Answer;
import app.model2.Article;
import app.model2.ArticleCategory;
import app.model2.Conference2;
import app.model2.Contact;
import app.model2.FloorPlan;
import app.model2.Hotel;
import app.model2.Material;
import app.model2.MediaItem;
import app.model2.Notification2;
import app.model2.NotificationTag;
import app.model2.Participant;
import app.model2.Partner;
import app.model2.PartnerGroup;
import app.model2.PartnerType;
import app.model2.Photo;
import app.model2.Question;
import app.model2.Room;
import app.model2.Speaker;
import app.model2.SpeakerCategory;
import app.model2.SpeakerRole;
import app.model2.Stream;
import app.model2.Survey;
import app.model2.Tag;
import app.model2.Weather;
import app.network.UserApi;
import app.util.Strings;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.MKApp;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Participants keyed by id, shared by every instance; getParticipantOrHidden reloads it when
     * it is null or empty, and reloadCache rebuilds it.
     */
    public static SparseArray<Participant> participantCache;
    /**
     * Cached conference row with its addresses attached; null means not yet loaded or no row
     * found, so getConference queries again on each call while it stays null.
     */
    public static Conference2 conference;
    /**
     * Agenda groups from UserApi.getGroups that at least one agenda item references; filterGroups
     * replaces the whole list and getGroups builds it on first use.
     */
    public static ArrayList<AgendaGroup> groups;
    /**
     * Agenda categories that have at least one agenda item; in this class only reloadCache sets
     * and clears it.
     */
    public static ArrayList<AgendaCategory> agendaCategories;
    /**
     * All Tag rows, set and cleared here only by reloadCache.
     */
    public static ArrayList<Tag> tags;
    public final Context context;
    /**
     * Together with dbSuffix it forms the database file name, and it also names the preferences
     * file config_<eventId> that getNotificationTags reads.
     */
    public final String eventId;
    public final String dbSuffix;

    public DatabaseHelper(Context context, String eventId, String dbSuffix) {
        // The file name is eventId followed by dbSuffix, e.g. "12" and ".db" give 12.db, so each
        // event keeps its own database; 22 is the schema version that onCreate builds and
        // onUpgrade's steps lead up to.
        super(context, eventId + dbSuffix, null, 22);
        this.context = context;
        this.eventId = eventId;
        this.dbSuffix = dbSuffix;
    }

    /**
     * Empties the agenda item, item-speaker link and speaker role tables and removes
     * AGENDA_ITEMS_VERSION and SPEAKERS_ROLE_VERSION through ApiManager.removeConfig. It takes the
     * database as a parameter because onUpgrade calls it, and SQLiteOpenHelper rejects
     * getWritableDatabase called from inside onUpgrade as a recursive call.
     */
    public final void clearAgenda(SQLiteDatabase database) {
        database.execSQL("DELETE FROM AgendaItems");
        database.execSQL("DELETE FROM AgendaItemsSpeakers");
        database.execSQL("DELETE FROM SpeakerRole");

        Handler handler = new Handler(Looper.getMainLooper());
        Context applicationContext = context.getApplicationContext();
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        // Throws a NullPointerException if MKApp.instance is not set, so this needs the
        // application object to exist; the same check comes before each later use of the instance.
        Intrinsics.checkNotNull(instance);
        ApiManager.removeConfig("AGENDA_ITEMS_VERSION");
        ApiManager.removeConfig("SPEAKERS_ROLE_VERSION");
    }

    /**
     * Appends one partner type, the row the caller's cursor is on, and its partners to
     * destination. The type row gives id at index 0, title at 1, items per row at 3 and priority
     * at 4. With groupItems the partners are packed into row groups of itemsPerRow entries;
     * without it they all go into the header group's items list. A type with no matching partner
     * leaves destination as it was.
     */
    public static void appendPartners(Cursor cursor, ArrayList destination, SQLiteDatabase database, boolean groupItems, String query) {
        // Header group for this type, created with size 0 and marked selected; it carries the
        // type's title and priority and is removed again at the end if no partner matches.
        PartnerGroup group = new PartnerGroup(0);
        group.title = cursor.getString(1);
        group.priority = cursor.getInt(4);
        group.selected = true;
        destination.add(group);
        // Type id and grid width are read before the cursor moves on; itemsPerRow is a divisor in
        // the loop below, so it must be nonzero whenever at least one partner matches, in either
        // mode.
        int partnerTypeId = cursor.getInt(0);
        int itemsPerRow = cursor.getInt(3);
        // The caller's cursor is moved to the next type row here, once everything needed from the
        // current row has been read.
        cursor.moveToNext();

        String querySuffix;
        String[] queryArgs;
        // A non-blank query narrows the partners by a LIKE over name, description, voivodeship,
        // booth and shortDescription; a query of only spaces counts as none.
        if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(query.trim())) {
            // The query is wrapped in percent signs and lower-cased to match the LOWER(column)
            // side, e.g. Expo becomes %%expo%%, which matches any value containing expo; doubled
            // percent signs act as one wildcard, and a percent sign or underscore typed in the
            // query also acts as a wildcard.
            String likeQuery = ("%%" + query + "%%").toLowerCase();
            querySuffix = "AND (LOWER(name) LIKE ? OR LOWER(description) LIKE ? OR LOWER(voivodeship) LIKE ? OR LOWER(booth) LIKE ? OR LOWER(shortDescription) LIKE ?) ";
            // The first argument binds the partnerTypeId placeholder and the five copies of the
            // pattern bind the five LIKE placeholders, in the order they appear in the SQL.
            queryArgs = new String[]{Strings.withPrefix("", partnerTypeId), likeQuery, likeQuery, likeQuery, likeQuery, likeQuery};
        } else {
            querySuffix = "";
            queryArgs = new String[]{Strings.withPrefix("", partnerTypeId)};
        }

        // The select list fixes indices 0 to 23 that are copied into each Partner below; adding or
        // moving a column shifts every later getter.
        String sqlParams = "SELECT id, name, description, partnerTypeId, photo, position, link, socialFacebook, socialTwitter, socialGoogle, socialEmail, socialLinkedIn, socialYouTube, socialInstagram, voivodeship, booth, parentPartnerId, exhibitorId, user, relatedUsers, shortDescription, socialPhone, materials, photos FROM Partner WHERE partnerTypeId = ? "
                + querySuffix + " ORDER BY position";

        Cursor partnersCursor = database.rawQuery(sqlParams, queryArgs);
        partnersCursor.moveToFirst();

        int itemCount = 0;
        int currentColumn = 0;
        PartnerGroup currentGroup;

        // With itemsPerRow 3 and five partners, columnIndex runs 0, 1, 2, 0, 1; new row groups
        // start at the first and fourth partner, so destination gets header, [p1, p2, p3], [p4,
        // p5, empty]. Without groupItems all five go into the header's items list.
        while (!partnersCursor.isAfterLast()) {
            int columnIndex = currentColumn % itemsPerRow;
            if (!groupItems) {
                // Without grouping the last element is the header added above, since this mode
                // appends nothing else to destination.
                currentGroup = (PartnerGroup) destination.get(destination.size() - 1);
            } else if (columnIndex == 0) {
                // Column 0 starts a new row group sized to the grid width, whose entries array is
                // filled by column index.
                currentGroup = new PartnerGroup(itemsPerRow);
            } else {
                // Later columns of a row reuse the row group that was appended to destination when
                // its column 0 was filled.
                currentGroup = (PartnerGroup) destination.get(destination.size() - 1);
            }
            // Every row group takes the header's priority, so groups of one type keep the same
            // priority.
            currentGroup.priority = group.priority;

            Partner partner = new Partner();
            partner.id = partnersCursor.getInt(0);
            partner.name = partnersCursor.getString(1);
            partner.description = partnersCursor.getString(2);
            partner.partnerTypeId = partnersCursor.getInt(3);
            partner.photo = partnersCursor.getString(4);
            partner.position = partnersCursor.getInt(5);
            partner.link = partnersCursor.getString(6);
            partner.socialFacebook = partnersCursor.getString(7);
            partner.socialTwitter = partnersCursor.getString(8);
            partner.socialGoogle = partnersCursor.getString(9);
            partner.socialEmail = partnersCursor.getString(10);
            partner.socialLinkedIn = partnersCursor.getString(11);
            partner.socialYouTube = partnersCursor.getString(12);
            partner.socialInstagram = partnersCursor.getString(13);
            partner.voivodeship = partnersCursor.getString(14);
            partner.booth = partnersCursor.getString(15);
            partner.parentPartnerId = partnersCursor.getInt(16);
            partner.exhibitorId = partnersCursor.getInt(17);
            partner.user = partnersCursor.getInt(18);
            partner.relatedUsers = partnersCursor.getString(19);
            partner.shortDescription = partnersCursor.getString(20);
            partner.socialPhone = partnersCursor.getString(21);
            partner.materials = partnersCursor.getString(22);
            partner.photos = partnersCursor.getString(23);

            itemCount++;
            if (groupItems) {
                currentGroup.entries[columnIndex] = partner;
            } else {
                currentGroup.items.add(partner);
            }
            // A new row group is appended only after its first entry is set, and only once, so the
            // next columns find it as the last element.
            if ((columnIndex == 0) && (groupItems)) {
                destination.add(currentGroup);
            }
            partnersCursor.moveToNext();
            currentColumn++;
        }

        // No matching partner: the header alone would be left, so it is removed and destination is
        // back as it was before the call.
        if (itemCount == 0) {
            destination.remove(group);
        }
        partnersCursor.close();
    }

    /**
     * Builds the list on first use from the group ids that agenda items reference and returns the
     * cached list until reloadCache resets it.
     */
    public static ArrayList<AgendaGroup> getGroups() {
        if (groups == null) {
            MKApp.Companion.getClass();
            MKApp instance = MKApp.instance;
            Intrinsics.checkNotNull(instance);
            filterGroups(instance.getConferenceDatabase().getGroupIds());
        }
        return groups;
    }

    // the agenda groups of the static cache, as AgendaFragment names them
    public static ArrayList<AgendaGroup> getStaticAgendaGroups() { return getGroups(); }

    /**
     * Loads the conference row and its addresses on first use; without a row the field stays null,
     * so every later call queries the database again.
     */
    public static Conference2 getConference() {
        if (conference == null) {
            MKApp.Companion.getClass();
            MKApp instance = MKApp.instance;
            Intrinsics.checkNotNull(instance);
            DatabaseHelper databaseHelper = instance.getConferenceDatabase();

            Conference2 conferenceInfo = databaseHelper.getConferenceInfo();
            conference = conferenceInfo;
            if (conferenceInfo != null) {
                conferenceInfo.addresses = databaseHelper.getAddresses();
            }
        }
        return conference;
    }

    /**
     * Clears every static cache, then rebuilds all of them eagerly from the MKApp instance's
     * conference database in this order: conference with addresses, tags, agenda groups, agenda
     * categories, participants.
     */
    public static void reloadCache() {
        conference = null;
        groups = null;
        agendaCategories = null;
        tags = null;
        participantCache = null;
        System.currentTimeMillis();
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);
        DatabaseHelper databaseHelper = instance.getConferenceDatabase();
        Conference2 conferenceInfo = databaseHelper.getConferenceInfo();
        conference = conferenceInfo;
        if (conferenceInfo != null) {
            conferenceInfo.addresses = databaseHelper.getAddresses();
        }
        tags = databaseHelper.getTags();
        filterGroups(databaseHelper.getGroupIds());
        agendaCategories = databaseHelper.getAgendaCategories();
        participantCache = databaseHelper.getParticipants();
        System.currentTimeMillis();
    }

    // Conference

    public final Conference2 getConferenceInfo() {
        // The query names the table conference; SQLite matches table names regardless of case, so
        // this reads the Conference table from onCreate. With several rows the last one wins, and
        // with none the result is null. Indices 13, 14 and 16 are selected but not copied, and
        // index 15 is the photo.
        SQLiteDatabase database = getReadableDatabase();
        Conference2 conferenceInfo = null;
        Cursor cursor = database.rawQuery("SELECT id, descriptionText, endDate, link, name, socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, startDate, activitiesDescription, productsDescription, photo, hotelMatchingDescription FROM conference", null);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            conferenceInfo = new Conference2();
            conferenceInfo.id = cursor.getInt(0);
            conferenceInfo.descriptionText = cursor.getString(1);
            conferenceInfo.endDate = cursor.getString(2);
            conferenceInfo.link = cursor.getString(3);
            conferenceInfo.name = cursor.getString(4);
            conferenceInfo.socialFacebook = cursor.getString(5);
            conferenceInfo.socialGoogle = cursor.getString(6);
            conferenceInfo.socialTwitter = cursor.getString(7);
            conferenceInfo.socialLinkedIn = cursor.getString(8);
            conferenceInfo.socialEmail = cursor.getString(9);
            conferenceInfo.socialYouTube = cursor.getString(10);
            conferenceInfo.socialInstagram = cursor.getString(11);
            conferenceInfo.startDate = cursor.getString(12);
            conferenceInfo.photo = cursor.getString(15);
            cursor.moveToNext();
        }
        cursor.close();
        return conferenceInfo;
    }

    /**
     * replace is an INSERT OR REPLACE keyed by id: a row with the same id is deleted and a new one
     * inserted, so columns not put here, such as activitiesDescription, productsDescription and
     * hotelMatchingDescription, become NULL. The other save methods below work the same way.
     */
    public final void saveConference(Conference2 conferenceInfo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", conferenceInfo.id);
        values.put("descriptionText", conferenceInfo.descriptionText);
        values.put("endDate", conferenceInfo.endDate);
        values.put("link", conferenceInfo.link);
        values.put("name", conferenceInfo.name);
        values.put("socialFacebook", conferenceInfo.socialFacebook);
        values.put("socialGoogle", conferenceInfo.socialGoogle);
        values.put("socialTwitter", conferenceInfo.socialTwitter);
        values.put("socialLinkedIn", conferenceInfo.socialLinkedIn);
        values.put("socialEmail", conferenceInfo.socialEmail);
        values.put("socialYouTube", conferenceInfo.socialYouTube);
        values.put("socialInstagram", conferenceInfo.socialInstagram);
        values.put("startDate", conferenceInfo.startDate);
        values.put("photo", conferenceInfo.photo);
        writableDatabase.replace("Conference", null, values);
    }

    // Contact

    public final void saveContact(Contact contact) {
        // Contact.description goes into the descriptionText column; a Contact with an existing id
        // replaces that row.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", contact.id);
        values.put("position", contact.position);
        values.put("descriptionText", contact.description);
        values.put("email", contact.email);
        values.put("name", contact.name);
        values.put("phone", contact.phone);
        values.put("photo", contact.photo);
        values.put("additionalDescription", contact.additionalDescription);
        values.put("type", contact.type);
        values.put("groupIds", contact.groupIds);
        writableDatabase.replace("Contact", null, values);
    }

    public final void deleteContact(int id) {
        // The bound argument is built from the int id with Strings.withPrefix and an empty prefix;
        // an id with no row deletes nothing. The other delete methods follow this pattern.
        getWritableDatabase().delete("Contact", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Hotels

    public static Hotel readHotel(Cursor cursor) {
        // Reads one hotel by position in the column order of the getHotels and findHotel queries:
        // four hotel columns, twelve address columns with addressName filling the address name,
        // then specialOffer, photo and groupIds. Because columnIndex counts up, the order of these
        // statements is the column mapping, and moving one line or one column shifts every later
        // field.
        Hotel hotel = new Hotel();
        int columnIndex = 0;

        hotel.id = cursor.getInt(columnIndex++);
        hotel.name = cursor.getString(columnIndex++);
        hotel.description = cursor.getString(columnIndex++);
        hotel.position = cursor.getInt(columnIndex++);

        // A new Address is always attached, even when saveHotel stored none and the address
        // columns are NULL.
        Address address = new Address();
        address.buildingNumber = cursor.getString(columnIndex++);
        address.latitude = cursor.getDouble(columnIndex++);
        address.longitude = cursor.getDouble(columnIndex++);
        address.city = cursor.getString(columnIndex++);
        address.country = cursor.getString(columnIndex++);
        address.email = cursor.getString(columnIndex++);
        address.link = cursor.getString(columnIndex++);
        address.localNumber = cursor.getString(columnIndex++);
        address.name = cursor.getString(columnIndex++);
        address.phone = cursor.getString(columnIndex++);
        address.postalCode = cursor.getString(columnIndex++);
        address.street = cursor.getString(columnIndex++);

        hotel.address = address;

        hotel.specialOffer = cursor.getString(columnIndex++);
        hotel.photo = cursor.getString(columnIndex++);
        hotel.groupIds = cursor.getString(columnIndex++);
        return hotel;
    }

    /**
     * Returns every hotel sorted by position, or an empty list when there are none.
     */
    public final ArrayList<Hotel> getHotels() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, name, description, position, buildingNumber, latitude, " +
                "longitude, city, country, email, link, localNumber, addressName, phone, postalCode, street, " +
                "specialOffer, photo, groupIds FROM Hotel ORDER BY position", null);

        cursor.moveToFirst();
        ArrayList<Hotel> hotels = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            hotels.add(readHotel(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return hotels;
    }

    /**
     * Looks up by the id given as a string; id is the primary key, so at most one row matches, and
     * the result is null when none does.
     */
    public final Hotel findHotel(String id) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, name, description, position, buildingNumber, latitude, " +
                "longitude, city, country, email, link, localNumber, addressName, phone, postalCode, street, " +
                "specialOffer, photo, groupIds FROM Hotel WHERE id = ?", new String[]{ id });

        cursor.moveToFirst();
        Hotel hotel = null;
        while (!cursor.isAfterLast()) {
            hotel = readHotel(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return hotel;
    }

    public final void saveHotel(Hotel hotel) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", hotel.id);
        values.put("name", hotel.name);
        values.put("description", hotel.description);
        values.put("position", hotel.position);
        values.put("specialOffer", hotel.specialOffer);
        values.put("photo", hotel.photo);
        values.put("groupIds", hotel.groupIds);

        Address address = hotel.address;
        // Without an address the twelve address columns are left out, and since replace inserts a
        // fresh row they end up NULL in the stored row.
        if (address != null) {
            values.put("buildingNumber", address.buildingNumber);
            values.put("latitude", hotel.address.latitude);
            values.put("longitude", hotel.address.longitude);
            values.put("city", hotel.address.city);
            values.put("country", hotel.address.country);
            values.put("email", hotel.address.email);
            values.put("link", hotel.address.link);
            values.put("localNumber", hotel.address.localNumber);
            values.put("addressName", hotel.address.name);
            values.put("phone", hotel.address.phone);
            values.put("postalCode", hotel.address.postalCode);
            values.put("street", hotel.address.street);
        }

        writableDatabase.replace("Hotel", null, values);
    }

    public final void deleteHotel(int id) {
        getWritableDatabase().delete("Hotel", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Address

    public final ArrayList<Address> getAddresses() {
        // Returns all addresses in table order, with no ORDER BY; the index counter follows the
        // select list from id through oneLineAddress.
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, buildingNumber, latitude, longitude, city, country, email, link, localNumber, name, phone, postalCode, street, icon, isMain, pinColor, oneLineAddress FROM Address", null);

        cursor.moveToFirst();
        ArrayList<Address> addresses = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            Address address = new Address();
            int columnIndex = 0;

            address.id = cursor.getInt(columnIndex++);
            address.buildingNumber = cursor.getString(columnIndex++);
            address.latitude = cursor.getDouble(columnIndex++);
            address.longitude = cursor.getDouble(columnIndex++);
            address.city = cursor.getString(columnIndex++);
            address.country = cursor.getString(columnIndex++);
            address.email = cursor.getString(columnIndex++);
            address.link = cursor.getString(columnIndex++);
            address.localNumber = cursor.getString(columnIndex++);
            address.name = cursor.getString(columnIndex++);
            address.phone = cursor.getString(columnIndex++);
            address.postalCode = cursor.getString(columnIndex++);
            address.street = cursor.getString(columnIndex++);
            address.icon = cursor.getString(columnIndex++);
            address.isMain = cursor.getInt(columnIndex++);
            address.pinColor = cursor.getString(columnIndex++);
            address.oneLineAddress = cursor.getString(columnIndex);

            cursor.moveToNext();
            addresses.add(address);
        }

        cursor.close();
        return addresses;
    }

    public final void saveAddress(Address address) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();

        // isMain and the coordinates are stored as given; getAddresses reads isMain back as an
        // int.
        values.put("id", address.id);
        values.put("buildingNumber", address.buildingNumber);
        values.put("latitude", address.latitude);
        values.put("longitude", address.longitude);
        values.put("city", address.city);
        values.put("country", address.country);
        values.put("email", address.email);
        values.put("link", address.link);
        values.put("localNumber", address.localNumber);
        values.put("name", address.name);
        values.put("phone", address.phone);
        values.put("postalCode", address.postalCode);
        values.put("street", address.street);
        values.put("icon", address.icon);
        values.put("isMain", address.isMain);
        values.put("pinColor", address.pinColor);
        values.put("oneLineAddress", address.oneLineAddress);
        writableDatabase.replace("Address", null, values);
    }

    public final void deleteAddress(Address address) {
        // Deletes by the address's own id, built into the argument by string concatenation.
        getWritableDatabase().delete("Address", "id = ?", new String[]{address.id + ""});
    }

    // Tag

    public static void markFavorites(ArrayList agendaList) {
        // Sets inMyAgenda on each item of agendaList whose id is in the JSON array stored under
        // the myAgendaItems config key. It only ever sets the flag to true and never clears it.
        // Any exception, such as a missing key, text that is not a JSON array or an element that
        // is not an AgendaItem, is swallowed and stops the marking where it happened. The nested
        // loop costs favorites times items comparisons, e.g. 10 by 200 gives 2000.
        try {
            MKApp.Companion.getClass();
            MKApp instance = MKApp.instance;
            Intrinsics.checkNotNull(instance);
            JSONArray favoritesJson = new JSONArray(instance.getConferenceConfig().getString("myAgendaItems"));
            if (favoritesJson.length() > 0) {
                int itemCount = favoritesJson.length();
                for (int i = 0; i < itemCount; i++) {
                    // optInt reads an entry that is not a number as 0.
                    int agendaItemId = favoritesJson.optInt(i);
                    int agendaCount = agendaList.size();
                    for (int j = 0; j < agendaCount; j++) {
                        AgendaItem agendaItem = (AgendaItem) agendaList.get(j);
                        if (agendaItem.id == agendaItemId) {
                            agendaItem.inMyAgenda = true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // Ignored; nothing is marked.
        }
    }

    public final ArrayList<Tag> getTags() {
        SQLiteDatabase database = getReadableDatabase();
        // SELECT * relies on Tag's physical column order id, name, assignable as created in
        // onCreate; the index counter maps them in that order.
        Cursor cursor = database.rawQuery("SELECT * FROM Tag", null);

        cursor.moveToFirst();
        ArrayList<Tag> tags = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            Tag tag = new Tag();
            int columnIndex = 0;

            tag.id = cursor.getInt(columnIndex++);
            tag.name = cursor.getString(columnIndex++);
            tag.assignable = cursor.getInt(columnIndex);
            tags.add(tag);
            cursor.moveToNext();
        }

        cursor.close();
        return tags;
    }

    /**
     * assignable defaults to 1 in the schema, but replace always writes the value from the Tag
     * here.
     */
    public final void saveTag(Tag tag) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", tag.id);
        values.put("name", tag.name);
        values.put("assignable", tag.assignable);
        writableDatabase.replace("Tag", null, values);
    }

    public final void deleteTag(int id) {
        getWritableDatabase().delete("Tag", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Weather

    public static Weather getWeather(Cursor cursor) {
        // Maps a row by position in the Weather table's creation order, so a cursor from SELECT *
        // FROM Weather fits; the caller must place the cursor on a row first.
        Weather weather = new Weather();
        weather.id = cursor.getInt(0);
        weather.date = cursor.getInt(1);
        weather.precipitationMode = cursor.getInt(2);
        weather.temperatureEvening = cursor.getString(3);
        weather.pressure = cursor.getString(4);
        weather.clouds = cursor.getInt(5);
        weather.type = cursor.getInt(6);
        weather.windDirectionDegrees = cursor.getString(7);
        weather.version = cursor.getInt(8);
        weather.temperatureNight = cursor.getString(9);
        weather.precipitation = cursor.getString(10);
        weather.lastUpdate = cursor.getInt(11);
        weather.temperatureMorning = cursor.getString(12);
        weather.sunSet = cursor.getInt(13);
        weather.weather = cursor.getInt(14);
        weather.humidity = cursor.getInt(15);
        weather.windDirection = cursor.getString(16);
        weather.windSpeed = cursor.getString(17);
        weather.sunRise = cursor.getInt(18);
        weather.temperatureDay = cursor.getString(19);
        return weather;
    }

    /**
     * Writes all 20 columns that getWeather reads, keyed by id.
     */
    public final void saveWeather(Weather weather) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", weather.id);
        values.put("date", weather.date);
        values.put("precipitationMode", weather.precipitationMode);
        values.put("temperatureEvening", weather.temperatureEvening);
        values.put("pressure", weather.pressure);
        values.put("clouds", weather.clouds);
        values.put("type", weather.type);
        values.put("windDirectionDegrees", weather.windDirectionDegrees);
        values.put("version", weather.version);
        values.put("temperatureNight", weather.temperatureNight);
        values.put("precipitation", weather.precipitation);
        values.put("lastUpdate", weather.lastUpdate);
        values.put("temperatureMorning", weather.temperatureMorning);
        values.put("sunSet", weather.sunSet);
        values.put("weather", weather.weather);
        values.put("humidity", weather.humidity);
        values.put("windDirection", weather.windDirection);
        values.put("windSpeed", weather.windSpeed);
        values.put("sunRise", weather.sunRise);
        values.put("temperatureDay", weather.temperatureDay);
        writableDatabase.replace("Weather", null, values);
    }

    public final void deleteWeather(int id) {
        getWritableDatabase().delete("Weather", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // AgendaCategory

    public final ArrayList<AgendaCategory> getAgendaCategories() {
        // The inner join keeps only categories used by at least one agenda item, and GROUP BY
        // ac.id collapses the join to one row per category. Example: category 5 with three items
        // yields one row, and category 6 with none yields no row.
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT ac.id, ac.position, ac.name, ac.color, ac.filter, ac.textColor FROM AgendaCategories AS ac INNER JOIN AgendaItems AS ai ON ac.id = ai.categoryId GROUP BY ac.id ORDER BY ac.position", null);

        cursor.moveToFirst();
        ArrayList<AgendaCategory> categories = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            AgendaCategory agendaCategory = new AgendaCategory();

            agendaCategory.id = cursor.getInt(0);
            agendaCategory.position = cursor.getInt(1);
            agendaCategory.name = cursor.getString(2);
            // The stored color gets a # prefix, e.g. FF8800 becomes #FF8800, while textColor is
            // returned exactly as stored.
            agendaCategory.color = "#" + cursor.getString(3);
            agendaCategory.textColor = cursor.getString(5);
            // filter is true only for the value 1; saveAgendaCategory does not write this column,
            // so replace leaves the schema default 1 and a category saved through it reads back
            // with filter true.
            agendaCategory.filter = cursor.getInt(4) == 1;

            categories.add(agendaCategory);
            cursor.moveToNext();
        }

        cursor.close();
        return categories;
    }

    /**
     * Writes id, position, name, color and textColor; filter is left to its default as described
     * in getAgendaCategories.
     */
    public final void saveAgendaCategory(AgendaCategory agendaCategory) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", agendaCategory.id);
        values.put("position", agendaCategory.position);
        values.put("name", agendaCategory.name);
        values.put("color", agendaCategory.color);
        values.put("textColor", agendaCategory.textColor);
        writableDatabase.replace("AgendaCategories", null, values);
    }

    public final void deleteAgendaCategory(int id) {
        getWritableDatabase().delete("AgendaCategories", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Save partner

    public final void savePartner(Partner partner) {
        // Writes all 24 columns that appendPartners reads back, keyed by id.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", partner.id);
        values.put("name", partner.name);
        values.put("description", partner.description);
        values.put("partnerTypeId", partner.partnerTypeId);
        values.put("photo", partner.photo);
        values.put("position", partner.position);
        values.put("link", partner.link);
        values.put("socialFacebook", partner.socialFacebook);
        values.put("socialTwitter", partner.socialTwitter);
        values.put("socialGoogle", partner.socialGoogle);
        values.put("socialEmail", partner.socialEmail);
        values.put("socialPhone", partner.socialPhone);
        values.put("socialLinkedIn", partner.socialLinkedIn);
        values.put("socialYouTube", partner.socialYouTube);
        values.put("socialInstagram", partner.socialInstagram);
        values.put("voivodeship", partner.voivodeship);
        values.put("booth", partner.booth);
        values.put("parentPartnerId", partner.parentPartnerId);
        values.put("exhibitorId", partner.exhibitorId);
        values.put("user", partner.user);
        values.put("relatedUsers", partner.relatedUsers);
        values.put("shortDescription", partner.shortDescription);
        values.put("materials", partner.materials);
        values.put("photos", partner.photos);
        writableDatabase.replace("Partner", null, values);
    }

    public final void deletePartner(int id) {
        getWritableDatabase().delete("Partner", "id = ?", new String[]{ Strings.withPrefix("", id) });
    }

    // Partner type

    public final void savePartnerType(PartnerType partnerType) {
        // Writes the type's name, position, grid and priority, keyed by id.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", partnerType.id);
        values.put("name", partnerType.name);
        values.put("position", partnerType.position);
        values.put("grid", partnerType.grid);
        values.put("priority", partnerType.priority);
        writableDatabase.replace("PartnerType", null, values);
    }

    public final void deletePartnerType(int id) {
        getWritableDatabase().delete("PartnerType", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Notification

    public final void saveNotification(Notification2 notification) {
        // publishAt is what getPushes compares with the current time in seconds, so a future value
        // keeps the notification hidden until then.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", notification.id);
        values.put("title", notification.title);
        values.put("message", notification.message);
        values.put("publishAt", notification.publishAt);
        values.put("groupIds", notification.groupIds);
        writableDatabase.replace("Notification", null, values);
    }

    public final void deleteNotification(long id) {
        // The long id is turned into the bound argument by string concatenation.
        getWritableDatabase().delete("Notification", "id = ?", new String[]{ "" + id });
    }

    /** The notifications already published (publishAt, in seconds, not after now), newest first. */
    public final ArrayList<Notification2> getPushes() {
        // moveToNext on a fresh cursor moves to the first row, so this loop needs no moveToFirst
        // and ends at once on an empty result. Example: with now at 1000 seconds, rows at 900 and
        // 1000 come back as 1000 then 900, and a row at 1001 is left out.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, title, message, publishAt, groupIds FROM Notification WHERE publishAt <= ? ORDER BY publishAt DESC",
                new String[]{ String.valueOf(System.currentTimeMillis() / 1000) });
        ArrayList<Notification2> pushes = new ArrayList<>();
        while (cursor.moveToNext()) {
            Notification2 push = new Notification2();
            push.id = cursor.getInt(0);
            push.title = cursor.getString(1);
            push.message = cursor.getString(2);
            push.publishAt = cursor.getInt(3);
            push.groupIds = cursor.getString(4);
            pushes.add(push);
        }
        cursor.close();
        return pushes;
    }

    // Notification tag

    public final ArrayList<NotificationTag> getNotificationTags() {
        Handler handler = new Handler(Looper.getMainLooper());
        Context applicationContext = context.getApplicationContext();
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);

        new HashMap();
        // Opens the SecurePreferences file config_<eventId>; a tag counts as registered when any
        // value is stored under NotificationTag_<slug>, whatever that value is. Example: slug news
        // is registered if NotificationTag_news holds a value and unregistered if the key is
        // absent.
        SecurePreferences preferences = new SecurePreferences("config_" + eventId, false);
        SQLiteDatabase database = getReadableDatabase();

        Cursor cursor = database.rawQuery("SELECT id, name, description, slug FROM NotificationTag", null);
        cursor.moveToFirst();

        ArrayList<NotificationTag> notificationTags = new ArrayList<NotificationTag>();
        while (!cursor.isAfterLast()) {
            String slug = cursor.getString(3);
            boolean isTopicRegistered = false;

            String key = Strings.concat("NotificationTag_", slug);
            if (key != null) {
                String val = preferences.getString(key, null);
                if (val != null) {
                    isTopicRegistered = true;
                }
            }
            // Each tag is built from id, name, description, its slug, an empty string and the
            // registration flag, in that order.
            NotificationTag notificationTag = new NotificationTag(cursor.getInt(0), cursor.getString(1), cursor.getString(2), slug, "", isTopicRegistered);

            notificationTags.add(notificationTag);
            cursor.moveToNext();
        }

        cursor.close();
        return notificationTags;
    }

    public final void saveNotificationTag(NotificationTag notification) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", notification.id);
        // NotificationTag.title goes into the name column, which getNotificationTags passes back
        // as the second constructor argument.
        values.put("name", notification.title);
        values.put("description", notification.description);
        values.put("slug", notification.slug);
        writableDatabase.replace("NotificationTag", null, values);
    }

    public final void deleteNotificationTag(long id) {
        getWritableDatabase().delete("NotificationTag", "id = ?", new String[]{ "" + id });
    }

    // Photo

    public final ArrayList<MediaItem> getAlbums() {
        // Selects Photo rows whose photoAlbum is -2, ordered by position; the loop reads from
        // wherever AgendaCursorHelper.createList leaves the cursor.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, photo, video, photoOriginal, limitPerUser, dateFrom, dateTo FROM Photo WHERE photoAlbum = ? ORDER BY position", new String[] { "-2" });
        ArrayList photoAlbums = AgendaCursorHelper.createList(cursor);

        while (!cursor.isAfterLast()) {
            MediaItem photo = new Photo();
            int columnIndex = 0;

            photo.id = cursor.getInt(columnIndex++);
            String title = cursor.getString(columnIndex++);
            // A null or empty title becomes an empty string, so every returned album has a
            // non-null title.
            if (LinkOpener.isNullOrEmpty(title)) {
                title = "";
            }
            photo.title = title;
            photo.photo = cursor.getString(columnIndex++);
            photo.video = cursor.getString(columnIndex++);
            photo.photoOriginal = cursor.getString(columnIndex++);
            photo.limitPerUser = cursor.getInt(columnIndex++);
            photo.dateFrom = cursor.getInt(columnIndex++);
            photo.dateTo = cursor.getInt(columnIndex++);
            // Every album is given type 0.
            photo.type = 0;

            photoAlbums.add(photo);
            cursor.moveToNext();
        }

        cursor.close();
        return photoAlbums;
    }

    /**
     * photoAlbum and position are the columns getAlbums filters and sorts on.
     */
    public final void savePhoto(Photo photo) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", photo.id);
        values.put("title", photo.title);
        values.put("photo", photo.photo);
        values.put("video", photo.video);
        values.put("photoOriginal", photo.photoOriginal);
        values.put("position", photo.position);
        values.put("photoAlbum", photo.photoAlbum);
        values.put("limitPerUser", photo.limitPerUser);
        values.put("dateFrom", photo.dateFrom);
        values.put("dateTo", photo.dateTo);
        writableDatabase.replace("Photo", null, values);
    }

    public final void deletePhoto(int id) {
        getWritableDatabase().delete("Photo", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    /**
     * Empties Photo on the database passed in and removes PHOTOS_VERSION and PHOTOS_ALBUM_VERSION
     * through ApiManager.removeConfig; like clearAgenda it uses the parameter because onUpgrade
     * calls it.
     */
    public final void clearPhotos(SQLiteDatabase database) {
        database.execSQL("DELETE FROM Photo");

        Handler handler = new Handler(Looper.getMainLooper());
        Context applicationContext = context.getApplicationContext();
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);
        ApiManager.removeConfig("PHOTOS_VERSION");
        ApiManager.removeConfig("PHOTOS_ALBUM_VERSION");
    }

    // Floor plan

    public final void saveFloorPlan(FloorPlan floorPlan) {
        // Floor plans are kept in the MapPlan table, keyed by id.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", floorPlan.id);
        values.put("title", floorPlan.title);
        values.put("photo", floorPlan.photo);
        values.put("position", floorPlan.position);
        writableDatabase.replace("MapPlan", null, values);
    }

    public final void deleteFloorPlan(int id) {
        getWritableDatabase().delete("MapPlan", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Material

    public final ArrayList<Material> getMaterials(int agendaItemId) {
        // Returns materials of one agenda item whose url is set: a NULL url fails IS NOT NULL and
        // an empty one fails != ''. Rows come in table order, with no ORDER BY.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, url, onlyLogged, size, fileName FROM Material WHERE agendaItemId = ? AND (url IS NOT NULL AND url != '')",
                new String[]{String.valueOf(agendaItemId)});
        ArrayList materials = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            Material material = new Material();
            material.id = cursor.getInt(0);
            material.name = cursor.getString(1);
            material.url = cursor.getString(2);
            material.onlyLogged = cursor.getInt(3);
            material.size = cursor.getString(4);
            material.fileName = cursor.getString(5);
            // A NULL fileName becomes an empty string, so callers get a non-null value.
            if (material.fileName == null) {
                material.fileName = "";
            }
            materials.add(material);
            cursor.moveToNext();
        }
        cursor.close();
        return materials;
    }

    /**
     * showInGeneral and position are written here but not read back by getMaterials.
     */
    public final void saveMaterial(Material material) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", material.id);
        values.put("name", material.name);
        values.put("url", material.url);
        values.put("showInGeneral", material.showInGeneral);
        values.put("onlyLogged", material.onlyLogged);
        values.put("size", material.size);
        values.put("agendaItemId", material.agendaItemId);
        values.put("position", material.position);
        values.put("fileName", material.fileName);
        writableDatabase.replace("Material", null, values);
    }

    /**
     * Changes only fileName on the row with this id and leaves the other columns as they are; an
     * id with no row changes nothing.
     */
    public final void updateMaterialFileName(String fileName, int id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fileName", fileName);
        writableDatabase.update("Material", values, "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    public final void deleteMaterial(int id) {
        getWritableDatabase().delete("Material", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Participant

    public final ArrayList<Participant> getParticipantsExcluding(JSONArray jsonArray) {
        // Builds id NOT IN (...) from the array, e.g. [3, 8] gives id NOT IN (3, 8) . Entries are
        // read with optInt, so a non-numeric one adds 0, and ids go into the SQL text as integers
        // rather than bound arguments. An empty array gives id NOT IN (), which SQLite accepts and
        // which keeps every row.
        StringBuilder sb = new StringBuilder("id NOT IN (");

        for (int i = 0; i < jsonArray.length(); i++) {
            int id = jsonArray.optInt(i);
            sb.append(id).append("");
            if (i < jsonArray.length() -1) {
                sb.append(", ");
            }
        }
        sb.append(") ");

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor;
        if (sb.length() > 0) {
            // Sorted by last name, then first name, then nick, each with the LOCALIZED collation
            // that Android registers for the device locale.
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, " +
                    "phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, groups, " +
                    "hotelMatchGroups FROM Participant WHERE "
                    + sb
                    + " ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED", null);
        } else {
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, " +
                    "phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, groups, " +
                    "hotelMatchGroups FROM Participant ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED", null);
        }

        // The loop starts wherever AgendaCursorHelper.createList leaves the cursor and reads each
        // row with getParticipant.
        ArrayList participants = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            participants.add(getParticipant(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    /**
     * Keeps only participants whose id is in excludeIds by joining id = x terms with OR; e.g. [3,
     * 8] builds id = 3 OR id = 8 OR and the final three characters are cut before use. A null or
     * empty array leaves the selection empty, and every participant is returned.
     */
    public final ArrayList<Participant> getParticipantsFiltered(int sortType, JSONArray excludeIds) {
        StringBuilder selection = new StringBuilder();

        if (excludeIds != null) {
            for (int i = 0; i < excludeIds.length(); i++) {
                int id = excludeIds.optInt(i);
                selection.append("id = ").append(id).append(" OR ");
            }
        }

        String sortOrder;
        // sortType 1 orders by points, highest first, then by name; any other value sorts by name
        // alone.
        if (sortType == 1) {
            sortOrder = "points DESC, lastName COLLATE LOCALIZED, " +
                    "firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED";
        } else {
            sortOrder = "lastName COLLATE LOCALIZED, " +
                    "firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED";
        }

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor;
        if (selection.length() > 0) {
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, " +
                    "phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, groups, " +
                    "hotelMatchGroups FROM Participant WHERE "
                    + selection.substring(0, selection.length() - 3)
                    + " ORDER BY " + sortOrder, null);
        } else {
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, " +
                    "phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, vatId, groups, " +
                    "hotelMatchGroups FROM Participant ORDER BY "
                    + sortOrder, null);
        }

        ArrayList participants = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            participants.add(getParticipant(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    public final ArrayList<Participant> searchParticipants(String keyword, int sortType) {
        // An empty or null keyword falls back to getParticipantsFiltered with an empty array,
        // which returns every participant in the chosen order.
        if (TextUtils.isEmpty(keyword)) {
            return getParticipantsFiltered(sortType, new JSONArray());
        }

        String sortOrder;
        if (sortType == 1) {
            sortOrder = "points DESC, lastName COLLATE LOCALIZED, " +
                "firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED";
        } else {
            sortOrder = "lastName COLLATE LOCALIZED, " +
                "firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED";
        }

        SQLiteDatabase database = getReadableDatabase();
        // Lower-cased and wrapped in percent signs, e.g. Smi becomes %%smi%%, so it matches any
        // searched column containing smi.
        String queryParam = ("%%" + keyword + "%%").toLowerCase();

        // name1 and name2 join first and last name both ways round, so a keyword with a space can
        // match a full name: firstName A and lastName B give name1 A B and name2 B A. SQLite lets
        // WHERE use these select-list aliases. They come after hotelMatchGroups, so
        // getParticipant's first 25 indices stay the same.
        Cursor cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, " +
            "socialFacebook, socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, " +
            "socialInstagram, points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, " +
            "socialEndomondo, vatId, groups, hotelMatchGroups, (firstName || ' ' || lastName) AS name1, " +
            "(lastName || ' ' || firstName) AS name2 FROM Participant " +
            " WHERE LOWER(nick) LIKE ? " +
            "OR LOWER(firstName) LIKE ? " +
            "OR LOWER(lastName) LIKE ? " +
            "OR LOWER(name1) LIKE ? " +
            "OR LOWER(name2) LIKE ? " +
            "OR LOWER(bio) LIKE ? " +
            "OR LOWER(title) LIKE ? " +
            "OR LOWER(tags) LIKE ? " +
            "OR LOWER(company) LIKE ? " +
            "ORDER BY ".concat(sortOrder), new String[]{queryParam, queryParam, queryParam, queryParam, queryParam, queryParam,
                queryParam, queryParam, queryParam});

        ArrayList participants = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            participants.add(getParticipant(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    /**
     * Combines the NOT IN list built as in getParticipantsExcluding with the keyword search of
     * searchParticipants, always sorted by name. An empty keyword gives the pattern %%%%, which
     * matches any row with at least one non-NULL searched column.
     */
    public final ArrayList<Participant> searchParticipantsExcludingIds(String keyword, JSONArray excludeIds) {
        StringBuilder selection = new StringBuilder("id NOT IN (");
        for (int i = 0; i < excludeIds.length(); i++) {
            int id = excludeIds.optInt(i);
            selection.append(id).append("");
            if (i < excludeIds.length() - 1) {
                selection.append(", ");
            }
        }
        selection.append(") ");

        SQLiteDatabase database = getReadableDatabase();
        // The keyword is bound as a LIKE argument, while the excluded ids are written into the SQL
        // as integers.
        String queryParam = ("%%" + keyword + "%%").toLowerCase();

        Cursor cursor;
        if (selection.length() > 0) {
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, " +
                    "points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, " +
                    "vatId, groups, hotelMatchGroups, (firstName || ' ' || lastName) AS name1, " +
                    "(lastName || ' ' || firstName) AS name2  FROM Participant "
                    + "WHERE " + selection + " "
                    + "AND (LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ? OR LOWER(name1) LIKE ? " +
                    "OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ?)  "
                    + "ORDER BY lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                new String[]{queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam});
        } else {
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, " +
                    "socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, " +
                    "company, checkedIn, socialXing, socialEndomondo, vatId, groups, hotelMatchGroups, " +
                    "(firstName || ' ' || lastName) AS name1, " +
                    "(lastName || ' ' || firstName) AS name2  FROM " +
                    "Participant WHERE LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ?" +
                    " OR LOWER(name1) LIKE ? OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? " +
                    "OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ? ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                new String[]{queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam});
        }

        ArrayList participants = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            participants.add(getParticipant(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    /**
     * Like searchParticipantsExcludingIds but keeps only the listed ids, e.g. [3, 8] gives id IN
     * (3, 8) ; an empty array gives id IN (), which matches no row.
     */
    public final ArrayList<Participant> searchParticipantsByIds(String keyword, JSONArray ids) {
        StringBuilder selection = new StringBuilder("id IN (");
        for (int i = 0; i < ids.length(); i++) {
            int id = ids.optInt(i);
            selection.append(id).append("");
            if (i < ids.length() - 1) {
                selection.append(", ");
            }
        }
        selection.append(") ");

        SQLiteDatabase database = getReadableDatabase();
        String queryParam = ("%%" + keyword + "%%").toLowerCase();

        Cursor cursor;
        if (selection.length() > 0) {
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, " +
                    "points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, " +
                    "vatId, groups, hotelMatchGroups, (firstName || ' ' || lastName) AS name1, " +
                    "(lastName || ' ' || firstName) AS name2 FROM Participant "
                    + "WHERE " + selection + " "
                    + "AND (LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ? OR LOWER(name1) LIKE ? " +
                    "OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ?)  "
                    + "ORDER BY lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                new String[]{queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam, queryParam});
        } else {
            cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, socialGoogle, " +
                    "socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, points, phoneNumber, tags, socialLink, " +
                    "company, checkedIn, socialXing, socialEndomondo, vatId, groups, hotelMatchGroups, " +
                    "(firstName || ' ' || lastName) AS name1, " +
                    "(lastName || ' ' || firstName) AS name2 FROM " +
                    "Participant WHERE LOWER(nick) LIKE ? OR LOWER(firstName) LIKE ? OR LOWER(lastName) LIKE ?" +
                    " OR LOWER(name1) LIKE ? OR LOWER(name2) LIKE ? OR LOWER(bio) LIKE ? OR LOWER(title) LIKE ? " +
                    "OR LOWER(tags) LIKE ? OR LOWER(company) LIKE ?  ORDER BY "
                    + "lastName COLLATE LOCALIZED, firstName COLLATE LOCALIZED, nick COLLATE LOCALIZED",
                null);
        }

        ArrayList participants = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            participants.add(getParticipant(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    /**
     * Writes all 25 columns that getParticipant reads back, keyed by id.
     */
    public final void saveParticipant(Participant participant) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", participant.id);
        values.put("nick", participant.nick);
        values.put("firstName", participant.firstName);
        values.put("lastName", participant.lastName);
        values.put("title", participant.title);
        values.put("company", participant.company);
        values.put("bio", participant.bio);
        values.put("photo", participant.photo);
        values.put("socialFacebook", participant.socialFacebook);
        values.put("socialGoogle", participant.socialGoogle);
        values.put("socialTwitter", participant.socialTwitter);
        values.put("socialLinkedIn", participant.socialLinkedIn);
        values.put("socialEmail", participant.socialEmail);
        values.put("socialYoutube", participant.socialYoutube);
        values.put("socialInstagram", participant.socialInstagram);
        values.put("socialLink", participant.socialLink);
        values.put("socialXing", participant.socialXing);
        values.put("socialEndomondo", participant.socialEndomondo);
        values.put("vatId", participant.vatId);
        values.put("points", participant.points);
        values.put("phoneNumber", participant.phoneNumber);
        values.put("tags", participant.tags);
        values.put("checkedIn", participant.checkedIn);
        values.put("groups", participant.groups);
        values.put("hotelMatchGroups", participant.hotelMatchGroups);
        writableDatabase.replace("Participant", null, values);
    }

    public final void deleteParticipant(int id) {
        getWritableDatabase().delete("Participant", "id = ?", new String[]{ Strings.withPrefix("", id) });
    }

    /**
     * Loads every participant into a SparseArray keyed by id; with id as primary key each key is
     * set once.
     */
    public final SparseArray<Participant> getParticipants() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, nick, firstName, lastName, title, bio, photo, socialFacebook, " +
                "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYoutube, socialInstagram, " +
                "points, phoneNumber, tags, socialLink, company, checkedIn, socialXing, socialEndomondo, " +
                "vatId, groups, hotelMatchGroups FROM Participant ", null);

        cursor.moveToFirst();
        SparseArray<Participant> participants = new SparseArray<>();
        while (!cursor.isAfterLast()) {
            Participant participant = getParticipant(cursor);

            participants.put(participant.id, participant);
            cursor.moveToNext();
        }
        cursor.close();
        return participants;
    }

    /**
     * Maps the first 25 columns by position in the order of the participant select lists above, id
     * through hotelMatchGroups; extra columns after them, such as name1 and name2, are ignored.
     * The cursor must already be on a row.
     */
    public static Participant getParticipant(Cursor cursor) {
        Participant participant = new Participant();
        int columnIndex = 0;

        participant.id = cursor.getInt(columnIndex++);
        participant.nick = cursor.getString(columnIndex++);
        participant.firstName = cursor.getString(columnIndex++);
        participant.lastName = cursor.getString(columnIndex++);
        participant.title = cursor.getString(columnIndex++);
        participant.bio = cursor.getString(columnIndex++);
        participant.photo = cursor.getString(columnIndex++);
        participant.socialFacebook = cursor.getString(columnIndex++);
        participant.socialGoogle = cursor.getString(columnIndex++);
        participant.socialTwitter = cursor.getString(columnIndex++);
        participant.socialLinkedIn = cursor.getString(columnIndex++);
        participant.socialEmail = cursor.getString(columnIndex++);
        participant.socialYoutube = cursor.getString(columnIndex++);
        participant.socialInstagram = cursor.getString(columnIndex++);
        participant.points = cursor.getInt(columnIndex++);
        participant.phoneNumber = cursor.getString(columnIndex++);
        participant.tags = cursor.getString(columnIndex++);
        participant.socialLink = cursor.getString(columnIndex++);
        participant.company = cursor.getString(columnIndex++);
        participant.checkedIn = cursor.getInt(columnIndex++);
        participant.socialXing = cursor.getString(columnIndex++);
        participant.socialEndomondo = cursor.getString(columnIndex++);
        participant.vatId = cursor.getString(columnIndex++);
        participant.groups = cursor.getString(columnIndex++);
        participant.hotelMatchGroups = cursor.getString(columnIndex);
        return participant;
    }

    /**
     * Looks the author up in participantCache, reloading the cache from the database when it is
     * null or empty.
     */
    public static Participant getParticipantOrHidden(Context context, int authorId) {
        if ((DatabaseHelper.participantCache == null) || (DatabaseHelper.participantCache.size() == 0)) {
            MKApp.Companion.getClass();
            MKApp instance = MKApp.instance;
            Intrinsics.checkNotNull(instance);

            DatabaseHelper.participantCache = instance.getConferenceDatabase().getParticipants();
        }

        Participant author = null;
        // If the cache is still empty after the reload, null is returned.
        if ((DatabaseHelper.participantCache != null) && (DatabaseHelper.participantCache.size() != 0)) {
            author = DatabaseHelper.participantCache.get(authorId);
            // An id missing from a non-empty cache yields a placeholder carrying that id, the
            // hidden string as nick and hidden set; e.g. authorId 99 that is not cached gives a
            // hidden participant with id 99.
            if (author == null) {
                author = new Participant();
                author.id = authorId;
                author.nick = context.getString(R.string.hidden);
                author.hidden = true;
            }
        }
        return author;
    }

    // Agenda favorite

    public final void deleteAgendaFavorite(int idAgendaItem) {
        // idAgendaItem is UNIQUE in AgendaFavorites, so at most one row is removed.
        getWritableDatabase().delete("AgendaFavorites", "idAgendaItem = ?", new String[]{Strings.withPrefix("", idAgendaItem)});
    }

    // Agenda item

    public static AgendaItem readAgendaItem(Cursor cursor) {
        // Maps a row in the column order of getAgendaItems and getAgendaItem, 32 columns from id
        // to showHighlightedLogoDetails. Times are stored in seconds and turned into Date values
        // in milliseconds, and some fields are copied under other names for other readers.
        AgendaItem agendaItem = new AgendaItem();
        int columnIndex = 0;

        agendaItem.id = cursor.getInt(columnIndex++);
        agendaItem.categoryId = cursor.getInt(columnIndex++);
        agendaItem.additionalSpeakers = cursor.getString(columnIndex++);
        agendaItem.title = cursor.getString(columnIndex++);
        agendaItem.description = cursor.getString(columnIndex++);
        agendaItem.endTime = cursor.getLong(columnIndex++);
        agendaItem.startTime = cursor.getLong(columnIndex++);
        // Flag columns count as true only for the stored value 1.
        agendaItem.ratable = cursor.getInt(columnIndex++) == 1;
        agendaItem.showRate = cursor.getInt(columnIndex++) == 1;
        agendaItem.askable = cursor.getInt(columnIndex++) == 1;

        columnIndex++; // speakerType is not read

        agendaItem.hideDate = cursor.getInt(columnIndex++) == 1;
        agendaItem.latitude = cursor.getDouble(columnIndex++);
        agendaItem.longitude = cursor.getDouble(columnIndex++);
        agendaItem.highlighted = cursor.getInt(columnIndex++) == 1;
        agendaItem.amountLimit = cursor.getInt(columnIndex++);
        agendaItem.usedCounter = cursor.getInt(columnIndex++);
        agendaItem.canRegister = cursor.getInt(columnIndex++) == 1;
        agendaItem.participants = cursor.getString(columnIndex++);
        agendaItem.amountLimitPerRegister = cursor.getInt(columnIndex++);
        agendaItem.roomId = cursor.getInt(columnIndex++);
        agendaItem.highlightedColor = cursor.getInt(columnIndex++);
        agendaItem.photo = cursor.getString(columnIndex++);
        agendaItem.showHighlightedLogoList = cursor.getInt(columnIndex++) == 1;
        agendaItem.agendaItemSpeakers = cursor.getString(columnIndex++);
        agendaItem.streamType = cursor.getInt(columnIndex++);
        agendaItem.streamCode = cursor.getString(columnIndex++);
        agendaItem.streamPassword = cursor.getString(columnIndex++);
        agendaItem.chatRoomId = cursor.getInt(columnIndex++);
        agendaItem.version = cursor.getInt(columnIndex++);
        agendaItem.position = cursor.getInt(columnIndex++);
        agendaItem.showHighlightedLogoDetails = cursor.getInt(columnIndex) == 1;
        // startTime is in seconds, so it is multiplied by 1000 for Date; a start of 0 gives the
        // epoch.
        agendaItem.startDate = new Date(agendaItem.startTime * 1000L);
        // the registration's workshop rows read the start, end, seats and colour under these names
        agendaItem.date = agendaItem.startDate;
        // updatedAt holds the end time when one is set, and null for an end of 0.
        agendaItem.updatedAt = agendaItem.endTime != 0L ? new Date(agendaItem.endTime * 1000L) : null;
        agendaItem.capacity = agendaItem.amountLimit;
        // code is the highlight color as eight hex digits after #, e.g. 255 gives #000000FF; a
        // color of 0 gives an empty string.
        agendaItem.code = agendaItem.highlightedColor == 0 ? "" : String.format("#%08X", agendaItem.highlightedColor);

        if (agendaItem.endTime != 0L) {
            agendaItem.endDate = new Date(agendaItem.endTime * 1000L);
        }

        // Duration in seconds is end minus start, e.g. start 1000 and end 4600 give 3600; an end
        // of 0 would make it negative, so it is clamped to 0 below.
        agendaItem.duration = agendaItem.endTime - agendaItem.startTime; // duration

        if (agendaItem.duration < 0L) {
            agendaItem.duration = 0L;
        }
        return agendaItem;
    }

    /**
     * Returns all agenda items in table order, each mapped by readAgendaItem.
     */
    public final ArrayList<AgendaItem> getAgendaItems() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, categoryId, additionalSpeakers, " +
                "title, descriptionText, endD, start, ratable, showRate, askable, speakerType, " +
                "hideDate, latitude, longitude, highlighted, amountLimit, usedCounter, canRegister, participants, " +
                "amountLimitPerRegister, roomId, highlightedColor, photo, showHighlightedLogoList, agendaItemSpeakers, " +
                "streamType, streamCode, streamPassword, chatRoomId, version, position, showHighlightedLogoDetails " +
                " FROM AgendaItems", null);

        cursor.moveToFirst();
        ArrayList<AgendaItem> agendaItems = new ArrayList<AgendaItem>();
        while (!cursor.isAfterLast()) {
            agendaItems.add(readAgendaItem(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return agendaItems;
    }

    /**
     * Maps a row of getAgendaItemsWithRooms by fixed index 0 to 39, and also runs one speaker
     * query per item through getSpeakersForAgendaItem. Indices 15 (speakerType) and 38 (position)
     * are selected but not read.
     */
    public final AgendaItem readAgendaItemFull(Cursor cursor) {
        AgendaItem agendaItem = new AgendaItem();

        agendaItem.id = cursor.getInt(0);
        agendaItem.categoryId = cursor.getInt(1);
        agendaItem.additionalSpeakers = cursor.getString(2);
        agendaItem.title = cursor.getString(3);
        agendaItem.description = cursor.getString(4);
        agendaItem.endTime = cursor.getLong(5);
        agendaItem.speakers = getSpeakersForAgendaItem(agendaItem.id);
        agendaItem.startTime = cursor.getLong(6);
        int roomId = cursor.getInt(7);
        agendaItem.roomId = roomId;
        // roomId comes from R.id of the LEFT JOIN, so an item whose room row is missing gets no
        // Room object; the room's name, color and text color come from indices 8, 16 and 17.
        if (roomId > 0) {
            Room room = new Room();
            agendaItem.room = room;
            room.id = roomId;
            room.name = cursor.getString(8);
            agendaItem.room.color = cursor.getString(16);
            agendaItem.room.textColor = cursor.getString(17);
        }
        // AF.id is NULL when the item has no AgendaFavorites row; a positive id marks the item as
        // favorite.
        agendaItem.favorite = cursor.getLong(9) > 0L;
        agendaItem.ratable = cursor.getInt(10) == 1;
        agendaItem.showRate = cursor.getInt(11) == 1;
        agendaItem.categoryColor = "#" + cursor.getString(12);
        agendaItem.askable = cursor.getInt(13) == 1;
        agendaItem.categoryName = cursor.getString(14);
        // The category text color is read but not kept.
        cursor.getString(18);
        agendaItem.hideDate = cursor.getInt(19) == 1;
        agendaItem.latitude = cursor.getDouble(20);
        agendaItem.longitude = cursor.getDouble(21);
        agendaItem.highlighted = cursor.getInt(22) == 1;
        agendaItem.amountLimit = cursor.getInt(23);
        agendaItem.usedCounter = cursor.getInt(24);
        agendaItem.canRegister = cursor.getInt(25) == 1;
        agendaItem.participants = cursor.getString(26);
        agendaItem.amountLimitPerRegister = cursor.getInt(27);
        agendaItem.highlightedColor = cursor.getInt(28);
        agendaItem.photo = cursor.getString(29);
        agendaItem.showHighlightedLogoList = cursor.getInt(30) == 1;
        // groupIds is read only here, not in readAgendaItem.
        agendaItem.groupIds = cursor.getString(31);
        agendaItem.agendaItemSpeakers = cursor.getString(32);
        agendaItem.streamType = cursor.getInt(33);
        agendaItem.streamCode = cursor.getString(34);
        agendaItem.streamPassword = cursor.getString(35);
        agendaItem.chatRoomId = cursor.getInt(36);
        agendaItem.version = cursor.getInt(37);
        agendaItem.showHighlightedLogoDetails = cursor.getInt(39) == 1;
        agendaItem.startDate = new Date(agendaItem.startTime * 1000L);

        if (agendaItem.endTime != 0L) {
            agendaItem.endDate = new Date(agendaItem.endTime * 1000L);
        }

        agendaItem.duration = agendaItem.endTime - agendaItem.startTime; // duration

        if (agendaItem.duration < 0L) {
            agendaItem.duration = 0L;
        }
        return agendaItem;
    }

    /**
     * Returns a new empty AgendaItem rather than null when no row has the id, so callers reading
     * title get null instead of an exception.
     */
    public final AgendaItem getAgendaItem(int id) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, categoryId, additionalSpeakers," +
                " title, descriptionText, endD, start, ratable, showRate, askable, speakerType, hideDate, " +
                "latitude, longitude, highlighted, amountLimit, usedCounter, canRegister, participants, " +
                "amountLimitPerRegister, roomId, highlightedColor, photo, showHighlightedLogoList," +
                " agendaItemSpeakers, streamType, streamCode, streamPassword, chatRoomId, version, position, showHighlightedLogoDetails " +
                " FROM AgendaItems where id = ? ", new String[]{Strings.withPrefix("", id)});

        cursor.moveToFirst();
        AgendaItem agendaItem = new AgendaItem();
        while (!cursor.isAfterLast()) {
            agendaItem = readAgendaItem(cursor);
            cursor.moveToNext();
        }
        cursor.close();
        return agendaItem;
    }

    /**
     * Boolean fields go in through ContentValues and are stored by SQLite as 1 or 0, which matches
     * the == 1 checks in the readers; start and end go to the start and endD columns in seconds.
     */
    public final void saveAgendaItem(AgendaItem agendaItem) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", agendaItem.id);
        values.put("categoryId", agendaItem.categoryId);
        values.put("additionalSpeakers", agendaItem.additionalSpeakers);
        values.put("agendaItemSpeakers", agendaItem.agendaItemSpeakers);
        values.put("title", agendaItem.title);
        values.put("descriptionText", agendaItem.description);
        values.put("endD", agendaItem.endTime);
        values.put("start", agendaItem.startTime);
        values.put("roomId", agendaItem.roomId);
        values.put("ratable", agendaItem.ratable);
        values.put("showRate", agendaItem.showRate);
        values.put("askable", agendaItem.askable);
        values.put("hideDate", agendaItem.hideDate);
        values.put("latitude", agendaItem.latitude);
        values.put("longitude", agendaItem.longitude);
        values.put("highlighted", agendaItem.highlighted);
        values.put("amountLimit", agendaItem.amountLimit);
        values.put("amountLimitPerRegister", agendaItem.amountLimitPerRegister);
        values.put("usedCounter", agendaItem.usedCounter);
        values.put("canRegister", agendaItem.canRegister ? 1 : 0);
        values.put("participants", agendaItem.participants);
        values.put("groupIds", agendaItem.groupIds);
        values.put("highlightedColor", agendaItem.highlightedColor);
        values.put("photo", agendaItem.photo);
        values.put("showHighlightedLogoList", agendaItem.showHighlightedLogoList ? 1 : 0);
        values.put("streamType", agendaItem.streamType);
        values.put("streamCode", agendaItem.streamCode);
        values.put("streamPassword", agendaItem.streamPassword);
        values.put("chatRoomId", agendaItem.chatRoomId);
        values.put("version", agendaItem.version);
        values.put("position", agendaItem.position);
        values.put("showHighlightedLogoDetails", agendaItem.showHighlightedLogoDetails ? 1 : 0);
        writableDatabase.replace("AgendaItems", null, values);
    }

    /**
     * Returns only items open for registration, canRegister = 1, with their category, room and
     * favorite data, ordered by start time, then room name, then id. The LEFT JOINs keep an item
     * even when its category, room or favorite row is missing.
     */
    public final ArrayList<AgendaItem> getAgendaItemsWithRooms() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT AI.id, AI.categoryId, AI.additionalSpeakers, " +
                "AI.title, AI.descriptionText, AI.endD, AI.start, R.id AS roomId, R.name AS roomName, AF.id, AI.ratable, " +
                "AI.showRate, AC.color, AI.askable, AC.name, AI.speakerType, R.color, R.textColor, " +
                "AC.textColor, AI.hideDate, AI.latitude, AI.longitude, AI.highlighted, AI.amountLimit, " +
                "AI.usedCounter, AI.canRegister, AI.participants, AI.amountLimitPerRegister, " +
                "AI.highlightedColor, AI.photo, AI.showHighlightedLogoList, AI.groupIds, AI.agendaItemSpeakers, " +
                "AI.streamType, AI.streamCode, AI.streamPassword, AI.chatRoomId, " +
                "AI.version, AI.position, AI.showHighlightedLogoDetails " +
                "FROM AgendaItems AS AI " +
                "LEFT JOIN AgendaCategories as AC ON AI.categoryId = AC.id " +
                "LEFT JOIN Room AS R ON AI.roomId = R.id " +
                "LEFT JOIN AgendaFavorites AS AF ON AF.idAgendaItem = AI.id " +
                "WHERE AI.canRegister = 1 " +
                "ORDER BY AI.start, R.name, AI.id", null);

        cursor.moveToFirst();
        ArrayList<AgendaItem> roomAgendaItems = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            roomAgendaItems.add(readAgendaItemFull(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return roomAgendaItems;
    }

    /**
     * Rebuilds the static groups list from UserApi.getGroups, keeping each group whose id appears
     * in conferenceGroupIds, in UserApi's order. Example: UserApi groups 1, 2, 3 and referenced
     * ids 3, 1 give groups 1, 3. An id listed twice in conferenceGroupIds would add its group
     * twice, but getGroupIds returns each id once.
     */
    public static void filterGroups(ArrayList<AgendaGroup> conferenceGroupIds) {
        ArrayList<AgendaGroup> groupListArray = UserApi.getGroups();
        groups = new ArrayList<>();
        for (int j = 0; j < groupListArray.size(); j++) {
            AgendaGroup group = groupListArray.get(j);

            for (int i = 0; i < conferenceGroupIds.size(); i++) {
                AgendaGroup addedGroup = conferenceGroupIds.get(i);
                if (addedGroup.id == group.id) {
                    groups.add(group);
                }
            }
        }
    }

    /**
     * Collects the distinct group ids that agenda items reference. Rows with NULL or empty
     * groupIds are skipped by the WHERE clause, since NULL != '' is not true.
     */
    public final ArrayList<AgendaGroup> getGroupIds() {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT groupIds FROM AgendaItems WHERE groupIds != ''", null);

        cursor.moveToFirst();
        ArrayList<AgendaGroup> groups = new ArrayList<>();
        while (!cursor.isAfterLast()) {
            // ][ is replaced by a comma so adjacent arrays merge into one, e.g. [1,2][3] becomes
            // [1,2,3].
            String groupString = cursor.getString(0).replace("][", ",");
            JSONArray jsonArray = null;

            try {
                jsonArray = new JSONArray(groupString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    int id = jsonArray.optInt(i);
                    boolean added = false;
                    // A linear scan keeps each id once, in order of first appearance.
                    for (int j = 0; j < groups.size(); j++) {
                        if (id == groups.get(j).id) {
                            added = true;
                        }
                    }
                    if (!added) {
                        AgendaGroup group = new AgendaGroup();
                        group.id = id;
                        groups.add(group);
                    }
                }
            }
            cursor.moveToNext();
        }

        cursor.close();
        return groups;
    }

    public final void deleteAgendaItem(int id) {
        getWritableDatabase().delete("AgendaItems", "id = ?", new String[]{ Strings.withPrefix("", id) });
    }

    public final void deleteAgendaItemSpeakers(int idAgendaItem) {
        // Removes every speaker link of the agenda item, leaving the Speaker rows.
        getWritableDatabase().delete("AgendaItemsSpeakers", "id_agendaItem = ?", new String[]{Strings.withPrefix("", idAgendaItem)});
    }

    // Room

    public final void saveRoom(Room room) {
        // textColor is not written, so a replaced row has NULL textColor, which
        // getAgendaItemsWithRooms then reads as the room's text color.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", room.id);
        values.put("name", room.name);
        values.put("color", room.color);
        values.put("position", room.position);
        writableDatabase.replace("Room", null, values);
    }

    public final void deleteRoom(int id) {
        getWritableDatabase().delete("Room", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Speaker

    public final ArrayList<Speaker> getSpeakers(int orderType, String keyword, ArrayList<Integer> categoryIds, String operator) {
        // Lists speakers with inList = 1, filtered by category through a LEFT JOIN to
        // SpeakerToCategory when categoryIds is non-empty. An empty keyword takes this first
        // branch, which filters by category only; a non-empty one goes below and adds a LIKE
        // search on name, descriptionText and title. Both branches build the sort order and the
        // category clause the same way.
        ArrayList speakers;
        if (TextUtils.isEmpty(keyword)) {
            if (categoryIds == null) {
                categoryIds = new ArrayList<>();
            }
            SQLiteDatabase database = getReadableDatabase();

            String sortOrder = "position";
            // orderType 2 sorts by lastName, 3 by name, and any other value by position; the
            // LOCALIZED collation follows the device locale.
            switch (orderType) {
                case 2:
                    sortOrder = "lastName COLLATE LOCALIZED";
                    break;
                case 3:
                    sortOrder = "name COLLATE LOCALIZED";
                    break;
            }

            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < categoryIds.size(); i++) {
                int categoryId = categoryIds.get(i);

                // With operator == the categories are joined by OR, so a joined row matches any of
                // them; any other operator builds an AND of not-equal tests in which a NULL
                // category, a speaker with no category row, also passes. Example for [4, 7] with
                // ==: stc.idCategorySpeaker = 4 OR  stc.idCategorySpeaker = 7 followed by a
                // trailing OR and two spaces.
                if (TextUtils.equals(operator, "==")) {
                    selection.append("stc.idCategorySpeaker = ").append(categoryId).append(" OR  ");
                } else {
                    selection.append("(stc.idCategorySpeaker IS NULL OR stc.idCategorySpeaker != ")
                            .append(categoryId).append(") AND ");
                }
            }

            Cursor cursor;
            // Without categories no join is needed and the empty argument array binds nothing.
            if (categoryIds.size() == 0) {
                cursor = database.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, " +
                        "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, " +
                        "socialLink, phoneNumber, userId FROM " +
                        "Speaker WHERE inList = 1 ORDER BY ".concat(sortOrder), new String[0]);
            } else {
                cursor = database.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, " +
                        "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, " +
                        "phoneNumber, userId FROM " +
                        "Speaker AS s LEFT JOIN SpeakerToCategory AS stc ON s.id = stc.idSpeaker  WHERE inList = 1 AND (" +
                        selection.substring(0, selection.length() - 4) + ") ORDER BY " + sortOrder, null);
            }

            // The loop starts wherever AgendaCursorHelper.createList leaves the cursor; the 16
            // columns map by index in select-list order.
            speakers = AgendaCursorHelper.createList(cursor);
            while (!cursor.isAfterLast()) {
                Speaker speaker = new Speaker();
                int columnIndex = 0;

                speaker.id = cursor.getInt(columnIndex++);
                speaker.position = cursor.getInt(columnIndex++);
                speaker.descriptionText = cursor.getString(columnIndex++);
                speaker.name = cursor.getString(columnIndex++);
                speaker.photo = cursor.getString(columnIndex++);
                speaker.title = cursor.getString(columnIndex++);
                speaker.socialFacebook = cursor.getString(columnIndex++);
                speaker.socialGoogle = cursor.getString(columnIndex++);
                speaker.socialTwitter = cursor.getString(columnIndex++);
                speaker.socialLinkedIn = cursor.getString(columnIndex++);
                speaker.socialEmail = cursor.getString(columnIndex++);
                speaker.socialYouTube = cursor.getString(columnIndex++);
                speaker.socialInstagram = cursor.getString(columnIndex++);
                speaker.socialLink = cursor.getString(columnIndex++);
                speaker.phoneNumber = cursor.getString(columnIndex++);
                speaker.userId = cursor.getInt(columnIndex);

                speakers.add(speaker);
                cursor.moveToNext();
            }
            cursor.close();
            return speakers;
        }

        SQLiteDatabase database = getReadableDatabase();
        String sortOrder = "position";
        switch (orderType) {
            case 2:
                sortOrder = "lastName COLLATE LOCALIZED";
                break;
            case 3:
                sortOrder = "name COLLATE LOCALIZED";
                break;
        }
        // Lower-cased and wrapped in percent signs, e.g. Ann becomes %%ann%%, to match the
        // LOWER(column) side of each LIKE.
        String queryParam = ("%%" + keyword + "%%").toLowerCase();

        if (categoryIds == null) {
            categoryIds = new ArrayList<>();
        }
        StringBuilder selection = new StringBuilder();
        for (int i = 0; i < categoryIds.size(); i++) {
            int categoryId = categoryIds.get(i);

            if (TextUtils.equals(operator, "==")) {
                selection.append("stc.idCategorySpeaker = ").append(categoryId).append(" OR  ");
            } else {
                selection.append("(stc.idCategorySpeaker IS NULL OR stc.idCategorySpeaker != ").append(categoryId).append(") AND ");
            }
        }

        Cursor cursor;
        if (categoryIds.size() > 0) {
            // The category clause is ANDed with the keyword search, so a speaker must pass both;
            // the three bound arguments fill the three LIKE placeholders.
            cursor = database.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, " +
                    "phoneNumber, userId FROM " +
                    "Speaker AS s LEFT JOIN SpeakerToCategory AS stc ON s.id = stc.idSpeaker WHERE " +
                    "inList = 1 AND  (" + selection.substring(0, selection.length() - 4) + ")  " +
                    "AND (LOWER(name) LIKE ? OR LOWER(descriptionText) LIKE ? OR LOWER(title) LIKE ?) " +
                    "ORDER BY " + sortOrder, new String[]{queryParam, queryParam,
                    queryParam});
        } else {
            cursor = database.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, " +
                    "socialGoogle, socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, " +
                    "phoneNumber, userId FROM Speaker WHERE " +
                    "inList = 1 AND (LOWER(name) LIKE ? OR LOWER(descriptionText) LIKE ? OR LOWER(title) LIKE ?) " +
                    "ORDER BY ".concat(sortOrder), new String[]{queryParam, queryParam,
                    queryParam});
        }

        speakers = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            Speaker speaker = new Speaker();
            int columnIndex = 0;

            speaker.id = cursor.getInt(columnIndex++);
            speaker.position = cursor.getInt(columnIndex++);
            speaker.descriptionText = cursor.getString(columnIndex++);
            speaker.name = cursor.getString(columnIndex++);
            speaker.photo = cursor.getString(columnIndex++);
            speaker.title = cursor.getString(columnIndex++);
            speaker.socialFacebook = cursor.getString(columnIndex++);
            speaker.socialGoogle = cursor.getString(columnIndex++);
            speaker.socialTwitter = cursor.getString(columnIndex++);
            speaker.socialLinkedIn = cursor.getString(columnIndex++);
            speaker.socialEmail = cursor.getString(columnIndex++);
            speaker.socialYouTube = cursor.getString(columnIndex++);
            speaker.socialInstagram = cursor.getString(columnIndex++);
            speaker.socialLink = cursor.getString(columnIndex++);
            speaker.phoneNumber = cursor.getString(columnIndex++);
            speaker.userId = cursor.getInt(columnIndex);

            speakers.add(speaker);
            cursor.moveToNext();
        }
        cursor.close();
        return speakers;
    }

    /**
     * Joins through AgendaItemsSpeakers to list the speakers linked to one agenda item, sorted by
     * speaker position; the 16 columns follow the same order as getSpeakers.
     */
    public final ArrayList<Speaker> getSpeakersForAgendaItem(int agendaItemId) {
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, position, descriptionText, name, photo, title, socialFacebook, socialGoogle, " +
                "socialTwitter, socialLinkedIn, socialEmail, socialYouTube, socialInstagram, socialLink, phoneNumber, userId FROM Speaker AS S " +
                "JOIN AgendaItemsSpeakers AS AIS ON AIS.id_speaker = S.id " +
                "WHERE AIS.id_agendaItem = ? ORDER BY S.position", new String[]{Strings.withPrefix("", agendaItemId)});

        ArrayList speakers = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            Speaker speaker = new Speaker();
            int columnIndex = 0;

            speaker.id = cursor.getInt(columnIndex++);
            speaker.position = cursor.getInt(columnIndex++);
            speaker.descriptionText = cursor.getString(columnIndex++);
            speaker.name = cursor.getString(columnIndex++);
            speaker.photo = cursor.getString(columnIndex++);
            speaker.title = cursor.getString(columnIndex++);
            speaker.socialFacebook = cursor.getString(columnIndex++);
            speaker.socialGoogle = cursor.getString(columnIndex++);
            speaker.socialTwitter = cursor.getString(columnIndex++);
            speaker.socialLinkedIn = cursor.getString(columnIndex++);
            speaker.socialEmail = cursor.getString(columnIndex++);
            speaker.socialYouTube = cursor.getString(columnIndex++);
            speaker.socialInstagram = cursor.getString(columnIndex++);
            speaker.socialLink = cursor.getString(columnIndex++);
            speaker.phoneNumber = cursor.getString(columnIndex++);
            speaker.userId = cursor.getInt(columnIndex);

            speakers.add(speaker);
            cursor.moveToNext();
        }
        cursor.close();
        return speakers;
    }

    /**
     * firstName, lastName, prefix and inList are stored for the getSpeakers sort by lastName and
     * its inList = 1 filter, but are not read back into Speaker objects.
     */
    public final void saveSpeaker(Speaker speaker) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", speaker.id);
        values.put("position", speaker.position);
        values.put("descriptionText", speaker.descriptionText);
        values.put("name", speaker.name);
        values.put("firstName", speaker.firstName);
        values.put("lastName", speaker.lastName);
        values.put("prefix", speaker.prefix);
        values.put("photo", speaker.photo);
        values.put("title", speaker.title);
        values.put("inList", speaker.inList);
        values.put("socialFacebook", speaker.socialFacebook);
        values.put("socialGoogle", speaker.socialGoogle);
        values.put("socialTwitter", speaker.socialTwitter);
        values.put("socialLinkedIn", speaker.socialLinkedIn);
        values.put("socialEmail", speaker.socialEmail);
        values.put("phoneNumber", speaker.phoneNumber);
        values.put("socialYouTube", speaker.socialYouTube);
        values.put("socialInstagram", speaker.socialInstagram);
        values.put("socialLink", speaker.socialLink);
        values.put("userId", speaker.userId);
        writableDatabase.replace("Speaker", null, values);
    }

    /**
     * The pair is the primary key of AgendaItemsSpeakers, so saving the same link twice replaces
     * it rather than adding a second row.
     */
    public final void saveAgendaItemSpeaker(int idAgendaItem, int idSpeaker) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id_agendaItem", idAgendaItem);
        values.put("id_speaker", idSpeaker);
        writableDatabase.replace("AgendaItemsSpeakers", null, values);
    }

    public final void deleteSpeaker(int id) {
        getWritableDatabase().delete("Speaker", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Speaker category

    public final void saveSpeakerCategory(SpeakerCategory speakerCategory) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", speakerCategory.id);
        values.put("name", speakerCategory.name);
        values.put("position", speakerCategory.position);
        values.put("bgColor", speakerCategory.color);
        values.put("textColor", speakerCategory.textColor);
        writableDatabase.replace("SpeakerCategory", null, values);
    }

    public final void deleteSpeakerCategory(int id) {
        // Deletes the category and every speaker link to it, so getSpeakers no longer matches
        // speakers through this category.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.delete("SpeakerCategory", "id = ?", new String[]{Strings.withPrefix("", id)});
        writableDatabase.delete("SpeakerToCategory", "idCategorySpeaker = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Speaker role

    public final void saveSpeakerRole(SpeakerRole speakerRole) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", speakerRole.id);
        values.put("name", speakerRole.name);
        writableDatabase.replace("SpeakerRole", null, values);
    }

    public final void deleteSpeakerRole(int id) {
        getWritableDatabase().delete("SpeakerRole", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Speaker to category

    public final void saveSpeakerToCategory(int idSpeaker, int idCategorySpeaker) {
        // SpeakerToCategory has no primary key or unique constraint, so replace finds no conflict
        // and saving the same pair again adds another row.
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("idSpeaker", idSpeaker);
        values.put("idCategorySpeaker", idCategorySpeaker);
        writableDatabase.replace("SpeakerToCategory", null, values);
    }

    public final void deleteSpeakerToCategory(int id) {
        // The id here is a speaker id: all category links of that speaker are removed.
        getWritableDatabase().delete("SpeakerToCategory", "idSpeaker = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Survey

    public static Survey readSurvey(Cursor cursor) {
        // Maps a Survey row by position in the table's own column order, since callers select with
        // SELECT *; columns of a joined SurveyFilled row come after the 16 Survey columns and are
        // ignored. published at index 6 and inList at index 9 are skipped.
        Survey survey = new Survey();
        int columnIndex = 0;

        survey.id = cursor.getInt(columnIndex++);
        survey.name = cursor.getString(columnIndex++);
        survey.position = cursor.getInt(columnIndex++);
        survey.description = cursor.getString(columnIndex++);
        survey.startDate = cursor.getInt(columnIndex++);
        survey.endDate = cursor.getInt(columnIndex++);

        columnIndex++; // published is not read

        survey.agendaItemId = cursor.getInt(columnIndex++);
        survey.tag = cursor.getString(columnIndex++);

        columnIndex++; // inList is not read

        survey.isQuiz = cursor.getInt(columnIndex++);
        survey.started = cursor.getInt(columnIndex++);
        survey.shuffleQuestions = cursor.getInt(columnIndex++);
        survey.shuffleAnswers = cursor.getInt(columnIndex++);
        survey.photo = cursor.getString(columnIndex++);
        survey.surveyCategoryId = cursor.getInt(columnIndex);
        return survey;
    }

    /**
     * Lists published, listed surveys not yet filled whose endDate is 0 or not yet past,
     * optionally filtered by surveyCategoryId. Each survey gets its questions with their answers,
     * and a linked agenda item's title is looked up, each with its own queries.
     */
    public final ArrayList<Survey> getSurveys(String operator, List categoryIds) {
        StringBuilder categoryQuery = new StringBuilder();

        if ((categoryIds != null) && !categoryIds.isEmpty()) {
            categoryQuery.append(" AND (");

            for (int i = 0; i < categoryIds.size(); i++) {
                int categoryId = (Integer) categoryIds.get(i);

                // operator != builds an AND of not-equal tests, and any other operator an OR of
                // equality tests. Example [2, 5] with !=: AND (s.surveyCategoryId != 2 AND
                // s.surveyCategoryId != 5 ) once the last four characters, AND and a space, are
                // removed.
                if (operator.compareTo("!=") == 0) {
                    categoryQuery.append("s.surveyCategoryId != ").append(categoryId).append(" AND ");
                } else {
                    categoryQuery.append("s.surveyCategoryId == ").append(categoryId).append("  OR ");
                }
            }

            categoryQuery.delete(categoryQuery.length() - 4, categoryQuery.length());
            categoryQuery.append(")");
        }

        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);
        DatabaseHelper databaseHelper = instance.getConferenceDatabase();

        SQLiteDatabase database = getReadableDatabase();
        // Current time in seconds, compared with endDate; an endDate of 0 passes regardless of
        // time.
        long currentTimeSeconds = System.currentTimeMillis() / 1000L;

        // The LEFT JOIN leaves filled NULL for surveys without a SurveyFilled row, so only surveys
        // that markSurveyFilled has not marked pass.
        Cursor cursor = database.rawQuery("SELECT * FROM Survey as s LEFT JOIN SurveyFilled as sf ON s.id = " +
                "sf.surveyId WHERE filled IS NULL AND published = 1 AND inList = 1 AND (endDate == 0 OR endDate >= ?) " +
                categoryQuery + " ORDER BY position, startDate", new String[]{ "" + currentTimeSeconds });

        ArrayList surveys = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            Survey survey = readSurvey(cursor);

            surveys.add(survey);
            survey.questions = getQuestionsForSurvey(survey.id);

            if (survey.agendaItemId != 0) {
                // getAgendaItem returns an empty item for an unknown id, so the title is then null
                // rather than an exception.
                survey.agendaItemTitle = databaseHelper.getAgendaItem(survey.agendaItemId).title;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return surveys;
    }

    /**
     * Returns the published survey with this id and its questions, whether or not it was filled,
     * or null when none matches.
     */
    public final Survey getSurvey(int id) {
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);
        DatabaseHelper databaseHelper = instance.getConferenceDatabase();

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM Survey WHERE id = ? AND published = 1", new String[]{String.valueOf(id)});

        cursor.moveToFirst();
        Survey survey = null;
        while (!cursor.isAfterLast()) {
            survey = readSurvey(cursor);
            if (survey.agendaItemId != 0) {
                survey.agendaItemTitle = databaseHelper.getAgendaItem(survey.agendaItemId).title;
            }
            survey.questions = getQuestionsForSurvey(survey.id);
            cursor.moveToNext();
        }
        cursor.close();
        return survey;
    }

    /**
     * Finds an unfilled published survey whose tag matches with LIKE, which in SQLite ignores
     * ASCII case by default and treats % and _ in the tag as wildcards; with several matches the
     * last row read is returned.
     */
    public final Survey getSurveyByTag(String tag) {
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);
        DatabaseHelper databaseHelper = instance.getConferenceDatabase();

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM Survey as s LEFT JOIN SurveyFilled as sf ON s.id = " +
                "sf.surveyId WHERE filled IS NULL AND tag LIKE ? AND published = 1", new String[]{tag});

        cursor.moveToFirst();
        Survey survey = null;
        while (!cursor.isAfterLast()) {
            survey = readSurvey(cursor);
            if (survey.agendaItemId != 0) {
                survey.agendaItemTitle = databaseHelper.getAgendaItem(survey.agendaItemId).title;
            }
            survey.questions = getQuestionsForSurvey(survey.id);
            cursor.moveToNext();
        }
        cursor.close();
        return survey;
    }

    /**
     * started is not written, so a replaced row takes its schema default 0.
     */
    public final void saveSurvey(Survey survey) {

        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", survey.id);
        values.put("position", survey.position);
        values.put("name", survey.name);
        values.put("description", survey.description);
        values.put("startDate", survey.startDate);
        values.put("endDate", survey.endDate);
        values.put("published", survey.published);
        values.put("agendaItemId", survey.agendaItemId);
        values.put("tag", survey.tag);
        values.put("inList", survey.inList);
        values.put("isQuiz", survey.isQuiz);
        values.put("shuffleQuestions", survey.shuffleQuestions);
        values.put("shuffleAnswers", survey.shuffleAnswers);
        values.put("photo", survey.photo);
        values.put("surveyCategoryId", survey.surveyCategoryId);
        writableDatabase.replace("Survey", null, values);
    }

    /**
     * Deletes the survey and its questions; their answers remain in Answer.
     */
    public final void deleteSurvey(int id) {
        getWritableDatabase().delete("Survey", "id = ?", new String[]{Strings.withPrefix("", id)});
        getWritableDatabase().delete("Question", "surveyId = ?", new String[]{Strings.withPrefix("", id)});
    }

    /**
     * Empties Survey, Question and Answer on the database passed in and removes their three
     * version keys through ApiManager.removeConfig, for use from onUpgrade.
     */
    public final void clearSurveys(SQLiteDatabase database) {
        database.execSQL("DELETE FROM Survey");
        database.execSQL("DELETE FROM Question");
        database.execSQL("DELETE FROM Answer");

        Handler handler = new Handler(Looper.getMainLooper());
        Context applicationContext = context.getApplicationContext();
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);
        ApiManager.removeConfig("SURVEY_VERSION");
        ApiManager.removeConfig("QUESTION_VERSION");
        ApiManager.removeConfig("ANSWER_VERSION");
    }

    // Survey

    public final void markSurveyFilled(int surveyId) {
        // surveyId is the primary key of SurveyFilled, so marking twice keeps one row; after this
        // getSurveys and getSurveyByTag skip the survey, while getSurvey still returns it.
        SQLiteDatabase database = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("surveyId", surveyId);
        values.put("filled", 1);
        database.replace("SurveyFilled", null, values);
    }

    // Question

    public final ArrayList<Question> getQuestionsForSurvey(int surveyId) {
        // Loads the survey's questions by position and runs a second query per question for its
        // answers, also by position, so 10 questions cost 11 queries.
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, surveyId, " +
                "question, questionType, scaleFrom, scaleTo, scaleStep, isRequired, minAnswers, maxAnswers, photo " +
                "FROM Question WHERE surveyId = ? ORDER BY position", new String[]{String.valueOf(surveyId)});

        ArrayList questions = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            Question question = new Question();
            int columnIndex = 0;

            question.id = cursor.getInt(columnIndex++);
            question.surveyId = cursor.getInt(columnIndex++);
            question.text = cursor.getString(columnIndex++);
            question.questionType = cursor.getInt(columnIndex++);
            question.scaleFrom = cursor.getInt(columnIndex++);
            question.scaleTo = cursor.getInt(columnIndex++);
            question.scaleStep = cursor.getInt(columnIndex++);
            // required is true only for a stored 1, the value saveQuestion writes for true.
            question.required = cursor.getInt(columnIndex++) == 1;
            question.minAnswers = cursor.getInt(columnIndex++);
            question.maxAnswers = cursor.getInt(columnIndex++);
            question.photo = cursor.getString(columnIndex);
            questions.add(question);

            int questionId = question.id;
            // Answers are read from index 0 to 2 of this inner cursor, which is closed before the
            // outer loop moves on.
            Cursor answersCursor = getReadableDatabase().rawQuery("SELECT id, questionId, answer FROM Answer WHERE questionId = ? ORDER BY position",
                    new String[]{String.valueOf(questionId)});
            ArrayList answers = AgendaCursorHelper.createList(answersCursor);
            while (!answersCursor.isAfterLast()) {
                Answer answer = new Answer();
                answer.id = answersCursor.getInt(0);
                answer.questionId = answersCursor.getInt(1);
                answer.text = answersCursor.getString(2);
                answers.add(answer);
                answersCursor.moveToNext();
            }
            answersCursor.close();
            question.answers = answers;
            cursor.moveToNext();
        }

        cursor.close();
        return questions;
    }

    public final void saveQuestion(Question question) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // The question text goes into the question column and required is stored as 1 or 0 in
        // isRequired.
        values.put("id", question.id);
        values.put("surveyId", question.surveyId);
        values.put("position", question.position);
        values.put("question", question.text);
        values.put("questionType", question.questionType);
        values.put("scaleFrom", question.scaleFrom);
        values.put("scaleTo", question.scaleTo);
        values.put("scaleStep", question.scaleStep);
        values.put("isRequired", question.required ? 1 : 0);
        values.put("minAnswers", question.minAnswers);
        values.put("maxAnswers", question.maxAnswers);
        values.put("photo", question.photo);
        writableDatabase.replace("Question", null, values);
    }

    public final void deleteQuestion(int id) {
        getWritableDatabase().delete("Question", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Answer

    public final void saveAnswer(Answer answer) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // The answer text goes into the answer column; getQuestionsForSurvey sorts by position.
        values.put("id", answer.id);
        values.put("questionId", answer.questionId);
        values.put("answer", answer.text);
        values.put("position", answer.position);
        writableDatabase.replace("Answer", null, values);
    }

    public final void deleteAnswer(int id) {
        getWritableDatabase().delete("Answer", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Article

    public final Article getArticle(int id) {
        // Returns the article with this id regardless of its publishedAt time, or null when
        // absent.
        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT id, title, short_description, description, category_id, photo, " +
                "publishedAt, video, videoAlt FROM Article WHERE id = ?", new String[]{String.valueOf(id)});

        Article article = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            article = new Article();
            int columnIndex = 0;

            article.id = cursor.getInt(columnIndex++);
            article.title = cursor.getString(columnIndex++);
            article.shortDescription = cursor.getString(columnIndex++);
            article.description = cursor.getString(columnIndex++);
            article.categoryId = cursor.getInt(columnIndex++);
            article.photo = cursor.getString(columnIndex++);
            article.publishedAt = cursor.getInt(columnIndex++);
            article.video = cursor.getString(columnIndex++);
            article.videoAlt = cursor.getString(columnIndex);
            cursor.moveToNext();
        }
        cursor.close();
        return article;
    }

    public final ArrayList<Article> getArticles(String sortOrder, String query) {
        // sortOrder is upper-cased and kept only if it is ASC or DESC; null, empty or anything
        // else gives DESC, e.g. asc becomes ASC and newest becomes DESC. Only these two words are
        // appended to the SQL, while the query text is bound.
        if (!TextUtils.isEmpty(sortOrder)) {
            sortOrder = sortOrder.toUpperCase();
            if (!TextUtils.equals(sortOrder, "ASC") && !TextUtils.equals(sortOrder, "DESC")) {
                sortOrder = "DESC";
            }
        } else {
            sortOrder = "DESC"; // Latest first.
        }
        // The search text is lower-cased and wrapped in percent signs, e.g. News becomes %%news%%.
        String searchQuery = ("%%" + query + "%%").toLowerCase();

        SQLiteDatabase database = getReadableDatabase();
        // Only articles with publishedAt at or before now in seconds are returned, searched in
        // title, short description and description, with the sort word appended after ORDER BY
        // publishedAt.
        Cursor cursor = database.rawQuery(Strings.concat("SELECT id, title, short_description, description, category_id, " +
            "photo, publishedAt, video, videoAlt FROM Article WHERE publishedAt <= ? " +
                "AND (LOWER(title) LIKE ? OR LOWER(short_description) LIKE ? OR LOWER(description) LIKE ?)" +
                "  ORDER BY publishedAt ", sortOrder), new String[] {
                "" + (new Date().getTime()) / 1000L, searchQuery, searchQuery, searchQuery});

        ArrayList articles = AgendaCursorHelper.createList(cursor);
        while (!cursor.isAfterLast()) {
            Article article = new Article();
            int columnIndex = 0;

            article.id = cursor.getInt(columnIndex++);
            article.title = cursor.getString(columnIndex++);
            article.shortDescription = cursor.getString(columnIndex++);
            article.description = cursor.getString(columnIndex++);
            article.categoryId = cursor.getInt(columnIndex++);
            article.photo = cursor.getString(columnIndex++);
            article.publishedAt = cursor.getInt(columnIndex++);
            article.video = cursor.getString(columnIndex++);
            article.videoAlt = cursor.getString(columnIndex);
            articles.add(article);
            cursor.moveToNext();
        }
        cursor.close();
        return articles;
    }

    public final void saveArticle(Article article) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writes the nine columns that getArticle and getArticles read, keyed by id.
        values.put("id", article.id);
        values.put("title", article.title);
        values.put("short_description", article.shortDescription);
        values.put("description", article.description);
        values.put("category_id", article.categoryId);
        values.put("photo", article.photo);
        values.put("video", article.video);
        values.put("videoAlt", article.videoAlt);
        values.put("publishedAt", article.publishedAt);
        writableDatabase.replace("Article", null, values);
    }

    public final void deleteArticle(int id) {
        getWritableDatabase().delete("Article", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Article category

    public final void saveArticleCategory(ArticleCategory articleCategory) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Writes the category's display and voting settings, keyed by id.
        values.put("id", articleCategory.id);
        values.put("name", articleCategory.name);
        values.put("position", articleCategory.position);
        values.put("showPublishedDate", articleCategory.showPublishedDate);
        values.put("voteStartsAt", articleCategory.voteStartsAt);
        values.put("voteEndsAt", articleCategory.voteEndsAt);
        values.put("voteable", articleCategory.voteable);
        values.put("voteMax", articleCategory.voteMax);
        values.put("groupIds", articleCategory.groupIds);
        values.put("descriptionCategory", articleCategory.descriptionCategory);
        writableDatabase.replace("ArticleCategory", null, values);
    }

    public final void deleteArticleCategory(int id) {
        getWritableDatabase().delete("ArticleCategory", "id = ?", new String[]{Strings.withPrefix("", id)});
    }

    // Stream

    public final void clearStream(SQLiteDatabase database) {
        // Empties Stream on the database passed in and removes STREAM_VERSION through
        // ApiManager.removeConfig; onUpgrade calls it after adding a Stream column.
        database.execSQL("DELETE FROM Stream");

        Handler handler = new Handler(Looper.getMainLooper());
        Context applicationContext = context.getApplicationContext();
        MKApp.Companion.getClass();
        MKApp instance = MKApp.instance;
        Intrinsics.checkNotNull(instance);
        ApiManager.removeConfig("STREAM_VERSION");
    }

    public static Stream getStream(Cursor cursor) {
        // Builds a Stream from a row by fixed column index in the Stream table's creation order;
        // two constructor arguments are constants, an empty string and null, rather than columns.
        // The cursor must already be on a row.
        Stream stream = new Stream(cursor.getInt(0), Integer.valueOf(cursor.getInt(1)), Integer.valueOf(cursor.getInt(2)),
                Integer.valueOf(cursor.getInt(3)), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                cursor.getString(7), cursor.getString(8), cursor.getInt(12), "", cursor.getInt(9), cursor.getString(10),
                null, Integer.valueOf(cursor.getInt(11)), cursor.getInt(12) == 1);
        return stream;
    }

    public final void saveStream(Stream stream) {
        // groupIds is stored as the text of its toString, or as an empty string when it is null.
        String groupIds = "";
        if (stream.getGroupIds() != null) {
            groupIds = stream.getGroupIds().toString();
        }

        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", stream.getId());
        values.put("streamType", stream.getStreamType());
        values.put("streamStart", stream.getStreamStart());
        values.put("streamEnd", stream.getStreamEnd());
        values.put("streamDescription", stream.getStreamDescription());
        values.put("photo", stream.getPhoto());
        values.put("streamPassword", stream.getStreamPassword());
        values.put("streamCode", stream.getStreamCode());
        values.put("streamName", stream.getStreamName());
        values.put("chatRoomId", stream.getChatRoomId());
        values.put("groupIds", groupIds);
        values.put("streamStartPlayingAt", stream.getStreamStartPlayingAt());
        values.put("version", stream.getVersion());
        // inList is stored as 1 or 0.
        values.put("inList", stream.isInList() ? 1 : 0);
        writableDatabase.replace("Stream", null, values);
    }

    public final void deleteStream(int id) {
        getWritableDatabase().delete("Stream", "id = ?", new String[] { Strings.withPrefix("", id) });
    }

    @Override
    public final void close() {
        super.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        // Builds every table for a fresh database at version 22. Most tables use an integer id
        // primary key that the save methods fill with the object's id, so replace overwrites by
        // id. Column order matters beyond the schema, because Tag, Survey and Weather are mapped
        // by position in this order.
        sQLiteDatabase.execSQL("CREATE TABLE 'Address' ('id' integer PRIMARY KEY AUTOINCREMENT, 'buildingNumber' " +
                "text, 'latitude' real, 'longitude' real, 'city' string, 'country' text, 'email' text, 'link' " +
                "text, 'localNumber' text, 'name' text, 'phone' text, 'postalCode' text, 'street' text, 'icon' " +
                "text, 'isMain' integer, 'pinColor' text, 'oneLineAddress' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'AgendaCategories' ('id' integer PRIMARY KEY AUTOINCREMENT, 'position' " +
                "integer, 'name' text, 'color' text, 'filter' integer DEFAULT 1, 'textColor' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'AgendaItems' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'categoryId' integer, 'roomId' integer, 'additionalSpeakers' text, " +
                "'title' text, 'descriptionText' text, 'endD' integer, 'start' integer, 'ratable' integer, " +
                "'showRate' integer, 'askable' integer, 'speakerType' integer DEFAULT 1, 'hideDate' integer, " +
                "'latitude' real, 'longitude' real, 'highlighted' integer, 'amountLimit' integer, " +
                "'usedCounter' integer, 'canRegister' integer, 'participants' text, 'groupIds' text, " +
                "'amountLimitPerRegister' integer, 'highlightedColor' text, 'photo' text, " +
                "'showHighlightedLogoList' text, 'agendaItemSpeakers' text, 'streamType' integer, " +
                "'streamCode' integer, 'streamPassword' integer, 'chatRoomId' integer, " +
                "'version' integer, 'position' integer, 'showHighlightedLogoDetails' integer );");
        sQLiteDatabase.execSQL("CREATE TABLE 'Conference' ('id' integer PRIMARY KEY AUTOINCREMENT, 'descriptionText' text, 'endDate' text, 'link' text, 'name' " +
                "string, 'socialFacebook' text, 'socialGoogle' text, 'socialTwitter' text, 'socialLinkedIn' text, 'socialEmail' text, 'socialYouTube' " +
                "text, 'socialInstagram' text, 'startDate' text, 'activitiesDescription' text, 'productsDescription' text, 'photo' text, " +
                "'hotelMatchingDescription' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'Contact' ('id' integer PRIMARY KEY AUTOINCREMENT, 'position' " +
                "integer, 'descriptionText' text, 'email' text, 'name' string, 'phone' text, 'photo' text, 'type' " +
                "integer,'additionalDescription' text, 'groupIds' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'Speaker' ('id' integer PRIMARY KEY AUTOINCREMENT, 'position' " +
                "integer, 'descriptionText' text, 'name' text, 'photo' string, 'title' text, 'inList' integer, " +
                "'socialFacebook' text, 'socialTwitter' text, 'socialGoogle' text, 'socialLinkedIn' text, " +
                "'socialEmail' text, 'socialYouTube' text, 'socialInstagram' text," +
                "'firstName' text,'lastName' text,'prefix' text, " +
                "'socialLink' text, 'phoneNumber' text, 'userId' integer);");
        // No key or unique constraint: only the two id columns.
        sQLiteDatabase.execSQL("CREATE TABLE 'SpeakerToCategory' ('idSpeaker' integer, 'idCategorySpeaker' integer" +
                ");");
        sQLiteDatabase.execSQL("CREATE TABLE 'SpeakerCategory' ('id' integer PRIMARY KEY, 'position' integer, " +
                "'name' text, 'bgColor' text, 'textColor' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'Participant' ('id' integer PRIMARY KEY AUTOINCREMENT, 'nick' " +
                "text, 'firstName' text, 'lastName' text, 'title' string, 'bio' string, 'photo' " +
            "text, 'socialFacebook' text, 'socialTwitter' text, 'socialGoogle' text, 'socialLinkedIn' text, " +
                "'socialEmail' text, 'socialYoutube' text, 'socialInstagram' text, 'points' integer, " +
                "'phoneNumber' text, 'tags' text, 'socialLink' text, 'company' text, 'checkedIn' integer, " +
                "'socialXing' text, 'socialEndomondo' text, 'vatId' text, 'groups' text, " +
            "'hotelMatchGroups' text);");

        sQLiteDatabase.execSQL("CREATE TABLE 'Article' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'title' text, 'short_description' text, 'description' text, 'category_id' integer, 'photo' text, " +
                "'publishedAt' int, 'video' text, 'videoAlt' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'ArticleCategory' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'name' text, 'position' integer, 'showPublishedDate' integer, 'voteStartsAt' integer, " +
                "'voteEndsAt' integer, 'voteable' integer, 'voteMax' integer, 'groupIds' text, " +
            "'descriptionCategory' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'Photo' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'title' text, 'photo' text, 'video' text, 'photoOriginal' text, " +
                "'position' integer, 'photoAlbum' integer, 'limitPerUser' integer, 'dateFrom' integer, 'dateTo' " +
                "integer);");

        sQLiteDatabase.execSQL("CREATE TABLE 'Notification' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'title' text, 'message' text, 'publishAt' integer, 'groupIds' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'NotificationTag' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'name' text, 'description' text, 'slug' text);");

        // The composite primary key makes each agenda item and speaker pair unique.
        sQLiteDatabase.execSQL("CREATE TABLE 'AgendaItemsSpeakers' (" +
                "'id_agendaItem' INTEGER NOT NULL , 'id_speaker' INTEGER NOT NULL , " +
                "PRIMARY KEY ('id_agendaItem', 'id_speaker'))");

        sQLiteDatabase.execSQL("CREATE TABLE 'SpeakerRole' ('id' integer PRIMARY KEY, 'name' text)");

        sQLiteDatabase.execSQL("CREATE TABLE 'Partner' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'name' text, 'description' text, 'partnerTypeId' integer, 'photo' text, " +
                "'position' integer, 'link' text, 'socialFacebook' text, 'socialTwitter' text, " +
                "'socialGoogle' text, 'socialLinkedIn' text, 'socialEmail' text, 'socialYouTube' text, " +
                "'socialInstagram' text, 'voivodeship' text, 'booth' text, 'parentPartnerId' integer, " +
                "'exhibitorId' integer, 'user' integer, 'relatedUsers' text, 'shortDescription' text, " +
                "'socialPhone' text, 'materials' text, 'photos' text );");
        sQLiteDatabase.execSQL("CREATE TABLE 'PartnerType' ('id' integer PRIMARY KEY AUTOINCREMENT, 'name' text, 'position' integer, " +
                "'grid' integer, 'priority' integer);");

        sQLiteDatabase.execSQL("CREATE TABLE 'Hotel' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'name' text, 'description' text, 'position' integer, 'buildingNumber' text, " +
                "'latitude' real, 'longitude' real, 'city' string, 'country' text, 'email' text, " +
                "'link' text, 'localNumber' text, 'addressName' text, " +
                "'phone' text, 'postalCode' text, 'street' text, 'specialOffer' text, " +
            "'photo' text, 'groupIds' text);");

        sQLiteDatabase.execSQL("CREATE TABLE 'Room' ('id' integer PRIMARY KEY AUTOINCREMENT, " +
                "'name' text, 'position' int, 'color' text, 'textColor' text);");

        sQLiteDatabase.execSQL("CREATE TABLE 'Survey' ('id' integer PRIMARY KEY, 'name' text, 'position' integer," +
                " 'description' text, 'startDate' integer, 'endDate' integer, 'published' integer, " +
                "'agendaItemId' integer, 'tag' text, 'inList' integer DEFAULT 1, 'isQuiz' integer DEFAULT 0," +
                " 'started' integer DEFAULT 0, 'shuffleQuestions' integer, 'shuffleAnswers' integer, " +
                "'photo' text, 'surveyCategoryId' integer);");

        // One row per filled survey, with filled defaulting to 1.
        sQLiteDatabase.execSQL("CREATE TABLE 'SurveyFilled' ('surveyId' integer PRIMARY KEY, 'filled' " +
                "integer DEFAULT 1)");

        sQLiteDatabase.execSQL("CREATE TABLE 'Question' ('id' integer PRIMARY KEY, 'surveyId' integer, " +
                "'question' text, 'questionType' integer, 'position' integer, 'scaleFrom' integer, 'scaleTo' " +
                "integer, 'scaleStep' integer, 'isRequired' integer, 'minAnswers' integer, " +
                "'maxAnswers' integer, 'photo' text);");
        sQLiteDatabase.execSQL("CREATE TABLE 'Answer' ('id' integer PRIMARY KEY, 'questionId' integer, " +
                "'answer' text, 'position' integer);");

        sQLiteDatabase.execSQL("CREATE TABLE 'Material' ('id' integer PRIMARY KEY, 'name' text, 'url' text," +
                " 'showInGeneral' integer, 'onlyLogged' integer, 'size' text, 'agendaItemId' integer, " +
                "'position' integer, 'fileName' text);");
        // idAgendaItem is UNIQUE, so an agenda item can be a favorite at most once.
        sQLiteDatabase.execSQL("CREATE TABLE 'AgendaFavorites' ('id' INTEGER PRIMARY KEY  " +
                "AUTOINCREMENT  NOT NULL , 'idAgendaItem' INTEGER NOT NULL UNIQUE );");
        sQLiteDatabase.execSQL("CREATE TABLE 'MapPlan' ('id' integer PRIMARY KEY AUTOINCREMENT, 'title' text, " +
                "'photo' text, 'position' integer);");


        sQLiteDatabase.execSQL("CREATE TABLE 'Tag' ('id' integer PRIMARY KEY, 'name' text, 'assignable' " +
                "integer DEFAULT 1);");

        sQLiteDatabase.execSQL("CREATE TABLE 'Weather' ('id' integer PRIMARY KEY, 'date' integer, " +
                "'precipitationMode' integer, 'temperatureEvening' text, 'pressure' text, 'clouds' integer, " +
                "'type' integer, 'windDirectionDegrees' text, 'version' integer, " +
                "'temperatureNight' text, 'precipitation' text, 'lastUpdate' integer, " +
                "'temperatureMorning' text, 'sunSet' integer, 'weather' integer, " +
                "'humidity' integer, 'windDirection' text, 'windSpeed' text, 'sunRise' integer, " +
                "'temperatureDay' text );");

        sQLiteDatabase.execSQL("CREATE TABLE 'Stream' ('id' integer PRIMARY KEY, 'streamType' " +
                "integer, 'streamStart' integer, 'streamEnd' integer, " +
                "'streamName' text, 'streamDescription' text, 'photo' text, 'streamPassword' text, " +
                "'streamCode' text, 'chatRoomId' integer, 'groupIds' text, 'streamStartPlayingAt' integer, " +
                "'version' integer, 'inList' integer );");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Runs every step whose version is above oldVersion, in ascending order, so a database at
        // version 5 runs steps 6 through 22. Each step has its own try, so a failing statement
        // skips the rest of that step, including its clearing, but not later steps. Steps that add
        // columns then empty the table and remove its version config key. This step adds Stream,
        // the stream columns of AgendaItems and SpeakerRole, then clears the agenda.
        if (oldVersion < 2) {
            try {
                sQLiteDatabase.execSQL("CREATE TABLE 'Stream' ('id' integer PRIMARY KEY, 'streamType' " +
                        "integer, 'streamStart' integer, 'streamEnd' integer, " +
                        "'streamName' text, 'streamDescription' text, 'photo' text, 'streamPassword' text, " +
                        "'streamCode' text, 'chatRoomId' integer, 'groupIds' text, 'streamStartPlayingAt' integer, " +
                        "'version' integer, 'inList' integer );");

                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'agendaItemSpeakers' text;");
                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'streamType' integer;");
                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'streamCode' text;");
                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'streamPassword' text;");
                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'chatRoomId' integer;");

                sQLiteDatabase.execSQL("CREATE TABLE 'SpeakerRole' ('id' integer PRIMARY KEY, 'name' text)");

                clearAgenda(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 3 adds Photo position and photoAlbum, then clears photos.
        if (oldVersion < 3) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Photo' ADD 'position' integer;");
                sQLiteDatabase.execSQL("ALTER TABLE 'Photo' ADD 'photoAlbum' integer;");

                clearPhotos(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        Context context = this.context;
        // Step 4 adds Partner materials and photos, deletes all partners and removes
        // PARTNERS_VERSION.
        if (oldVersion < 4) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Partner' ADD 'materials' text;");
                sQLiteDatabase.execSQL("ALTER TABLE 'Partner' ADD 'photos' text;");
                sQLiteDatabase.execSQL("DELETE FROM Partner");

                Handler handler = new Handler(Looper.getMainLooper());
                Context applicationContext = context.getApplicationContext();
                MKApp.Companion.getClass();
                MKApp instance = MKApp.instance;
                Intrinsics.checkNotNull(instance);

                ApiManager.removeConfig("PARTNERS_VERSION");
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 5 adds the AgendaItems version column and clears the agenda.
        if (oldVersion < 5) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'version' integer;");
                clearAgenda(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 6 adds ArticleCategory descriptionCategory and Stream groupIds, deletes all article
        // categories and removes ARTICLES_CATEGORIES_VERSION; a failure in the first ALTER skips
        // the rest of this block.
        if (oldVersion < 6) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'ArticleCategory' ADD 'descriptionCategory' text;");
                sQLiteDatabase.execSQL("ALTER TABLE 'Stream' ADD 'groupIds' text;");
                sQLiteDatabase.execSQL("DELETE FROM ArticleCategory");

                Handler handler = new Handler(Looper.getMainLooper());
                Context applicationContext = context.getApplicationContext();
                MKApp.Companion.getClass();
                MKApp instance = MKApp.instance;
                Intrinsics.checkNotNull(instance);

                ApiManager.removeConfig("ARTICLES_CATEGORIES_VERSION");
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 7 adds Stream streamStartPlayingAt and clears streams.
        if (oldVersion < 7) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Stream' ADD 'streamStartPlayingAt' integer;");
                clearStream(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 8 adds the Stream version column and clears streams.
        if (oldVersion < 8) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Stream' ADD 'version' integer;");
                clearStream(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 9 only creates SurveyFilled, so existing rows are kept.
        if (oldVersion < 9) {
            try {
                sQLiteDatabase.execSQL("CREATE TABLE 'SurveyFilled' ('surveyId' integer PRIMARY KEY, 'filled' " +
                        "integer DEFAULT 1)");
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 10 adds isQuiz and started to Survey with default 0, without clearing any rows.
        if (oldVersion < 10) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Survey' ADD 'isQuiz' integer DEFAULT 0");
                sQLiteDatabase.execSQL("ALTER TABLE 'Survey' ADD 'started' integer DEFAULT 0");
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 11 adds Photo limitPerUser and clears photos.
        if (oldVersion < 11) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Photo' ADD 'limitPerUser' integer;");
                clearPhotos(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 12 adds the two shuffle columns with default 0 and clears surveys, questions and
        // answers.
        if (oldVersion < 12) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Survey' ADD 'shuffleQuestions' integer DEFAULT 0");
                sQLiteDatabase.execSQL("ALTER TABLE 'Survey' ADD 'shuffleAnswers' integer DEFAULT 0");
                clearSurveys(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 13 adds Material fileName, deletes all materials and removes MATERIALS_VERSION.
        if (oldVersion < 13) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Material' ADD 'fileName' text");
                sQLiteDatabase.execSQL("DELETE FROM Material");

                Handler handler = new Handler(Looper.getMainLooper());
                Context applicationContext = context.getApplicationContext();
                MKApp.Companion.getClass();
                MKApp instance = MKApp.instance;
                Intrinsics.checkNotNull(instance);

                ApiManager.removeConfig("MATERIALS_VERSION");
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 14 adds Stream inList and clears streams.
        if (oldVersion < 14) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Stream' ADD 'inList' integer;");
                clearStream(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 15 adds AgendaItems position and clears the agenda.
        if (oldVersion < 15) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'position' integer;");
                clearAgenda(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 16 adds photo to Survey and Question and clears surveys.
        if (oldVersion < 16) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Survey' ADD 'photo' text");
                sQLiteDatabase.execSQL("ALTER TABLE 'Question' ADD 'photo' text");
                clearSurveys(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 17 adds Photo dateFrom and dateTo and clears photos.
        if (oldVersion < 17) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Photo' ADD 'dateFrom' integer;");
                sQLiteDatabase.execSQL("ALTER TABLE 'Photo' ADD 'dateTo' integer;");

                clearPhotos(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 18 adds Survey surveyCategoryId and clears surveys.
        if (oldVersion < 18) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Survey' ADD 'surveyCategoryId' integer");
                clearSurveys(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 19 adds Participant groups, deletes all participants and removes
        // PARTICIPANTS_VERSION.
        if (oldVersion < 19) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Participant' ADD 'groups' text");
                sQLiteDatabase.execSQL("DELETE FROM Participant");

                Handler handler = new Handler(Looper.getMainLooper());
                Context applicationContext = context.getApplicationContext();
                MKApp.Companion.getClass();
                MKApp instance = MKApp.instance;
                Intrinsics.checkNotNull(instance);

                ApiManager.removeConfig("PARTICIPANTS_VERSION");
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 20 adds AgendaItems showHighlightedLogoDetails and clears the agenda.
        if (oldVersion < 20) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'AgendaItems' ADD 'showHighlightedLogoDetails' integer;");
                clearAgenda(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 21 adds Participant hotelMatchGroups, deletes all participants and removes
        // PARTICIPANTS_VERSION again.
        if (oldVersion < 21) {
            try {
                sQLiteDatabase.execSQL("ALTER TABLE 'Participant' ADD 'hotelMatchGroups' text");
                sQLiteDatabase.execSQL("DELETE FROM Participant");

                Handler handler = new Handler(Looper.getMainLooper());
                Context applicationContext = context.getApplicationContext();
                MKApp.Companion.getClass();
                MKApp instance = MKApp.instance;
                Intrinsics.checkNotNull(instance);

                ApiManager.removeConfig("PARTICIPANTS_VERSION");
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }

        // Step 22 changes no schema; it only clears the agenda tables and their version keys.
        if (oldVersion < 22) {
            try {
                clearAgenda(sQLiteDatabase);
            } catch (Exception exception) {
                // Ignored; the remaining upgrade steps still run.
            }
        }
    }

}
