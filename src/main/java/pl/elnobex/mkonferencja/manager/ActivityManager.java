/*
 * Keeps conference activities and their categories in a Room database chosen by a suffix, and
 * syncs them with the server. fetchActivities sends the stored category and activity versions in
 * the URL. ActivityRequestCallback then passes the reply to parseActivities, which inserts or
 * deletes rows, marks registered activities and saves the highest version seen.
 * registerForActivities posts one activity id and runs the same parsing on its reply before
 * notifying the caller. The getters read straight from the DAOs, so they reflect whatever the last
 * parse stored.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dispatch.AppConfig;
import app.model2.ActivityItem;
import app.model2.ActivityCategory;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import app.util.Strings;
import app.util.LinkOpener;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ActivityManager extends ApiManager {

	/**
	 * Becomes part of the Room file name, so each suffix has its own separate activity store.
	 */
	public final String suffix;

	public final ActivityDatabase database;

	public ActivityManager(Context context, String str) {
		super(context);
		// Schema step from 4 to 5: existing rows get hideDates 0 from the column default until the
		// re-download refreshes them.
		Migration migration = new Migration(4, 5) {
			@Override
			public final void migrate(SupportSQLiteDatabase db) {
				// Forget the stored version so all activities are downloaded again
				ApiManager.removeConfig("ACTIVITY_VERSION");
				db.execSQL("ALTER TABLE Activity ADD COLUMN hideDates INTEGER NOT NULL DEFAULT 0");
			}
		};

		this.suffix = str;
		// Example: suffix "12" opens the database named "activity_12".
		RoomDatabase.Builder<ActivityDatabase> builder = Room.databaseBuilder(context, ActivityDatabase.class, "activity_" + str);

		builder.addMigrations(migration);

		this.database = (ActivityDatabase) builder.build();
	}

	/**
	 * Each of the three arrays is optional and handled on its own. For example, a reply with only
	 * "my_activities" leaves activities and categories untouched.
	 */
	public static void parseActivities(ActivityManager activityManager, JSONObject response) {
		JSONArray activitiesArray = response.optJSONArray("activities");

		final ActivityDatabase database = activityManager.database;
		if (activitiesArray != null) {
			ArrayList<ActivityItem> activities = new ArrayList<ActivityItem>();
			ArrayList<ActivityItem> deletedActivities = new ArrayList<ActivityItem>();
			// Holds the highest "version" over all entries that have an id; its key is set only
			// once such an entry is seen.
			final ChangeBatch keyVersion = new ChangeBatch();

			ActivityItem activity;
			for (int i = 0; i < activitiesArray.length(); i++) {

				JSONObject activityJson = activitiesArray.optJSONObject(i);
				// Entries without an "id" are skipped and do not count toward the version.
				if (activityJson.has("id")) {
					activity = new ActivityItem();
					activity.id = activityJson.optInt("id");
					activity.categoryId = activityJson.optInt("activity_category_id");
					activity.name = LinkOpener.optString("name", activityJson);
					activity.description = LinkOpener.optString("description", activityJson);
					activity.photo = LinkOpener.optString("photo", activityJson);
					activity.video = LinkOpener.optString("video", activityJson);
					activity.position = activityJson.optInt("position");
					activity.start = activityJson.optInt("start");
					activity.end = activityJson.optInt("end");
					activity.canRegister = activityJson.optBoolean("can_register");
					activity.hideDates = activityJson.optBoolean("hideDates");
					activity.amountLimit = activityJson.optInt("amountLimit");
					activity.usedCounter = activityJson.optInt("usedCounter");
					activity.status = LinkOpener.optString("status", activityJson);

					// optInt yields 0 when the field is absent. Example: versions 3, 7 and 5 leave
					// 7 in keyVersion.
					int version = activityJson.optInt("version");
					if (keyVersion.version < version) {
						keyVersion.version = version;
					}
					keyVersion.key = "ACTIVITY_VERSION";
				} else {
					activity = null;
				}

				if (activity != null) {
					// Status "d" marks a deletion on the server, so the row is removed locally;
					// every other status goes to insert.
					if (TextUtils.equals(activity.status, "d")) {
						deletedActivities.add(activity);
					} else {
						activities.add(activity);
					}
				}
			}

			// The version is saved before the rows are written, under the same key name that
			// fetchActivities reads back.
			ApiManager.saveVersion(keyVersion);

			database.activityDao().insert(activities.toArray(new ActivityItem[0]));
			database.activityDao().delete(deletedActivities.toArray(new ActivityItem[0]));
		}
		JSONArray activityCategoryArray = response.optJSONArray("activity_categories");

		if (activityCategoryArray != null) {
			ArrayList<ActivityCategory> categories = new ArrayList<ActivityCategory>();
			ArrayList<ActivityCategory> deletedCategories = new ArrayList<ActivityCategory>();
			// Same scheme as for activities, tracked under a separate category version key.
			ChangeBatch keyVersion = new ChangeBatch();
			for (int i = 0; i < activityCategoryArray.length(); i++) {
				ActivityCategory category;
				JSONObject categoryJson = activityCategoryArray.optJSONObject(i);
				if (categoryJson.has("id")) {
					category = new ActivityCategory();
					category.id = categoryJson.optInt("id");
					category.name = LinkOpener.optString("name", categoryJson);
					category.photo = LinkOpener.optString("photo", categoryJson);
					category.position = categoryJson.optInt("position");
					category.status = LinkOpener.optString("status", categoryJson);

					int version = categoryJson.optInt("version");
					if (keyVersion.version < version) {
						keyVersion.version = version;
					}
					keyVersion.key = "ACTIVITY_CATEGORY_VERSION";
				} else
					category = null;

				if (category != null) {

					if (TextUtils.equals(category.status, "d")) {
						deletedCategories.add(category);
					} else {
						categories.add(category);
					}
				}
			}

			ApiManager.saveVersion(keyVersion);
			database.activityCategoryDao().insert(categories.toArray(new ActivityCategory[0]));
			database.activityCategoryDao().delete(deletedCategories.toArray(new ActivityCategory[0]));
		}
		// A plain list of the activity ids the user is registered for; each matching Activity row
		// gets registered set to 1, with one update per id. Rows absent from the list are not
		// reset here, and an id with no row updates nothing.
		JSONArray myActivitiesArray = response.optJSONArray("my_activities");
		if (myActivitiesArray != null) {

			for (int i = 0; i < myActivitiesArray.length(); i++) {
				final int activityId = myActivitiesArray.optInt(i);

				final SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();

				final ContentValues contentValues = new ContentValues();
				contentValues.put("registered", Integer.valueOf(1));

				db.update("Activity", 4, contentValues, "id = ?", new String[]{Strings.concat("", activityId)});
			}
		}
	}

	public final ArrayList<ActivityItem> getActivities() {
		return this.database.activityDao().getAll();
	}

	public final ArrayList<ActivityCategory> getActivityCategories() {
		return this.database.activityCategoryDao().getAll();
	}

	public final ActivityItem getActivity(int id) {
		return this.database.activityDao().getById(id);
	}

	public final ArrayList<ActivityItem> getActivitiesByCategory(int categoryId) {
		return this.database.activityDao().getByCategory(categoryId);
	}

	/**
	 * Returns the rows of the DAO's getAllSorted query; no status filter is applied here.
	 */
	public final ArrayList<ActivityItem> getDeletedActivities() {
		return this.database.activityDao().getAllSorted();
	}

	/**
	 * Posts a single activity id to the register endpoint. On success the reply goes through
	 * parseActivities before the callback, so local rows, including the registered flag, are
	 * updated first. On an error status the retry repeats this same registration.
	 */
	public final void registerForActivities(final int activityId, final ResultCallback<JSONObject> callback) {
		String query = AppConfig.get(MKApp.instance).apiUrl
				+ "/activity/register.json" + buildQuery();
		JSONObject jSONObject = new JSONObject();
		JSONArray jSONArray = new JSONArray();
		jSONArray.put(activityId);

		try {
			// The array is sent as its JSON text, not as a nested array: id 42 is sent as
			// "activities": "[42]".
			jSONObject.put("activities", jSONArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		post(query, jSONObject).enqueue(new Callback() {
			@Override
			public final void onFailure(Call call, IOException iOException) {
				ActivityManager.this.notifyFailure(callback);
			}

			@Override
			public final void onResponse(Call call, Response response) {
				ActivityManager activityManager = ActivityManager.this;
				JSONObject json = ApiManager.readJson(response);

				if (response.isSuccessful()) {
					ActivityManager.parseActivities(activityManager, json);
					activityManager.notifySuccess(callback, json);
				} else {
					ApiManager.handleError(response, json, callback, () -> registerForActivities(activityId, callback));
				}
			}
		});
	}

	/**
	 * The URL carries the stored category version and then the activity version. For example,
	 * versions 3 and 7 give apiUrl/3/7/activities-integrated.json plus the query string. The
	 * enqueued Call is returned to the caller.
	 */
	public final Call fetchActivities(ResultCallback callback) {
		Call call = get(AppConfig.get(MKApp.instance).apiUrl + "/" + ApiManager.getConfigInt("ACTIVITY_CATEGORY_VERSION") + "/" + ApiManager.getConfigInt("ACTIVITY_VERSION")
				+ "/activities-integrated.json" + buildQuery());
		call.enqueue(new ActivityRequestCallback(this, callback));

		return call;
	}


}
