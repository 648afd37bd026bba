/*
 * Handles the HTTP reply of an agenda sync and mirrors its contents into the local conference
 * database. A transport failure or a non-success status is reported to the ResultCallback, either
 * directly or through ApiManager.handleError. On status 200 it compares and stores the user's own
 * agenda items and syncs surveys and groups. It then applies every entity array inside one SQLite
 * transaction, deleting rows whose status is "d" and saving the rest, with per-type ChangeBatch
 * objects persisted through ApiManager.saveVersion before commit. Afterwards it may reload the
 * cache, broadcasts a points refresh and passes the reply to notifySuccess, or null when nothing
 * agenda-related changed.
 */
package pl.elnobex.mkonferencja.manager;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.model2.AgendaCategory;
import app.model2.AgendaItem;
import app.model2.Material;
import app.model2.Participant;
import app.model2.Room;
import app.model2.Speaker;
import app.model2.SpeakerCategory;
import app.model2.SpeakerRole;
import app.model2.Stream;
import app.model2.Tag;
import app.network.ResultCallback;
import app.network.UserApi;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

/**
 * OkHttp callback whose three fields are fixed at construction; request and syncType are captured
 * again by the retry lambda handed to handleError.
 */
public final class AgendaSyncCallback implements Callback {

    /**
     * Owner that supplies the Context and the notifySuccess/notifyFailure reporting used on every
     * path.
     */
    public final ConferenceApi manager;
    public final ResultCallback request;
    /**
     * Read only when an error triggers a repeat, where it is passed back unchanged to
     * getAgendaUpdate.
     */
    public final JSONArray syncType;

    public AgendaSyncCallback(ConferenceApi manager, ResultCallback request, JSONArray syncType) {
        this.manager = manager;
        this.request = request;
        this.syncType = syncType;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failure with no HTTP response goes straight to the failure path and writes nothing
        // locally.
        manager.notifyFailure(request);
    }

    @Override
    public void onResponse(Call call, Response response) {
        ConferenceApi api = manager;
        // The body is read before the status check because the error path also passes it to
        // handleError.
        JSONObject json = ApiManager.readJson(response);
        if (response.isSuccessful()) {
            JSONObject data = null;

            // Other 2xx codes skip all local work and report success with null data.
            if (response.code() == 200) {
                JSONArray agendaCategories = json.optJSONArray("agenda_categories");
                JSONArray agendaItems = json.optJSONArray("agenda_items");
                JSONArray speakers = json.optJSONArray("speakers");
                JSONArray speakerRoles = json.optJSONArray("speaker_roles");
                JSONArray rooms = json.optJSONArray("rooms");
                JSONArray speakerCategory = json.optJSONArray("speaker_categories");
                JSONArray materials = json.optJSONArray("material_items");
                JSONArray tags = json.optJSONArray("tags");
                JSONArray users = json.optJSONArray("users");
                JSONArray userGroups = json.optJSONArray("groups");
                JSONArray articleItems = json.optJSONArray("stream_items");
                JSONArray myAgendaItems = json.optJSONArray("myAgendaItems");
                boolean changed = false;

                MKApp.Companion companion = MKApp.Companion;
                MKApp app = companion.getApp();
                ConferenceConfig config = app.getConferenceConfig();
                // A missing array counts as "[]" so that it can be compared with the stored value.
                String value = myAgendaItems != null ? myAgendaItems.toString() : "[]";

                String savedValue = config.getStringPref("myAgendaItems");
                // A null or empty stored value also counts as "[]". Example: the reply has no
                // array and nothing is stored, so "[]" equals "[]" and nothing changed; the reply
                // has [4] while the stored value is "[]", so changed becomes true and later forces
                // the reply to be returned.
                if (!TextUtils.equals(value, (savedValue == null || savedValue.compareTo("") == 0) ? "[]" : savedValue)) {
                    changed = true;
                }

                // The stored value is overwritten only when the reply carries the array, so an
                // absent array keeps the previous selection.
                if (myAgendaItems != null) {
                    config.setStringPref("myAgendaItems", myAgendaItems.toString());
                }

                Handler mainHandler = new Handler(Looper.getMainLooper());

                Context context = api.context;
                Context appContext = context.getApplicationContext();

                // Surveys are synced on every 200 reply, outside the transaction below and
                // whichever arrays are present.
                SurveyManager.syncSurveys(json);

                // Database work runs only if something needs writing; groups use a null test
                // rather than the emptiness test, so even an empty groups array triggers a group
                // sync.
                if (userGroups != null || !LinkOpener.isEmpty(agendaCategories) || !LinkOpener.isEmpty(agendaItems) || !LinkOpener.isEmpty(speakers) || !LinkOpener.isEmpty(speakerRoles) || !LinkOpener.isEmpty(rooms) || !LinkOpener.isEmpty(speakerCategory) || !LinkOpener.isEmpty(materials) || !LinkOpener.isEmpty(tags) || !LinkOpener.isEmpty(users) || !LinkOpener.isEmpty(articleItems)) {

                    MKApp app3 = companion.getApp();
                    DatabaseHelper database = app3.getConferenceDatabase();

                    if (userGroups != null) {
                        // Runs before the transaction starts, so group changes are not rolled back
                        // if a later step fails.
                        ConferenceApi.syncGroups(context, UserApi.getGroupsArray(), json, database);
                    }

                    SQLiteDatabase db = database.getWritableDatabase();
                    try {
                        // All entity writes below share this transaction; any exception skips
                        // setTransactionSuccessful, so endTransaction rolls back everything
                        // written here.
                        db.beginTransaction();

                        // Each type gets its own ChangeBatch, passed into its parse call and
                        // persisted through saveVersion only after every loop has finished.
                        ChangeBatch categoryBatch = new ChangeBatch();

                        if (!LinkOpener.isEmpty(agendaCategories)) {
                            for (int i = 0; i < agendaCategories.length(); i++) {
                                AgendaCategory category = ConferenceApi.parseAgendaCategory(api, agendaCategories.optJSONObject(i), categoryBatch);
                                if (category.getStatus().compareTo("d") == 0) {
                                    database.deleteAgendaCategory(category.getId());
                                } else {
                                    database.saveAgendaCategory(category);
                                }
                            }
                        }

                        ChangeBatch agendaBatch = new ChangeBatch();

                        if (!LinkOpener.isEmpty(agendaItems)) {
                            for (int i = 0; i < agendaItems.length(); i++) {
                                AgendaItem ai = ConferenceApi.parseAgendaItem(api, agendaItems.optJSONObject(i), agendaBatch);
                                // For a saved item, its old speaker links are removed first and
                                // then rebuilt from the item, so a speaker dropped from the item
                                // does not stay linked.
                                if (ai.getStatus().compareTo("d") != 0) {
                                    database.deleteAgendaItemSpeakers(ai.getId());
                                    database.saveAgendaItem(ai);
                                    // getSpeakerIds holds JSON array text of objects. A missing
                                    // speakerId key yields 0 from optInt, and malformed text
                                    // throws into the catch below, aborting the whole sync.
                                    JSONArray speakerIds = new JSONArray(ai.getSpeakerIds());
                                    for (int j = 0; j < speakerIds.length(); j++) {
                                        int speakerId = speakerIds.getJSONObject(j).optInt("speakerId");
                                        database.saveAgendaItemSpeaker(ai.getId(), speakerId);
                                    }
                                } else {
                                    // A deleted item loses both its row and all of its speaker
                                    // links.
                                    database.deleteAgendaItem(ai.getId());
                                    database.deleteAgendaItemSpeakers(ai.getId());
                                }
                            }
                        }

                        ChangeBatch speakerRoleBatch = new ChangeBatch();

                        if (!LinkOpener.isEmpty(speakerRoles)) {
                            for (int i = 0; i < speakerRoles.length(); i++) {
                                SpeakerRole rol = ConferenceApi.parseSpeakerRole(api, speakerRoles.optJSONObject(i), speakerRoleBatch);
                                if (rol.getStatus().compareTo("d") == 0) {
                                    database.deleteSpeakerRole(rol.getId());
                                } else {
                                    database.saveSpeakerRole(rol);
                                }
                            }
                        }

                        ChangeBatch speakerCategoryBatch = new ChangeBatch();

                        if (!LinkOpener.isEmpty(speakerCategory)) {
                            for (int i = 0; i < speakerCategory.length(); i++) {
                                SpeakerCategory spkCat = ConferenceApi.parseSpeakerCategory(api, speakerCategory.optJSONObject(i), speakerCategoryBatch);
                                if (spkCat.getStatus().compareTo("d") == 0) {
                                    database.deleteSpeakerCategory(spkCat.getId());
                                } else {
                                    database.saveSpeakerCategory(spkCat);
                                }
                            }
                        }

                        ChangeBatch speakersBatch = new ChangeBatch();

                        if (!LinkOpener.isEmpty(speakers)) {
                            for (int i = 0; i < speakers.length(); i++) {
                                Speaker speaker = ConferenceApi.parseSpeaker(api, speakers.optJSONObject(i), speakersBatch);
                                if (speaker.getStatus().compareTo("d") == 0) {
                                    // Category links are cleared for deleted and saved speakers
                                    // alike; a saved speaker is then relinked from the raw JSON's
                                    // speaker_categories array.
                                    database.deleteSpeaker(speaker.getId());
                                    database.deleteSpeakerToCategory(speaker.getId());
                                } else {
                                    database.saveSpeaker(speaker);
                                    database.deleteSpeakerToCategory(speaker.getId());
                                    JSONArray speakerCategories = speakers.optJSONObject(i).optJSONArray("speaker_categories");
                                    for (int j = 0; speakerCategories != null && j < speakerCategories.length(); j++) {
                                        // Ids arrive as strings; a non-numeric id makes parseInt
                                        // throw, which rolls back the transaction and reports
                                        // failure.
                                        String categoryId = speakerCategories.optString(j);
                                        database.saveSpeakerToCategory(speaker.getId(), Integer.parseInt(categoryId));
                                    }
                                }
                            }
                        }

                        ChangeBatch roomsBatch = new ChangeBatch();
                        if (!LinkOpener.isEmpty(rooms)) {
                            for (int i = 0; i < rooms.length(); i++) {
                                Room r = ConferenceApi.parseRoom(api, rooms.optJSONObject(i), roomsBatch);
                                if (r.getStatus().compareTo("d") == 0) {
                                    database.deleteRoom(r.getId());
                                } else {
                                    database.saveRoom(r);
                                }
                            }
                        }

                        ChangeBatch materialVersion = new ChangeBatch();

                        if (!LinkOpener.isEmpty(materials)) {
                            for (int i = 0; i < materials.length(); i++) {
                                Material material = ConferenceApi.parseMaterial(api, materials.optJSONObject(i), materialVersion);
                                if (material.getStatus().compareTo("d") == 0) {
                                    // The material's downloaded file is removed from disk together
                                    // with its row.
                                    File file = MaterialDownloader.getMaterial(context, material.getFileName());
                                    file.delete();
                                    database.deleteMaterial(material.getId());
                                } else {
                                    database.saveMaterial(material);
                                }

                            }
                        }

                        ChangeBatch tagVersion = new ChangeBatch();

                        if (!LinkOpener.isEmpty(tags)) {
                            for (int i = 0; i < tags.length(); i++) {
                                // Unlike the other parsers here, the tag parser is not given the
                                // api argument.
                                Tag tag = ConferenceApi.parseTag(tags.optJSONObject(i), tagVersion);
                                if (tag.getStatus().compareTo("d") == 0) {
                                    database.deleteTag(tag.getId());
                                } else {
                                    database.saveTag(tag);
                                }
                            }
                        }

                        ChangeBatch participantVersion = new ChangeBatch();
                        if (!LinkOpener.isEmpty(users)) {
                            // Read once, after the tag loop above, and shared by every participant
                            // parse.
                            ArrayList<Tag> tagList = database.getTags();
                            for (int i = 0; i < users.length(); i++) {
                                Participant participant = ConferenceApi.parseParticipant(users.optJSONObject(i), tagList, participantVersion);

                                // A participant is removed when its status is "d" or when isPublic
                                // is 0, so a user who becomes non-public is dropped on the next
                                // sync.
                                if (participant.status.compareTo("d") == 0 || (participant.isPublic == 0)) {
                                    database.deleteParticipant(participant.id);
                                } else {
                                    database.saveParticipant(participant);
                                }
                            }
                        }

                        // Streams are parsed by Gson rather than by a ConferenceApi parser, so the
                        // batch key is set here and the highest version is tracked in the loop.
                        // Example: versions 3, 7 and 5 leave version at 7 if it started lower.
                        ChangeBatch streamVersion = new ChangeBatch();
                        streamVersion.key = "STREAM_VERSION";
                        if (!LinkOpener.isEmpty(articleItems)) {
                            Type listType = new ConferenceListTypeToken().getType();
                            ArrayList<Stream> stream = new Gson().fromJson(articleItems.toString(), listType);
                            for (int i = 0; i < stream.size(); i++) {
                                Stream article = stream.get(i);
                                if (streamVersion.version < article.getVersion()) {
                                    streamVersion.version = article.getVersion();
                                }
                                if (article.getStatus().compareTo("d") == 0) {
                                    database.deleteStream(article.getId());
                                } else {
                                    database.saveStream(article);
                                }
                            }
                        }

                        // These ten saves run only after every loop has succeeded; an exception in
                        // any earlier step skips all of them.
                        ApiManager.saveVersion(categoryBatch);
                        ApiManager.saveVersion(agendaBatch);
                        ApiManager.saveVersion(speakerCategoryBatch);
                        ApiManager.saveVersion(speakerRoleBatch);
                        ApiManager.saveVersion(speakersBatch);
                        ApiManager.saveVersion(roomsBatch);
                        ApiManager.saveVersion(tagVersion);
                        ApiManager.saveVersion(materialVersion);
                        ApiManager.saveVersion(participantVersion);
                        ApiManager.saveVersion(streamVersion);

                        db.setTransactionSuccessful();
                    } catch (Exception ex2) {
                        manager.notifyFailure(request);
                        return;
                    } finally {
                        db.endTransaction();
                    }
                    // The cache reload runs after commit and only when tags, agenda categories or
                    // agenda items were present.
                    if (!LinkOpener.isEmpty(tags) || !LinkOpener.isEmpty(agendaCategories) || !LinkOpener.isEmpty(agendaItems)) {
                        DatabaseHelper.reloadCache();
                    }
                }
                // Sent for every 200 reply that reaches this point, whether or not anything was
                // written.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_REFRESH_POINTS"));
                // Speaker roles, speaker categories, materials, tags, users and streams alone do
                // not count; without these arrays or a changed personal agenda, notifySuccess
                // receives null instead of the reply.
                boolean refreshAgenda = !LinkOpener.isEmpty(agendaCategories) || !LinkOpener.isEmpty(agendaItems) || !LinkOpener.isEmpty(speakers) || !LinkOpener.isEmpty(rooms) || changed;
                if (!refreshAgenda) {
                    json = null;
                }
                data = json;
            }


            api.notifySuccess(request, data);
        } else {

            // Non-2xx replies go to handleError with the parsed body and a lambda that reissues
            // getAgendaUpdate with the same syncType and callback.
            ApiManager.handleError(response, json, request, () -> manager.getAgendaUpdate(syncType, request));
        }
    }

}
