/*
 * Implements many unrelated callback interfaces in one class, and the typeId chosen at
 * construction decides which branch each callback takes. apply maps items, database handles and
 * cursors to keys, lists, flags and ids, or encodes a crash report as UTF-8 JSON bytes. fromBundle
 * rebuilds schedules, clip settings, star ratings, track overrides, track group lists and
 * selection overrides from bundles keyed by base-36 indices. create hands out fresh pooled
 * objects. Callbacks that have no switch, such as createSink or getCodecRank, behave the same for
 * every instance. Each instance must be used through the interface its typeId fits, because every
 * default branch casts its input unchecked.
 */
package app.media.bundle;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonReader;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import check.Checks;
import codec.CodecInfo;
import codec.CodecSelector;
import collect.IntArrays;
import container.ContainerExtractor;
import crash.CrashReport;
import document.Document;
import encoding.Encoding;
import encoding.Transformer;
import extractor.Extractor;
import extractor.ExtractorFactory;
import function.Mapper;
import json.JsonEncoder;
import listener.PlaybackListener;
import model.Item;
import pool.ObjectFactory;
import pool.PooledBuffer;
import query.Query;
import report.ReportParser;
import search.SearchState;
import selection.TrackSelector;
import session.SessionManager;
import sink.Sink;
import sink.SinkFactory;
import sinks.BufferedSink;
import source.TrackGroupList;
import store.EventStore;
import tasks.TaskQueue;
import util.BundleLists;
import util.Listeners;

// One class serving many callbacks; typeId selects the behaviour.
public final class DispatchAdapter implements BundleConvertible.Creator, SessionManager.Callback, CodecSelector.Scorer,
        ExtractorFactory, Mapper, ObjectFactory, TaskQueue.Job, SinkFactory, EventStore.Function,
        ReportParser.ObjectParser, Transformer, Listeners.Event {
    /**
     * Fixed for the lifetime of the instance; a value that a switch does not list falls to that
     * switch's default branch.
     */
    public final int typeId;

    public DispatchAdapter(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public void clearState() {
    }

    @Override
    public Object apply(Object input) {
        int typeId = this.typeId;
        switch (typeId) {
            case 16:
                return ((Item) input).getKey();
            case 25: {
                SQLiteDatabase database = (SQLiteDatabase) input;
                Encoding encoding = EventStore.ENCODING;
                // Lists each transport context that at least one event refers to. distinct removes
                // the repeated rows the join produces when a context has several events.
                // MultiTypeDispatcher(24) then turns the rows into context objects, reading
                // columns 1 to 3.
                return (List) EventStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]), new MultiTypeDispatcher(24));
            }
            case 26: {
                Cursor cursor = (Cursor) input;
                Encoding encoding = EventStore.ENCODING;
                // True when the query matched any row; the cursor position is not moved.
                return cursor.getCount() > 0;
            }
            case 27: {
                Cursor cursor = (Cursor) input;
                Encoding encoding = EventStore.ENCODING;
                // Reads column 0 of the next row, or returns null when no row is left, so an empty
                // result maps to null rather than to zero.
                return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
            }
            default: {
                // Every typeId other than 16 and 25 to 27 lands here, and its input must be a
                // CrashReport.
                CrashReport report = (CrashReport) input;
                JsonEncoder encoder = ReportParser.ENCODER;
                StringWriter writer = new StringWriter();
                try {
                    encoder.encode(report, writer);
                } catch (IOException e) {
                    // ignored
                }
                // If encoding throws IOException, the text written before the failure is still
                // returned as bytes.
                return writer.toString().getBytes(Charset.forName("UTF-8"));
            }
        }
    }

    @Override
    public Sink createSink() {
        return new BufferedSink();
    }

    @Override
    public Object parseRecord(JsonReader reader) throws IOException {
        return ReportParser.parseValue(reader);
    }

    @Override
    public void invoke(Object listener) {
        // typeId 0 calls onPrimaryEvent. Any other value, including the 1 set by the
        // three-argument constructor, calls onSecondaryEvent.
        switch (typeId) {
            case 0:
                ((PlaybackListener) listener).onPrimaryEvent();
                return;
            default:
                ((PlaybackListener) listener).onSecondaryEvent();
                return;
        }
    }

    @Override
    public int getCodecRank(Object codecInfo) {
        CodecInfo info = (CodecInfo) codecInfo;
        Pattern pattern = CodecSelector.PATTERN;
        // Codec names starting with OMX.google rank 1 and all others rank 0, so only that prefix
        // is preferred when the selector orders codecs by rank.
        return info.name.startsWith("OMX.google") ? 1 : 0;
    }

    public Extractor[] defaultExtractors() {
        // Builds a new array and extractor on every call, so callers never share extractor
        // instances.
        return new Extractor[]{new ContainerExtractor()};
    }

    @Override
    public BundleConvertible fromBundle(Bundle bundle) {
        GroupCreator groupCreator = TrackGroup.CREATOR;
        switch (typeId) {
            case 0: {
                // A missing list yields an empty array; each element is itself a bundle decoded by
                // the TimePoint creator.
                ArrayList timePointsBundle = bundle.getParcelableArrayList(Schedule.key(1));
                Schedule.TimePoint[] timePoints;
                if (timePointsBundle == null) {
                    timePoints = new Schedule.TimePoint[0];
                } else {
                    timePoints = new Schedule.TimePoint[timePointsBundle.size()];
                    for (int i = 0; i < timePointsBundle.size(); i++) {
                        timePoints[i] = (Schedule.TimePoint) Schedule.TimePoint.CREATOR.fromBundle((Bundle) timePointsBundle.get(i));
                    }
                }
                // Absent keys fall back to 0 for key 2, to -9223372036854775807 for key 3, and to
                // 0 for key 4, because getInt defaults to zero.
                long durationUs = bundle.getLong(Schedule.key(2), 0L);
                long discontinuitySequence = bundle.getLong(Schedule.key(3), -9223372036854775807L);
                int discontinuitySequence1 = bundle.getInt(Schedule.key(4));
                return new Schedule(null, timePoints, durationUs, discontinuitySequence, discontinuitySequence1);
            }
            case 2: {
                MediaEntry.ClipSettings.Builder builder = new MediaEntry.ClipSettings.Builder();
                long startPositionMs = bundle.getLong(MediaEntry.ClipSettings.key(0), 0L);
                // Rejects negative start positions; an absent key reads as 0 and passes.
                Checks.checkArgument(startPositionMs >= 0L);
                builder.startPositionMs = startPositionMs;
                long endPositionMs = bundle.getLong(MediaEntry.ClipSettings.key(1), Long.MIN_VALUE);
                // Long.MIN_VALUE is the default for an absent key and passes the check. Any other
                // value must be non-negative, so -5 fails while 0 passes.
                Checks.checkArgument(endPositionMs == Long.MIN_VALUE || endPositionMs >= 0L);
                builder.endPositionMs = endPositionMs;
                builder.relativeToLive = bundle.getBoolean(MediaEntry.ClipSettings.key(2), false);
                builder.relativeToDefault = bundle.getBoolean(MediaEntry.ClipSettings.key(3), false);
                builder.strict = bundle.getBoolean(MediaEntry.ClipSettings.key(4), false);
                return new MediaEntry.ClipProperties(builder);
            }
            case 4: {
                // Key 0 must hold 2, so a bundle written for another rating kind, such as one
                // holding 3, fails here instead of being misread.
                Checks.checkArgument(bundle.getInt(StarRating.key(0), -1) == 2);
                int maxStars = bundle.getInt(StarRating.key(1), 5);
                float starRating = bundle.getFloat(StarRating.key(2), -1.0F);
                // -1 marks an absent rating. A bundle with only maxStars 4 gives new
                // StarRating(4), while one with rating 2.5 gives new StarRating(4, 2.5).
                return starRating == -1.0F ? new StarRating(maxStars) : new StarRating(maxStars, starRating);
            }
            case 5: {
                // These are the same base-36 keys the key helpers produce: "0" for the group and
                // "1" for the indices. Both must be present, or requireNonNull throws.
                Bundle groupBundle = bundle.getBundle(Integer.toString(0, 36));
                Objects.requireNonNull(groupBundle);
                TrackGroup group = (TrackGroup) groupCreator.fromBundle(groupBundle);
                int[] trackIndices = bundle.getIntArray(Integer.toString(1, 36));
                Objects.requireNonNull(trackIndices);
                // An empty index array becomes the shared empty list; otherwise the list wraps the
                // whole array, from index 0 to its length.
                return new TrackOverride(group,
                        trackIndices.length == 0 ? Collections.emptyList()
                        : new IntArrays.AsList(0, trackIndices.length, trackIndices));
            }
            case 10: {
                TrackGroupList empty = TrackGroupList.EMPTY;
                ArrayList groupBundles = bundle.getParcelableArrayList(Integer.toString(0, 36));
                // A bundle without the group list decodes to a new empty list rather than failing.
                return groupBundles == null ? new TrackGroupList()
                        : new TrackGroupList((TrackGroup[]) BundleLists.fromBundleList(groupCreator, groupBundles).toArray(new TrackGroup[0]));
            }
            default: {
                // Group index and type default to -1, so a bundle missing either key fails the
                // check below. A missing track array throws NullPointerException.
                int groupIndex = bundle.getInt(TrackSelector.SelectionOverride.key(0), -1);
                int[] tracks = bundle.getIntArray(TrackSelector.SelectionOverride.key(1));
                int overrideType = bundle.getInt(TrackSelector.SelectionOverride.key(2), -1);
                Checks.checkArgument(groupIndex >= 0 && overrideType >= 0);
                Objects.requireNonNull(tracks);
                return new TrackSelector.SelectionOverride(groupIndex, overrideType, tracks);
            }
        }
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Ignores the uri and the map, returning the same default set for every input.
        return this.defaultExtractors();
    }

    public DispatchAdapter(PlaybackListener.Context context, int index, boolean flag) {
        // Fixes typeId at 0, so invoke calls onPrimaryEvent; the arguments are not stored.
        this.typeId = 0;
    }

    @Override
    public Object create() {
        // Each call returns a new object, and typeIds other than 17 to 19 produce a Document.
        switch (typeId) {
            case 17:
                return new Query();
            case 18:
                // A SearchState made here is the type that MultiTypeDispatcher.resetState returns
                // to its initial values.
                return new SearchState();
            case 19:
                return new PooledBuffer();
            default:
                return new Document();
        }
    }

    public DispatchAdapter(PlaybackListener.Context context, boolean flag, int index) {
        // Fixes typeId at 1, so invoke calls onSecondaryEvent.
        this.typeId = 1;
    }
}
