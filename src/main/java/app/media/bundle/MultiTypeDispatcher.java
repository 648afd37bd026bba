/*
 * Implements many callback interfaces in one class. The typeId given at construction picks the
 * branch in apply, fromBundle and create, while the other callbacks ignore it. The class turns
 * transport-context cursor rows into context objects and parses thread entries from crash-report
 * JSON. It also rebuilds time points, live settings, thumb ratings and selection parameters from
 * base-36 keyed bundles, resets pooled search state, and creates pooled objects. The default
 * branch of apply consumes the cursor produced by the typeId 25 query in DispatchAdapter, so that
 * query's column order and this branch's column indices must change together.
 */
package app.media.bundle;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import async.Continuation;
import async.Task;
import check.Checks;
import crash.ReportList;
import crash.ThreadInfo;
import encoding.Encoding;
import event.EventRecord;
import extractor.DefaultExtractorSet;
import extractor.Extractor;
import extractor.ExtractorFactory;
import frame.FrameSource;
import function.Mapper;
import geometry.MutablePoint2D;
import graph.Graph;
import json.JsonEncoder;
import layout.LayoutState;
import lifecycle.Recyclable;
import model.Item;
import model.ValueHolder;
import node.Node;
import pool.ObjectFactory;
import pool.PooledRecord;
import pool.Resetter;
import priority.PriorityMapping;
import remote.RemoteClient;
import report.ReportParser;
import search.SearchState;
import sink.Sink;
import sink.SinkFactory;
import sinks.DefaultSink;
import store.EventStore;
import stream.StreamExtractor;
import tasks.TaskQueue;
import time.CalendarUtil;
import time.TimeEntry;
import transport.DefaultTransportContext;
import transport.TransportContext;
import util.Listeners;

// One class serving many callbacks; typeId selects the behaviour.
public final class MultiTypeDispatcher implements BundleConvertible.Creator, Listeners.Event,
        DefaultExtractorSet.ExtensionLoader.ConstructorSupplier, ExtractorFactory, Mapper, ObjectFactory, Resetter,
        TaskQueue.Job, SinkFactory, Recyclable, EventStore.Function, ReportParser.ObjectParser, Continuation {
   public final int typeId;

   public MultiTypeDispatcher(int typeId) {
      this.typeId = typeId;
   }

   @Override
   public final Constructor getFlacConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
      // Returns null when FlacLibrary.isAvailable does not return TRUE. If either class is absent,
      // Class.forName throws ClassNotFoundException to the caller. The returned constructor takes
      // a single int argument.
      int[] typeOrder = DefaultExtractorSet.TYPE_ORDER;
      // The FLAC extension is optional and only used when its native library is available.
      return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable").invoke(null)) ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(int.class) : null;
   }

   @Override
   public final Object apply(Object input) {
      switch(this.typeId) {
         case 8:
            return ((Item)input).getId();
         case 9:
            return ((ValueHolder)input).getValue();
         case 22:
            return ((TimeEntry)input).value;
         case 23: {
            Calendar calendar = (Calendar)input;
            // Normalizes the given calendar in place and returns the same instance, so the
            // caller's object changes too.
            CalendarUtil.normalize(calendar);
            return calendar;
         }
         default: {
            Cursor cursor = (Cursor)input;
            Encoding encoding = EventStore.ENCODING;
            ArrayList contexts = new ArrayList<>();

            // Starts from the cursor's current position; column 0, the id, is never read.
            while(cursor.moveToNext()) {
               DefaultTransportContext.Builder builder = TransportContext.builder();
               builder.setBackendName(cursor.getString(1));
               // Priority is stored as an int and mapped back through PriorityMapping.
               builder.setPriority(PriorityMapping.fromValue(cursor.getInt(2)));
               String extras = cursor.getString(3);
               // extras is stored as Base64 text, and flag 0 is Base64.DEFAULT. A null column
               // stays null instead of becoming an empty array.
               builder.extras = extras == null ? null : Base64.decode(extras, 0);
               contexts.add(builder.build());
            }

            return contexts;
         }
      }
   }

   @Override
   public final Sink createSink() {
      return new DefaultSink();
   }

   @Override
   public final Object parseRecord(JsonReader reader) throws IOException {
      JsonEncoder encoder = ReportParser.ENCODER;
      // Expects one JSON object. Unknown keys are skipped, and a repeated key keeps its last
      // value.
      reader.beginObject();
      String name = null;
      Integer importance = null;
      ReportList frames = null;

      while(reader.hasNext()) {
         String key = reader.nextName();
         switch (key) {
            case "frames": {
               ArrayList list = new ArrayList<>();
               // Each array element is parsed as a frame, in order; an empty array still counts as
               // present.
               reader.beginArray();

               while(reader.hasNext()) {
                  list.add(ReportParser.parseFrame(reader));
               }

               reader.endArray();
               frames = new ReportList<>(list);
               continue;
            }
            case "name":
               name = reader.nextString();
               if (name == null) {
                  throw new NullPointerException("Null name");
               }
               continue;
            case "importance":
               importance = reader.nextInt();
               continue;
            default:
               reader.skipValue();
               continue;
         }
      }

      reader.endObject();
      // Collects the names of absent required keys so that one exception lists them all. For an
      // object with name and frames but no importance, the message is "Missing required
      // properties: importance".
      String missing;
      if (name == null) {
         missing = " name";
      } else {
         missing = "";
      }

      if (importance == null) {
         missing = missing.concat(" importance");
      }

      if (frames == null) {
         missing = missing + " frames";
      }

      if (!missing.isEmpty()) {
         throw new IllegalStateException("Missing required properties:".concat(missing));
      }
      // importance is non-null here, because its absence threw above, so unboxing cannot fail.
      return new ThreadInfo(name, importance.intValue(), frames);
   }

   /**
    * Calls onChanged for every typeId.
    */
   @Override
   public final void invoke(Object listener) {
      ((Player.Listener)listener).onChanged();
   }

   public final Extractor[] createDefaultExtractors() {
      // Creates a new array and extractor on each call; createExtractors ignores uri and map and
      // returns this result.
      return new Extractor[]{new StreamExtractor()};
   }

   @Override
   public final BundleConvertible fromBundle(Bundle bundle) {
      switch(this.typeId) {
         case 0: {
            long time = bundle.getLong(Schedule.TimePoint.key(0));
            // count defaults to -1 when absent, while time and offset default to 0 and enabled
            // defaults to false.
            int count = bundle.getInt(Schedule.TimePoint.key(1), -1);
            ArrayList uriList = bundle.getParcelableArrayList(Schedule.TimePoint.key(2));
            int[] states = bundle.getIntArray(Schedule.TimePoint.key(3));
            long[] durations = bundle.getLongArray(Schedule.TimePoint.key(4));
            long offset = bundle.getLong(Schedule.TimePoint.key(5));
            boolean enabled = bundle.getBoolean(Schedule.TimePoint.key(6));
            Schedule.TimePoint timePoint;
            // Missing arrays are replaced by empty ones, so the TimePoint always receives non-null
            // arrays. The Uri list is copied into a new array.
            timePoint = new Schedule.TimePoint(time, count, states == null ? new int[0] : states,
                  uriList == null ? new Uri[0] : (Uri[])uriList.toArray(new Uri[0]),
                  durations == null ? new long[0] : durations, offset, enabled);
            return timePoint;
         }
         case 1:
            // All five values fall back to defaults when absent: the three longs to
            // -9223372036854775807 and the two floats to -3.4028235E38.
            return new MediaEntry.LiveSettings(bundle.getLong(MediaEntry.LiveSettings.key(0), -9223372036854775807L), bundle.getLong(MediaEntry.LiveSettings.key(1), -9223372036854775807L), bundle.getLong(MediaEntry.LiveSettings.key(2), -9223372036854775807L), bundle.getFloat(MediaEntry.LiveSettings.key(3), -3.4028235E38F), bundle.getFloat(MediaEntry.LiveSettings.key(4), -3.4028235E38F));
         case 3:
            // Key 0 must be 3. Key 1 says whether a rating was given, and only then is key 2 read,
            // so an unrated bundle yields new ThumbRating() whatever key 2 holds.
            Checks.checkArgument(bundle.getInt(ThumbRating.key(0), -1) == 3);
            return bundle.getBoolean(ThumbRating.key(1), false) ? new ThumbRating(bundle.getBoolean(ThumbRating.key(2), false)) : new ThumbRating();
         default: {
            SelectionParameters defaults = SelectionParameters.DEFAULT;
            // The Builder reads its own fields from the bundle; every typeId other than 0, 1 and 3
            // decodes SelectionParameters.
            SelectionParameters.Builder builder = new SelectionParameters.Builder(bundle);
            return new SelectionParameters(builder);
         }
      }
   }

   @Override
   public final Extractor[] createExtractors(Uri uri, Map map) {
      return this.createDefaultExtractors();
   }

   @Override
   public final void resetState(Object item) {
      // Returns the object to its starting values: no target, the point at -1,-1, bounds from 0 to
      // Double.MAX_VALUE, and radius -1.
      SearchState state = (SearchState)item;
      state.target = null;
      MutablePoint2D point = state.point;
      point.x = -1.0D;
      point.y = -1.0D;
      state.lowerBound = 0.0D;
      state.upperBound = Double.MAX_VALUE;

      // Loops over the length of candidates, so distances must be at least as long, or an
      // ArrayIndexOutOfBoundsException is thrown. The arrays are cleared, not reallocated.
      for(int i = 0; i < state.candidates.length; ++i) {
         state.candidates[i] = null;
         state.distances[i] = 0.0D;
      }

      state.radius = -1.0D;
   }

   @Override
   public final Object getErrorCode(Task task) {
      // Returns 403 for every task, whatever its state.
      Object client = RemoteClient.INSTANCE;
      return 403;
   }

   @Override
   public final Object create() {
      switch(this.typeId) {
         // Each call returns a new object. typeIds 13 to 16 all yield a PooledRecord, and any
         // unlisted value yields an EventRecord.
         case 10:
            return new Node();
         case 11:
            return new LayoutState();
         case 13:
            return new PooledRecord();
         case 14:
            return new PooledRecord();
         case 15:
            return new PooledRecord();
         case 16:
            return new PooledRecord();
         case 17:
            return new FrameSource.Frame();
         case 18:
            return new Graph();
         default:
            return new EventRecord();
      }
   }
}
