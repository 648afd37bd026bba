/*
 * Lets one object stand in for many single-method callback interfaces, built from an int kind and
 * a target object. Each interface method casts the target to the type it expects and acts on it.
 * The methods that several kinds share, onActivityResult and onRefresh, switch on kind to choose
 * the target type and the action. The other methods each assume one fixed use. An instance whose
 * target does not match the method later called through it fails with a ClassCastException when
 * that method runs.
 */
package app.player;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.binding.EventSwitcherBinding;
import app.binding.WebViewRefreshBinding;
import app.dialogs.SortDialog;
import app.fragments.BusinessCardFragment;
import app.fragments.ConferenceInfoFragment;
import app.fragments.EventEntry;
import app.fragments.GalleryFragment;
import app.fragments.HotelsFragment;
import app.fragments.NewsFragment;
import app.fragments.PartnersFragment;
import app.fragments.QuestionsFragment;
import app.fragments.SpeakersFragment;
import app.fragments.WebFragment;
import app.media.bundle.MediaPlayer;
import app.media.bundle.TrackFormat;
import app.meetings.MatchingFragment;
import app.meetings.MeetingsFragment;
import app.ui.clicks.Tooltip;

import collections.ListUtils;

import events.EventHub;

import extractor.ContainerExtractor;
import extractor.ExtractorProvider;

import mediautil.ListenerRegistry;

import parsing.SubtitleParser;

import persistence.LocalEventStore;

import pl.elnobex.mkonferencja.activities.EventSwitcherActivity;
import pl.elnobex.mkonferencja.meeting.MeetingTimeSlotsActivity;

import runtime.Intrinsics;

import subtitle.DecoderFactory;

import supply.Suppliers;

import tasks.PendingTask;
import tasks.TaskContinuation;

import text.SubtitleTextExtractor;

import vision.OcrDetector;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class ResultCallback implements ListenerRegistry.Event, ExtractorProvider, Suppliers.Source,
        NestedScrollView.OnScrollChangeListener, LocalEventStore.Function, TaskContinuation, EventHub.Listener,
        SortDialog.SortCallback, ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener,
        TabLayoutMediator.TabConfigurationStrategy {
    /**
     * Chooses the branch in onActivityResult and onRefresh; every other method ignores it.
     */
    public final int kind;
    /**
     * The object every callback acts on, cast to a different type per method and kind, so it must
     * match the kind given when the instance is built.
     */
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 9 and 19 pass the raw result to static handlers, kind 11 reloads the gallery
        // whatever the result, and every other kind is treated as the meetings screen.
        switch (kind) {
            case 9:
                BusinessCardFragment.onParticipantCreatorResult((BusinessCardFragment) target, (ActivityResult) obj);
                return;
            case 11: {
                GalleryFragment fragment = (GalleryFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 19:
                MatchingFragment.onInviteResult((MatchingFragment) target, (ActivityResult) obj);
                return;
            default: {
                MeetingsFragment fragment = (MeetingsFragment) target;
                ActivityResult result = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // -1 is Activity.RESULT_OK, so a cancelled screen leaves the meetings list as it
                // was.
                if (result.getResultCode() == -1) {
                    fragment.reloadMeetings();
                }
                return;
            }
        }
    }

    @Override
    public final Object apply(Object obj) {
        // The map comes from whoever built this instance and is filled in place; the return value
        // is always null, so callers read the grouped rows from their own map.
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        // Groups the metadata rows by event id
        while (cursor.moveToNext()) {
            // Column 0 holds the event id, and columns 1 and 2 the two metadata strings. Iteration
            // starts from the cursor's current position, and an empty cursor leaves the map
            // untouched.
            long eventId = cursor.getLong(0);
            // The long id is boxed to a Long key. The first row for an id creates its set, and
            // later rows with the same id add to that set.
            Set set = (Set) map.get(eventId);
            if (set == null) {
                set = new HashSet<>();
                map.put(eventId, set);
            }
            set.add(new LocalEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public final Object get() {
        OcrDetector detector = (OcrDetector) this.target;
        // Every call builds a new Session bound to the same detector; nothing is cached between
        // calls.
        return detector.new Session();
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Tooltip tooltip = (Tooltip) this.target;
        Intrinsics.checkNotNullParameter(tooltip, "this$0");
        Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
        View tooltipView = tooltip.tooltipView;
        // Shifting the tooltip by the negated scroll delta keeps it over the same content:
        // scrolling from y 100 to 140 gives a delta of 40, so translationY drops by 40.
        tooltipView.setTranslationY(tooltipView.getTranslationY() - (scrollY - oldScrollY));
        tooltipView.setTranslationX(tooltipView.getTranslationX() - (scrollX - oldScrollX));
    }

    @Override
    public final void invoke(Object obj) {
        PlaybackSnapshot snapshot = (PlaybackSnapshot) this.target;
        MediaPlayer.Listener listener = (MediaPlayer.Listener) obj;
        boolean playWhenReady = snapshot.playWhenReady;
        // Passes the snapshot's playback state and playWhenReady flag to each listener the
        // registry hands in.
        listener.onStateChanged(snapshot.playbackState, playWhenReady);
    }

    /**
     * Always returns a one-element array; the format decides whether that element decodes the
     * subtitles or only stands in for an unsupported track.
     */
    public final ContainerExtractor[] createExtractors() {
        TrackFormat format = (TrackFormat) this.target;
        ContainerExtractor[] extractors = new ContainerExtractor[1];
        DecoderFactory factory = DecoderFactory.DEFAULT;
        // The default factory is asked about the format first, so createDecoder is called only for
        // formats it reports as supported.
        extractors[0] = factory.supportsFormat(format)
                ? new SubtitleTextExtractor(factory.createDecoder(format), format)
                : new SubtitleParser.UnsupportedExtractor(format);
        return extractors;
    }

    public final void refreshAdapterItems() {
        EventSwitcherActivity activity = (EventSwitcherActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        EventSwitcherBinding binding = activity.binding;
        EventSwitcherActivity.EventAdapter eventAdapter = null;
        // A binding that was never set raises the uninitialized-property exception instead of
        // being skipped; the throw null only ends the branch.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        RecyclerView.Adapter adapter = binding.recyclerView.getAdapter();
        // An adapter of any other type, or no adapter, leaves eventAdapter null and the loop is
        // skipped.
        if (adapter instanceof EventSwitcherActivity.EventAdapter) {
            eventAdapter = (EventSwitcherActivity.EventAdapter) adapter;
        }
        if (eventAdapter != null) {
            for (EventEntry entry : (ArrayList<EventEntry>) eventAdapter.items) {
                // Each entry refreshes itself; the adapter is not notified of changes here.
                entry.refresh();
            }
        }
    }

    @Override
    public final ContainerExtractor[] createExtractors(Uri uri, Map map) {
        // The URI and the header map are ignored, so every source gets the same extractor choice,
        // based only on the stored format.
        return createExtractors();
    }

    @Override
    public final void onRefresh() {
        int kind = this.kind;
        Object target = this.target;
        // Kinds 10 and 12 to 16 each reload one fragment's data; any other kind is treated as a
        // web page refresh.
        switch (kind) {
            case 10: {
                ConferenceInfoFragment fragment = (ConferenceInfoFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 12: {
                HotelsFragment fragment = (HotelsFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 13: {
                QuestionsFragment fragment = (QuestionsFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 14: {
                NewsFragment fragment = (NewsFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 15: {
                PartnersFragment fragment = (PartnersFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            case 16: {
                SpeakersFragment fragment = (SpeakersFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.reloadData();
                return;
            }
            default: {
                WebFragment fragment = (WebFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                WebViewRefreshBinding binding = fragment.binding;
                // With no binding or no WebView the refresh does nothing, and a null url loads the
                // empty string.
                if (binding != null) {
                    WebView webView = binding.webView;
                    if (webView != null) {
                        String url = fragment.url;
                        webView.loadUrl(url == null ? "" : url);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        MeetingTimeSlotsActivity activity = (MeetingTimeSlotsActivity) this.target;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A position past the end of days yields null instead of throwing, which falls back to
        // time 0, the start of the epoch.
        Long day = (Long) ListUtils.getOrNull(position, activity.days);
        long time = day != null ? day.longValue() : 0L;
        DateFormat dateFormat = activity.dateFormat;
        // The date format must be set before tabs are configured; a null one throws here.
        Intrinsics.checkNotNull(dateFormat);
        tab.setText(dateFormat.format(new Date(time)));
    }

    @Override
    public final Object then(PendingTask task) {
        CountDownLatch latch = (CountDownLatch) this.target;
        // Counts down on every completion, successful or failed, because the task is never
        // inspected. A thread waiting on the latch is released once the count reaches zero.
        latch.countDown();
        return null;
    }
}
