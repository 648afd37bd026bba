/*
 * Lets one object stand in for many callback interfaces, choosing behaviour by an int kind and
 * acting on a target cast to the type each method expects. It covers screen results and
 * pull-to-refresh reloads, tab labels, a LiveData observer, player listener events, suppliers and
 * a task continuation. It also covers a display refresh-rate listener, a comment sender and apply,
 * which either posts a gzip-compressed JSON upload over HTTP or clears dropped-event rows. Methods
 * shared by several kinds switch on kind, and the rest assume a single use. A target that does not
 * fit fails with ClassCastException when the method runs.
 */
package app.player;

import android.content.ClipData;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Display;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.base.BaseFragment;
import app.dialogs.AskQuestionDialog;
import app.fragments.AgendaFragment;
import app.fragments.ChatRoomArgs;
import app.fragments.GalleryFragment;
import app.fragments.GroupRankingFragment2;
import app.fragments.ParticipantsFragment;
import app.fragments.ProductListFragment;
import app.fragments.PushFragment;
import app.fragments.StreamsFragment;
import app.fragments.WallFragment;
import app.media.bundle.EntryList;
import app.media.bundle.FlagGroup;
import app.media.bundle.MediaPlayer;
import app.meetings.MeetingsFragment;
import app.model2.AgendaItem;
import app.ui.callbacks.AgendaQuestionCallback;

import buffers.ArraySpec;

import common.ValueSource;

import encoding.EncodingFailure;

import functions.Mapper;

import logging.TransportLog;

import mediautil.ListenerRegistry;
import mediautil.MediaLog;

import persistence.LocalEventStore;
import persistence.StoreOperation;

import pl.mkonferencja.digitaluniversity.R;
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity;
import pl.elnobex.mkonferencja.admin.AdminGalleryActivity;
import pl.elnobex.mkonferencja.manager.ConferenceApi;

import protocol.UploadResponse;

import runtime.Intrinsics;

import state.AgendaSharedState;

import supply.Suppliers;

import sync.SyncGuard;

import tasks.PendingTask;
import tasks.TaskContinuation;
import tasks.TaskSource;

import transport.CctBackend;

import video.FrameReleaseTimer;

import vision.ProcessorWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class ActivityResultListener implements ListenerRegistry.IterationFinishedEvent, ListenerRegistry.Event,
        FrameReleaseTimer.DisplayWatcher.Listener, Mapper, Suppliers.Source, ValueSource, SyncGuard.CriticalSection,
        LocalEventStore.Function, TaskContinuation, AskQuestionDialog.AskQuestionCallback, ActivityResultCallback,
        Observer, SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Chooses the branch in the methods that switch on it; the other methods ignore it.
     */
    public final int kind;
    /**
     * The object each callback acts on, cast to a type that depends on the method and kind.
     */
    public final Object target;

    public ActivityResultListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        // Kind 12 adds picked photos to the admin gallery, and kind 17 reloads pushes whatever the
        // result. Any other kind refreshes the wall, but only on Activity.RESULT_OK (-1).
        switch (kind) {
            case 12: {
                AdminGalleryActivity activity = (AdminGalleryActivity) target;
                ActivityResult result = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (result.getResultCode() == -1) {
                    ClipData data = null;
                    Intent intent = result.getData();
                    // Only a result whose intent carries ClipData is passed on; a result with no
                    // intent or no ClipData adds nothing.
                    if ((intent != null ? intent.getClipData() : null) != null) {
                        activity.addPhotos(intent != null ? intent.getClipData() : data);
                    }
                }
                return;
            }
            case 17: {
                PushFragment fragment = (PushFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            default: {
                BaseFragment fragment = (WallFragment) target;
                ActivityResult result = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (result.getResultCode() == -1) {
                    fragment.refreshContent();
                }
                return;
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Every throwable, including checked exceptions from the connection and the encoder, is
        // rethrown unchanged through sneakyThrow.
        try {
            int kind = this.kind;
            Object target = this.target;
            switch (kind) {
                case 6: {
                    CctBackend backend = (CctBackend) target;
                    CctBackend.HttpRequest request = (CctBackend.HttpRequest) obj;
                    URL url = request.url;
                    // 4 is Log.INFO, so the URL is logged only when info logging is enabled for
                    // the tag.
                    String tag = TransportLog.tag("CctTransportBackend");
                    if (Log.isLoggable(tag, 4)) {
                        Log.i(tag, String.format("Making request to: %s", url));
                    }
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms, and the read timeout comes from
                    // the backend. Redirects are not followed automatically, so the code below can
                    // hand the new location back to the caller.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.7"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    // The key header is added only when the request carries one.
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // The body is gzip-compressed while it is encoded, matching the
                    // Content-Encoding header set above. Closing the streams finishes compression
                    // before the response is read.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        backend.encoder.encode(request.body, new BufferedWriter(new OutputStreamWriter(stream)));
                    } catch (ConnectException | UnknownHostException e) {
                        // ConnectException and UnknownHostException are IOException subclasses, so
                        // Java requires them to be caught first. Failing to reach the host maps to
                        // 500, and any other write or encoding failure maps to 400.
                        TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new CctBackend.HttpResponse(500, null, 0L);
                    } catch (EncodingFailure | IOException e) {
                        TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new CctBackend.HttpResponse(400, null, 0L);
                    }
                    // An IOException while reading the status is not mapped to a code; it leaves
                    // through the outer catch.
                    int responseCode = connection.getResponseCode();
                    Integer code = responseCode;
                    String statusTag = TransportLog.tag("CctTransportBackend");
                    if (Log.isLoggable(statusTag, 4)) {
                        Log.i(statusTag, String.format("Status Code: %d", code));
                    }
                    TransportLog.debug("CctTransportBackend", "Content-Type: %s",
                            connection.getHeaderField("Content-Type"));
                    TransportLog.debug("CctTransportBackend", "Content-Encoding: %s",
                            connection.getHeaderField("Content-Encoding"));
                    // 301, 302 and 307 are returned with the Location header as the new URL. Any
                    // other code except 200 is returned with no URL and a wait of 0.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new CctBackend.HttpResponse(responseCode, null, 0L);
                        }
                        // The response is unzipped only when its Content-Encoding says gzip;
                        // otherwise the raw stream is parsed.
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            // Only nextRequestWaitMillis is kept from the parsed JSON, and it is
                            // returned with the 200 status.
                            long waitMillis = UploadResponse.fromJson(
                                    new BufferedReader(new InputStreamReader(stream))).nextRequestWaitMillis;
                            return new CctBackend.HttpResponse(responseCode, null, waitMillis);
                        }
                    }
                    String location = connection.getHeaderField("Location");
                    return new CctBackend.HttpResponse(responseCode, new URL(location), 0L);
                }
                default: {
                    LocalEventStore store = (LocalEventStore) target;
                    SQLiteDatabase database = (SQLiteDatabase) obj;
                    // Clears every dropped-event row, then stamps last_metrics_upload_ms with the
                    // store clock's time, both on the database the caller passes in.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime())
                            .execute();
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            // Kind 4 creates a new processor on each call. Every other kind returns a fresh
            // zero-filled int array whose length comes from the ArraySpec.
            case 4:
                return ((ProcessorWrapper.Factory) target).create();
            default:
                return new int[((ArraySpec) target).length];
        }
    }

    @Override
    public final void onChanged(Object obj) {
        BaseFragment fragment = (AgendaFragment) this.target;
        Boolean value = (Boolean) obj;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // areEqual treats null as not TRUE, so only an explicit TRUE refreshes the agenda. Setting
        // the shared flag back to FALSE afterwards stops the same signal from triggering a second
        // refresh.
        if (Intrinsics.areEqual(value, Boolean.TRUE)) {
            fragment.refreshContent();
            AgendaSharedState.Instance.get().setValue(Boolean.FALSE);
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Passes the stored entry list to each listener's onEntriesChanged.
        EntryList entries = (EntryList) this.target;
        ((MediaPlayer.Listener) obj).onEntriesChanged(entries);
    }

    @Override
    public final void invoke(Object obj, FlagGroup flags) {
        MediaPlayer.Listener listener = (MediaPlayer.Listener) obj;
        // Each listener gets its own Events object, built from the same flags.
        listener.onEvents(new MediaPlayer.Events(flags));
    }

    @Override
    public final Object execute() {
        // Returns whatever the stored operation yields; its exceptions are not handled here.
        return ((StoreOperation) this.target).perform();
    }

    public final void onDefaultDisplayChanged(Display display) {
        FrameReleaseTimer timer = (FrameReleaseTimer) this.target;
        if (display != null) {
            // The vsync period is one second in nanoseconds divided by the refresh rate, and the
            // offset is 80% of it. At 60 Hz the period truncates to 16666666 ns and the offset to
            // 13333332 ns.
            timer.vsyncOffsetNs = (timer.vsyncDurationNs = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            // Without a display, both values fall back to the unset marker rather than keeping
            // numbers from a previous display.
            MediaLog.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            timer.vsyncDurationNs = -9223372036854775807L;
            timer.vsyncOffsetNs = -9223372036854775807L;
        }
    }

    public final void sendComment(String comment) {
        AgendaDetailActivity activity = (AgendaDetailActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(comment, "comment");
        AgendaItem item = activity.agendaItem;
        // A missing agenda item sends the comment with id 0.
        int itemId = item != null ? item.id : 0;
        String string = activity.getString(R.string.sending);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.sending)");
        // The progress indicator is shown before the request starts; AgendaQuestionCallback
        // receives the outcome.
        activity.showProgress(string);
        new ConferenceApi(activity).addComment(itemId, comment, new AgendaQuestionCallback(activity));
    }

    @Override
    public final void onRefresh() {
        int kind = this.kind;
        Object target = this.target;
        // Each kind reloads one fragment's data; any kind other than 14, 15, 16, 18 and 19 is
        // treated as the streams fragment.
        switch (kind) {
            case 14: {
                ChatRoomArgs fragment = (ChatRoomArgs) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 15: {
                GalleryFragment fragment = (GalleryFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 16: {
                ParticipantsFragment fragment = (ParticipantsFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 18: {
                GroupRankingFragment2 fragment = (GroupRankingFragment2) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 19: {
                ProductListFragment fragment = (ProductListFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            default: {
                StreamsFragment fragment = (StreamsFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        MeetingsFragment fragment = (MeetingsFragment) this.target;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ArrayList days = fragment.days;
        Intrinsics.checkNotNullExpressionValue(new Date(((Number) days.get(position)).longValue()).toString(),
                "Date(days[position]).toString()");
        DateFormat dateFormat = fragment.dateFormat;
        // Unlike the time-slot tabs, a position past the end of days throws
        // IndexOutOfBoundsException here. A missing date format leaves the tab text null.
        tab.setText(dateFormat != null ? dateFormat.format(new Date(((Number) days.get(position)).longValue())) : null);
    }

    @Override
    public final Object then(PendingTask task) {
        TaskSource source = (TaskSource) this.target;
        // A success forwards the task's result, and a failure forwards its exception;
        // requireNonNull throws NullPointerException if a failed task carries none.
        if (task.isSuccessful()) {
            source.setResult(task.getResult());
        } else {
            Exception e = task.getException();
            Objects.requireNonNull(e);
            source.setException(e);
        }
        return null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call in apply, T is inferred as RuntimeException, so the unchecked cast throws
        // any throwable unchanged without a throws clause. The RuntimeException return type only
        // lets apply write throw before the call, so no return is needed after it.
        throw (T) thrown;
    }
}
