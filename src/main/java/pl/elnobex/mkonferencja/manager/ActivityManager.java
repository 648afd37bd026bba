package pl.elnobex.mkonferencja.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dispatch.AppConfig;
import model.Activity;
import model.ActivityCategory;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import sync.ChangeBatch;
import tasks.RetryTask;
import text.Strings;
import util.LinkOpener;

public final class ActivityManager extends ApiClient {

	public final String suffix;

	public final ActivityDatabase database;

	public ActivityManager(Context context, String str) {
		super(context);
		g3.b_2 migration = new g3.b_2(4, 5) {
			@Override
			public final void a(k3.a_2 db) {
				// Forget the stored version so all activities are downloaded again
				ApiClient.removeConfig("ACTIVITY_VERSION");
				db.i("ALTER TABLE Activity ADD COLUMN hideDates INTEGER NOT NULL DEFAULT 0");
			}
		};

		this.suffix = str;
		f3.l_2.a_2 builder = f3.k_2.a(context, ActivityDatabase.class, "activity_" + str);

		builder.a(migration);

		this.database = (ActivityDatabase) builder.b();
	}

	public static void parseActivities(ActivityManager activityManager, JSONObject response) {
		JSONArray activitiesArray = response.optJSONArray("activities");

		final ActivityDatabase database = activityManager.database;
		if (activitiesArray != null) {
			ArrayList<Activity> activities = new ArrayList<Activity>();
			ArrayList<Activity> deletedActivities = new ArrayList<Activity>();
			final ChangeBatch keyVersion = new ChangeBatch(3);

			Activity activity;
			for (int i = 0; i < activitiesArray.length(); i++) {

				JSONObject activityJson = activitiesArray.optJSONObject(i);
				if (activityJson.has("id")) {
					activity = new Activity();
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

					int version = activityJson.optInt("version");
					if (keyVersion.version < version) {
						keyVersion.version = version;
					}
					keyVersion.key = "ACTIVITY_VERSION";
				} else {
					activity = null;
				}

				if (activity != null) {
					if (TextUtils.equals(activity.status, "d")) {
						deletedActivities.add(activity);
					} else {
						activities.add(activity);
					}
				}
			}

			ApiClient.saveVersion(keyVersion);

			database.activityDao().insert(activities.toArray(new Activity[0]));
			database.activityDao().delete(deletedActivities.toArray(new Activity[0]));
		}
		JSONArray activityCategoryArray = response.optJSONArray("activity_categories");

		if (activityCategoryArray != null) {
			ArrayList<ActivityCategory> categories = new ArrayList<ActivityCategory>();
			ArrayList<ActivityCategory> deletedCategories = new ArrayList<ActivityCategory>();
			ChangeBatch keyVersion = new ChangeBatch(3);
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

			ApiClient.saveVersion(keyVersion);
			database.activityCategoryDao().insert(categories.toArray(new ActivityCategory[0]));
			database.activityCategoryDao().delete(deletedCategories.toArray(new ActivityCategory[0]));
		}
		JSONArray myActivitiesArray = response.optJSONArray("my_activities");
		if (myActivitiesArray != null) {

			for (int i = 0; i < myActivitiesArray.length(); i++) {
				final int activityId = myActivitiesArray.optInt(i);

				final j3.b_2 db = database.c.F();

				final ContentValues contentValues = new ContentValues();
				contentValues.put("registered", Integer.valueOf(1));

				db.A("Activity", 4, contentValues, "id = ?", new String[]{Strings.concat("", activityId)});
			}
		}
	}

	public final ArrayList<Activity> getActivities() {
		return this.database.activityDao().getAll();
	}

	public final ArrayList<ActivityCategory> getActivityCategories() {
		return this.database.activityCategoryDao().getAll();
	}

	public final Activity getActivity(int id) {
		return this.database.activityDao().getById(id);
	}

	public final ArrayList<Activity> getActivitiesByCategory(int categoryId) {
		return this.database.activityDao().getByCategory(categoryId);
	}

	public final ArrayList<Activity> getDeletedActivities() {
		return this.database.activityDao().getDeleted();
	}

	public final void registerForActivities(final int activityId, final ResultCallback<JSONObject> callback) {
		String query = AppConfig.get(MKApp.instance).apiUrl
				+ "/activity/register.json" + buildQuery();
		JSONObject jSONObject = new JSONObject();
		JSONArray jSONArray = new JSONArray();
		jSONArray.put(activityId);

		try {
			jSONObject.put("activities", jSONArray.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		post(query, jSONObject).e(new xe.e_2() {
			@Override
			public final void a(bf.g_2 call, IOException iOException) {
				ActivityManager.this.notifyFailure(callback);
			}

			@Override
			public final void b(bf.g_2 call, xe.y response) {
				ActivityManager activityManager = ActivityManager.this;
				JSONObject json = ApiClient.readJson(response);

				if (response.z) {
					ActivityManager.parseActivities(activityManager, json);
					activityManager.notifySuccess(callback, json);
				} else {
					ApiClient.handleError(response, json, callback, new RetryTask(this, activityId, callback, 1));
				}
			}
		});
	}

	public final bf.g_2 fetchActivities(ResultCallback callback) {
		bf.g_2 call = get(AppConfig.get(MKApp.instance).dataUrl + "/" + ApiClient.getConfigInt("ACTIVITY_CATEGORY_VERSION") + "/" + ApiClient.getConfigInt("ACTIVITY_VERSION")
				+ "/activities-integrated.json" + buildQuery());
		call.e(new ActivityRequestCallback(this, callback));

		return call;
	}


}
