/*
 * Issues the admin and content requests of the app. Two GET loads (articles and user groups) hand
 * parsed JSON to a ResultCallback. Three uploads (article, photo, notification) are built as
 * multipart forms or as a JSON body. Every URL comes from the AppConfig of MKApp.instance, and the
 * secured calls put the current session key in the path, so a session must exist before any method
 * except loadArticles is called. Responses go through ApiManager.readJson. When response.z is true
 * the caller is notified; otherwise ApiManager.handleError receives a fallback object, which for
 * the three sends is a Runnable that calls the same send method again with the original arguments.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResultCallback;
import app.ui.dispatch.AppConfig;
import pl.elnobex.mkonferencja.MKApp;
import pl.elnobex.mkonferencja.admin.AdminPushActivity;
import java.util.Objects;

public final class AdminDataLoader extends ApiManager {
    public AdminDataLoader(Context context) {
        super(context);
    }

    public final void loadArticles(ResultCallback callback) {
        MKApp.Companion.getClass();
        // Uses contentUrl rather than apiUrl and appends ApiManager.getQuerySuffix; no session key
        // appears in this URL.
        get(AppConfig.get(MKApp.instance).apiUrl + "/0/2147483647/articles-integrated.json" + ApiManager.buildQuery()).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                // Any exception reported through a becomes a plain notifyFailure, and no detail
                // about the error reaches the callback.
                AdminDataLoader.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ApiManager manager = AdminDataLoader.this;
                JSONObject responseJson = ApiManager.readJson(response);
                // The parsed body reaches the callback unchanged through notifySuccess; when
                // response.z is false, the same body goes to handleError together with a
                // PrivacyPolicyFailureCallback.
                if (response.isSuccessful()) {
                    manager.notifySuccess(callback, responseJson);
                } else {
                    ApiManager.handleError(response, responseJson, callback, () -> loadArticles(callback));
                }
            }
        });
    }

    public final void loadUserGroups(ResultCallback<JSONObject> callback) {
        MKApp.Companion.getClass();
        String apiUrl = AppConfig.get(MKApp.instance).baseUrl;
        MKApp app = MKApp.instance;
        Objects.requireNonNull(app);
        // The session key sits in the path, so app.getSession() must hold a session before this
        // call.
        get(apiUrl + "/api/1/secured/user/" + app.getUserSession().slug + "/user-groups-for-backend.json").enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException e) {
                AdminDataLoader.this.notifyFailure(callback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                ApiManager manager = AdminDataLoader.this;
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    manager.notifySuccess(callback, responseJson);
                } else {
                    // The flow matches loadArticles, except that the fallback given to handleError
                    // is a PhotoCallback.
                    ApiManager.handleError(response, responseJson, callback, () -> loadUserGroups(callback));
                }
            }
        });
    }

    /**
     * Posts an article as a multipart form. Every numeric argument is sent as its decimal string,
     * so category 3 becomes "3". The photo part is added only when hasPhoto is true, and then
     * photoFile must be non-null because getName is called on it.
     */
    public final void sendArticle(boolean hasPhoto, File photoFile, String title, String message, int category, int push, int date, ResultCallback<JSONObject> callback) {
        MultipartBody.Builder form = new MultipartBody.Builder();
        form.setType(MultipartBody.FORM);
        form.addFormDataPart("device_type", "android");
        form.addFormDataPart("app_version", "2.0.11");
        form.addFormDataPart("category", "" + category);
        form.addFormDataPart("title", title);
        form.addFormDataPart("message", message);
        form.addFormDataPart("push", String.valueOf(push));
        form.addFormDataPart("date", String.valueOf(date));
        if (hasPhoto) {
            String name = photoFile.getName();
            // If the media type call throws IllegalArgumentException, mediaType stays null and the
            // photo part is still added without one.
            MediaType mediaType = null;
            try {
                mediaType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException ignored) {
            }
            form.addFormDataPart("photo", name, RequestBody.create(photoFile, mediaType));
        }
        MKApp.Companion.getClass();
        String apiUrl = AppConfig.get(MKApp.instance).baseUrl;
        MKApp app = MKApp.instance;
        Objects.requireNonNull(app);
        // ArticleSendHandle keeps every argument so that a failed response can rebuild an
        // identical request through SendArticleTask.
        postMultipart(apiUrl + "/api/1/admin/secured/" + app.getUserSession().slug + "/article.json", form)
                .enqueue(new ArticleSendHandle(hasPhoto, photoFile, title, message, category, push, date, callback));
    }

    /**
     * Uploads a photo or a video link. albumId is optional: any value below 0 omits the field,
     * while 0 and up are sent, so albumId 0 sends "0". Unlike sendArticle, the photo part depends
     * on photoFile.exists(), so photoFile must be non-null even for a link-only upload.
     */
    public final void sendPhoto(int uploadType, File photoFile, String title, String videoLink, int albumId, ResultCallback callback) {
        MultipartBody.Builder form = new MultipartBody.Builder();
        form.setType(MultipartBody.FORM);
        form.addFormDataPart("device_type", "android");
        form.addFormDataPart("app_version", "2.0.11");
        form.addFormDataPart("title", title);
        form.addFormDataPart("videoLink", videoLink);
        if (albumId > -1) {
            form.addFormDataPart("albumId", String.valueOf(albumId));
        }
        if (photoFile.exists()) {
            String name = photoFile.getName();
            MediaType mediaType = null;
            try {
                mediaType = MediaType.get("image/jpeg");
            } catch (IllegalArgumentException ignored) {
            }
            form.addFormDataPart("photo", name, RequestBody.create(photoFile, mediaType));
        }
        // 0 uploads through the admin endpoint, anything else as the current user
        String url;
        if (uploadType == 0) {
            StringBuilder builder = new StringBuilder();
            MKApp.Companion.getClass();
            StringBuilder prefix = builder.append(AppConfig.get(MKApp.instance).baseUrl).append("/api/1/admin/secured/");
            MKApp app = MKApp.instance;
            Objects.requireNonNull(app);
            url = prefix + app.getUserSession().slug + "/photo.json";
        } else {
            StringBuilder builder = new StringBuilder();
            MKApp.Companion.getClass();
            StringBuilder prefix = builder.append(AppConfig.get(MKApp.instance).baseUrl).append("/api/1/secured/user/");
            MKApp app = MKApp.instance;
            Objects.requireNonNull(app);
            url = prefix + app.getUserSession().slug + "/photo.json";
        }
        // PhotoSendHandle keeps uploadType, so a retry goes to the same endpoint as the first
        // attempt.
        postMultipart(url, form).enqueue(new PhotoSendHandle(uploadType, photoFile, title, videoLink, albumId, callback));
    }

    /**
     * Builds a JSON body from the default locale's texts plus any other locales. localizedTexts
     * must contain defaultLocale, because the result of get is dereferenced for title and message.
     */
    public final void sendNotification(HashMap<String, AdminPushActivity.LocalizedMessage> localizedTexts, String defaultLocale, boolean push, int date, JSONArray groups, JSONArray tags,
            ResultCallback<JSONObject> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("title", localizedTexts.get(defaultLocale).title);
            body.put("message", localizedTexts.get(defaultLocale).message);
            // date is sent only when positive, and push is sent as 1 or 0. groups and tags are
            // left out when they are null or empty.
            if (date > 0) {
                body.put("date", date);
            }
            body.put("push", push ? 1 : 0);
            if (groups != null && groups.length() > 0) {
                body.put("groups", groups);
            }
            if (tags != null && tags.length() > 0) {
                body.put("tags", tags);
            }
            JSONArray locales = new JSONArray();
            for (Map.Entry<String, AdminPushActivity.LocalizedMessage> entry : localizedTexts.entrySet()) {
                String key = entry.getKey();
                // A locale other than the default is added only if its title or its message is
                // non-empty. Example: with default "pl", an "en" entry with title "Hi" and an
                // empty message, and a "de" entry with both empty, locales becomes
                // [{lang:"en",title:"Hi",message:""}] and "de" is skipped.
                if (key.compareTo(defaultLocale) != 0) {
                    AdminPushActivity.LocalizedMessage value = entry.getValue();
                    String localeTitle = value.title;
                    if (localeTitle == null || localeTitle.length() <= 0) {
                        String localeMessage = value.message;
                        if (localeMessage == null || localeMessage.length() <= 0) {
                            continue;
                        }
                    }
                    JSONObject locale = new JSONObject();
                    locale.put("lang", key);
                    locale.put("title", value.title);
                    locale.put("message", value.message);
                    locales.put(locale);
                }
            }
            // An empty locales array is left out rather than sent.
            if (locales.length() > 0) {
                body.put("locales", locales);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MKApp.Companion.getClass();
        String apiUrl = AppConfig.get(MKApp.instance).baseUrl;
        MKApp app = MKApp.instance;
        Objects.requireNonNull(app);
        // Posted as a JSON body, not a multipart form; NotificationSendHandle keeps the original
        // arguments for a retry.
        post(apiUrl + "/api/1/admin/secured/" + app.getUserSession().slug + "/notification.json", body)
                .enqueue(new NotificationSendHandle(localizedTexts, defaultLocale, push, date, groups, tags, callback));
    }

    /**
     * Response handler for sendArticle. On success it calls notifyCompleted, so the callback
     * receives no response body, unlike the two load methods.
     */
    public final class ArticleSendHandle implements Callback {
        public final AdminDataLoader loader;
        /**
         * These fields copy the sendArticle arguments and are kept only so that a retry can call
         * sendArticle again with the same values.
         */
        private final boolean hasPhoto;
        private final File photoFile;
        private final String title;
        private final String message;
        private final int category;
        private final int push;
        private final int date;
        private final ResultCallback<JSONObject> callback;

        ArticleSendHandle(boolean hasPhoto, File photoFile, String title, String message, int category, int push, int date, ResultCallback<JSONObject> callback) {
            this.loader = AdminDataLoader.this;
            this.hasPhoto = hasPhoto;
            this.photoFile = photoFile;
            this.title = title;
            this.message = message;
            this.category = category;
            this.push = push;
            this.date = date;
            this.callback = callback;
        }

        @Override
        public final void onFailure(Call call, IOException e) {
            loader.notifyFailure(callback);
        }

        @Override
        public final void onResponse(Call call, Response response) {
            ApiManager manager = loader;
            JSONObject responseJson = ApiManager.readJson(response);
            if (response.isSuccessful()) {
                manager.notifyLoading(callback);
            } else {
                // SendArticleTask wraps this handle and the stored arguments; when run, it calls
                // sendArticle on loader with them.
                ApiManager.handleError(response, responseJson, callback,
                        new SendArticleTask(this, hasPhoto, photoFile, title, message, category, push, date, callback));
            }
        }
    }

    /**
     * Plays the same role as ArticleSendHandle for sendPhoto: notifyCompleted without a body on
     * success, and SendPhotoTask as the fallback.
     */
    public final class PhotoSendHandle implements Callback {
        public final AdminDataLoader loader;
        private final int uploadType;
        private final File photoFile;
        private final String title;
        private final String videoLink;
        private final int albumId;
        private final ResultCallback<JSONObject> callback;

        PhotoSendHandle(int uploadType, File photoFile, String title, String videoLink, int albumId, ResultCallback<JSONObject> callback) {
            this.loader = AdminDataLoader.this;
            this.uploadType = uploadType;
            this.photoFile = photoFile;
            this.title = title;
            this.videoLink = videoLink;
            this.albumId = albumId;
            this.callback = callback;
        }

        @Override
        public final void onFailure(Call call, IOException e) {
            loader.notifyFailure(callback);
        }

        @Override
        public final void onResponse(Call call, Response response) {
            ApiManager manager = loader;
            JSONObject responseJson = ApiManager.readJson(response);
            if (response.isSuccessful()) {
                manager.notifyLoading(callback);
            } else {
                ApiManager.handleError(response, responseJson, callback,
                        new DownloadTask(this, uploadType, photoFile, title, videoLink, albumId, callback));
            }
        }
    }

    /**
     * Response handler for sendNotification. localizedTexts is held as a raw HashMap, so its
     * element type is not checked when it is passed back to sendNotification.
     */
    public final class NotificationSendHandle implements Callback {
        public final AdminDataLoader loader;
        private final HashMap localizedTexts;
        private final String defaultLocale;
        private final boolean push;
        private final int date;
        private final JSONArray groups;
        private final JSONArray tags;
        private final ResultCallback<JSONObject> callback;

        NotificationSendHandle(HashMap localizedTexts, String defaultLocale, boolean push, int date, JSONArray groups, JSONArray tags, ResultCallback<JSONObject> callback) {
            this.loader = AdminDataLoader.this;
            this.localizedTexts = localizedTexts;
            this.defaultLocale = defaultLocale;
            this.push = push;
            this.date = date;
            this.groups = groups;
            this.tags = tags;
            this.callback = callback;
        }

        @Override
        public final void onFailure(Call call, IOException e) {
            loader.notifyFailure(callback);
        }

        @Override
        public final void onResponse(Call call, Response response) {
            ApiManager manager = loader;
            JSONObject responseJson = ApiManager.readJson(response);
            if (response.isSuccessful()) {
                manager.notifyLoading(callback);
            } else {
                // The retry runs sendNotification again, which rebuilds the JSON body from the
                // stored arguments rather than reusing the earlier body.
                ApiManager.handleError(response, responseJson, callback,
                        new SendNotificationTask(this, localizedTexts, defaultLocale, push, date, groups, tags, callback));
            }
        }
    }
}
