/*
 * Collects unrelated static helpers: HTTP method checks and duration text for logging, date
 * comparisons in the default calendar, primitive binary searches, an in-place matrix reflection
 * step, and view animations that run ObjectAnimators with start and end callbacks. The class also
 * implements f_2 and h0_2 with fixed answers. It keeps shared static state, notably
 * bitmapDescriptorFactory, which toBitmapDescriptor reads and which must be assigned before that
 * call. The animation helpers take a bit mask in which each set bit replaces a parameter with its
 * default, so callers pass placeholder values for masked arguments. Apart from those statics the
 * methods hold no state and can be called in any order.
 */
package app.util;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;


import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageButton;

import okhttp3.Call;

import com.google.android.material.card.MaterialCardView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.media3.common.C;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.source.SampleStream;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.ejml.data.DMatrixRMaj;

import kotlinx.coroutines.CancellableContinuationImpl;
import okhttp3.Response;


import app.util.callbacks.AnimationActionListener;
import app.util.callbacks.AnimationCallbackListener;
import app.util.callbacks.AnimationHookListener;
import app.util.callbacks.AnimationSignalListener;
import app.util.callbacks.AnimationTriggerListener;
import app.util.callbacks.CallCancelHandler;
import app.util.callbacks.CallContinuationResumer;
import app.util.callbacks.DummyAction;
import app.util.callbacks.HollowAction;
import app.util.callbacks.IdleAction;
import app.util.callbacks.PassAction;
import app.util.callbacks.QuietAction;
import app.util.callbacks.SkipAction;
import app.util.callbacks.StillAction;
import app.util.callbacks.StubAction;
import app.util.callbacks.UnusedAction;
import app.util.callbacks.VacantAction;

public final class DateUtils implements SampleStream {
    public static Boolean cachedBoolean = null;
    public static Context appContext = null;
    /**
     * Read by toBitmapDescriptor, which passes it to t9.d.s with a not-initialized message, so it
     * must be assigned before any bitmap is converted.
     */
    public static BitmapDescriptorFactory bitmapDescriptorFactory = null;
    public static DateUtils instance = null;

    /**
     * Fixed answer for the implemented interface: always true.
     */
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void maybeThrowError() {
    }

    /**
     * Ignores position and always returns 0.
     */
    @Override
    public final int skipData(long position) {
        return 0;
    }

    /**
     * Ignores holder and flags; always sets buffer.m to 4 and returns -4.
     */
    @Override
    public int readData(FormatHolder holder, DecoderInputBuffer buffer, int flags) {
        buffer.setFlags(C.BUFFER_FLAG_END_OF_STREAM);
        return -4;
    }

    /**
     * Every method other than GET and HEAD counts, so "POST", "PUT" or an unknown verb returns
     * true; the result is false only when i_2.a matches one of those two names.
     */
    public static final boolean isUnsafeHttpMethod(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        return (Intrinsics.areEqual(method, "GET") || Intrinsics.areEqual(method, "HEAD")) ? false : true;
    }

    public static final void logTask(Logger logger, Task task, TaskQueue queue, String message) {
        String queueName = queue.toString();
        // Left-justifies the message in a 22-character field so the task names line up: a
        // 9-character label such as "scheduled" gains 13 trailing spaces, and longer labels are
        // not cut.
        String paddedMessage = String.format("%-22s", Arrays.copyOf(new Object[]{message}, 1));
        Intrinsics.checkNotNullExpressionValue(paddedMessage, "format(format, *args)");
        // Logged at FINE, so it appears only when the logger's level admits FINE records.
        logger.fine(queueName + " " + paddedMessage + ": " + task.getName());
    }

    public static final Object awaitWithStack(Call call, Continuation<? super Response> sendquizstartedcontinuation) {
        // Built on the calling thread before the call starts, so its stack trace records this call
        // site; it is handed to CallContinuationResumer together with the continuation.
        IOException ioException = new IOException();
        StackTraceElement[] stackTrace = ioException.getStackTrace();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "stackTrace");
        int length = ioException.getStackTrace().length;
        if (length > stackTrace.length) throw new IndexOutOfBoundsException("toIndex (" + length + ") is greater than size (" + stackTrace.length + ").");
        // Drops frame 0, the frame of this method itself, so the saved trace begins at the caller.
        Object[] copyOfRange = Arrays.copyOfRange(stackTrace, 1, length);
        Intrinsics.checkNotNullExpressionValue(copyOfRange, "copyOfRange(this, fromIndex, toIndex)");
        ioException.setStackTrace((StackTraceElement[]) copyOfRange);
        CancellableContinuationImpl<Response> continuation = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(sendquizstartedcontinuation), 1);
        // r() runs before call.e hands the call a CallContinuationResumer; t then attaches a
        // CallCancelHandler holding the same call, and q() supplies the return value.
        continuation.initCancellability();
        call.enqueue(new CallContinuationResumer(continuation, ioException));
        continuation.invokeOnCancellation(new CallCancelHandler(call));
        return continuation.getResult();
    }

    /**
     * Searches the first size elements of an ascending array and returns the index of a match, or
     * the bitwise complement of the insertion point, so a negative result always means not found.
     * Example: array {1,3,5}, value 4: mid 1 holds 3 so low becomes 2, mid 2 holds 5 so high
     * becomes 1, the loop ends and ~2 = -3 is returned, from which ~(-3) recovers insertion index
     * 2. With size 0 the result is ~0 = -1.
     */
    public static int binarySearchInts(int size, int value, int[] array) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // Addition binds tighter than >>>, so this is (low + high) >>> 1, which stays correct
            // even if the sum overflows int.
            int mid = low + high >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * Same search as binarySearchInts over longs, with the parameters in a different order; among
     * equal entries it returns whichever one the halving reaches first.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = low + high >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
                continue;
            }
            if (midValue <= value) {
                return mid;
            }
            high = mid - 1;
        }
        return ~low;
    }

    /**
     * Writes the simple class name, '{' and the identity hash in hex, e.g. Foo{1b6d3586; no
     * closing brace is appended here, and null is written as the text null.
     */
    public static void appendShortIdentity(Object obj, StringBuilder sb) {
        if (obj == null) {
            sb.append("null");
            return;
        }
        String simpleName = obj.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the full binary name is cut after its
        // last '.' (char 46), turning a.b.Outer$1 into Outer$1.
        if (simpleName.length() <= 0) {
            simpleName = obj.getClass().getName();
            int lastIndexOf = simpleName.lastIndexOf(46);
            if (lastIndexOf > 0) {
                simpleName = simpleName.substring(lastIndexOf + 1);
            }
        }
        sb.append(simpleName);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(obj)));
    }

    /**
     * Divides values[start..end) in place by divisor and returns the norm of the scaled entries,
     * carrying the sign of the first scaled entry. Example: {3, 4} with divisor 1 returns 5, and
     * {-3, 4} returns -5.
     */
    public static double normalizeVector(int start, int end, double[] values, double divisor) {
        double sumOfSquares = 0.0d;
        for (int index = start; index < end; index++) {
            double scaled = values[index] / divisor;
            values[index] = scaled;
            sumOfSquares += scaled * scaled;
        }
        double sqrt = Math.sqrt(sumOfSquares);
        return values[start] < 0.0d ? -sqrt : sqrt;
    }

    /**
     * Applies (I - gamma·v·vᵀ) in place to the block of rows startRow..endRow-1 from column
     * startCol onward: temp becomes vᵀA over that block, is scaled by gamma, then each row
     * subtracts v[row]·temp. matrix.o serves as both row stride and column bound for the row-major
     * data matrix.m; temp needs at least matrix.o entries and is overwritten.
     */
    public static void rank1Update(DMatrixRMaj matrix, double[] vector, double gamma, int startCol, int startRow, int endRow, double[] temp) {
        for (int col = startCol; col < matrix.numCols; col++) {
            // The first row initialises temp rather than adding to it, so temp needs no clearing
            // beforehand.
            temp[col] = vector[startRow] * matrix.data[(matrix.numCols * startRow) + col];
        }
        for (int row = startRow + 1; row < endRow; row++) {
            int rowOffset = matrix.numCols * row;
            int index = rowOffset + startCol;
            double factor = vector[row];
            for (int col = startCol; col < matrix.numCols; col++) {
                temp[col] = temp[col] + (matrix.data[index] * factor);
                index++;
            }
        }
        for (int col = startCol; col < matrix.numCols; col++) {
            temp[col] = temp[col] * gamma;
        }
        int numCols = matrix.numCols;
        // temp must be complete before any row changes, which is why the subtraction runs as a
        // separate pass after the accumulation.
        for (int row = startRow; row < endRow; row++) {
            double factor = vector[row];
            int index = (row * numCols) + startCol;
            for (int col = startCol; col < matrix.numCols; col++) {
                double[] data = matrix.data;
                data[index] = data[index] - (temp[col] * factor);
                index++;
            }
        }
    }

    public DateUtils() {
    }

    /**
     * Mask bit 1 replaces duration with 300 ms, bit 4 supplies IdleAction as the start callback
     * and bit 8 replaces noArgAction with QuietAction; a mask of 13 takes all three defaults.
     * Fades from the current alpha to 1, so an opaque view shows no change, and a null view does
     * nothing.
     */
    public static void fadeIn$default(View view, int duration, Function0<Unit> noArgAction, int mask) {
        if ((mask & 1) != 0) {
            duration = 300;
        }
        IdleAction idleAction;
        if ((mask & 4) != 0) {
            idleAction = IdleAction.INSTANCE;
        } else {
            idleAction = null;
        }
        if ((mask & 8) != 0) {
            noArgAction = QuietAction.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(idleAction, "onStart");
        Intrinsics.checkNotNullParameter(noArgAction, "onEnd");
        if (view != null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 1.0f});
            alpha.setDuration(duration);
            alpha.setStartDelay(0L);
            alpha.start();
            alpha.addListener(new AnimationActionListener(idleAction, noArgAction));
        }
    }

    /**
     * There is no duration parameter: mask bit 1 gives 300 ms and otherwise the duration is 0, so
     * the view goes straight to transparent. Bit 4 supplies StillAction as onStart and bit 8 swaps
     * in DummyAction as onEnd.
     */
    public static void fadeOut$default(View view, Function0<Unit> noArgAction, int mask) {
        int duration = (mask & 1) != 0 ? 300 : 0;
        StillAction stillAction;
        if ((mask & 4) != 0) {
            stillAction = StillAction.INSTANCE;
        } else {
            stillAction = null;
        }
        if ((mask & 8) != 0) {
            noArgAction = DummyAction.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(stillAction, "onStart");
        Intrinsics.checkNotNullParameter(noArgAction, "onEnd");
        if (view != null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{view.getAlpha(), 0.0f});
            alpha.setDuration(duration);
            alpha.setStartDelay(0L);
            alpha.start();
            alpha.addListener(new AnimationCallbackListener(stillAction, noArgAction));
        }
    }

    /**
     * Takes no mask: dims the button from its current alpha to 0.5 over 700 ms after a 300 ms
     * delay, with VacantAction and UnusedAction as callbacks.
     */
    public static void pulseAlpha$default(ImageButton imageButton) {
        VacantAction vacantAction = VacantAction.INSTANCE;
        UnusedAction unusedAction = UnusedAction.INSTANCE;
        if (imageButton != null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(imageButton, "alpha", new float[]{imageButton.getAlpha(), 0.5f});
            alpha.setDuration(700L);
            alpha.setStartDelay(300L);
            alpha.start();
            alpha.addListener(new AnimationHookListener(vacantAction, unusedAction));
        }
    }

    /**
     * hideCardAlphaAction is the end callback unless mask bit 8 replaces it with HollowAction; bit
     * 4 supplies StubAction as onStart.
     */
    public static void animateTranslationY$default(MaterialCardView materialCardView, float targetY, Function0<Unit> hideCardAlphaAction, int mask) {
        Function0<Unit> noArgAction = hideCardAlphaAction;
        StubAction stubAction;
        if ((mask & 4) != 0) {
            stubAction = StubAction.INSTANCE;
        } else {
            stubAction = null;
        }
        if ((mask & 8) != 0) {
            noArgAction = HollowAction.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(stubAction, "onStart");
        Intrinsics.checkNotNullParameter(noArgAction, "onEnd");
        if (materialCardView != null) {
            // Given a single value, ObjectAnimator takes the current translationY as the start, so
            // the card slides from wherever it is to targetY over 500 ms.
            ObjectAnimator translationY = ObjectAnimator.ofFloat(materialCardView, "translationY", new float[]{targetY});
            translationY.setDuration(500L);
            translationY.start();
            translationY.addListener(new AnimationTriggerListener(stubAction, noArgAction));
        }
    }

    /**
     * Mask bits 8 and 16 select PassAction as onStart and SkipAction as onEnd; both axes animate
     * from their current scale over 200 ms.
     */
    public static void animateScale$default(View view, float targetScaleX, float targetScaleY, Function0<Unit> noArgAction, int mask) {
        PassAction passAction = null;
        if ((mask & 8) != 0) {
            passAction = PassAction.INSTANCE;
        }
        if ((mask & 16) != 0) {
            noArgAction = SkipAction.INSTANCE;
        }
        Intrinsics.checkNotNullParameter(passAction, "onStart");
        Intrinsics.checkNotNullParameter(noArgAction, "onEnd");
        if (view != null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{view.getScaleX(), targetScaleX});
            scaleX.setDuration(200L);
            scaleX.start();
            // Only the scaleX animator gets the listener, so the callbacks fire once per call
            // although two animators run side by side.
            scaleX.addListener(new AnimationSignalListener(passAction, noArgAction));
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{view.getScaleY(), targetScaleY});
            scaleY.setDuration(200L);
            scaleY.start();
        }
    }

    // Plain calls of the animations above, with their defaults: 300 ms fades, no-op callbacks.
    public static void fadeIn(View view) {
        fadeIn$default(view, 0, null, 13);
    }

    public static void fadeOut(View view) {
        fadeOut$default(view, null, 13);
    }

    public static void fadeOut(View view, Function0<Unit> onEnd) {
        fadeOut$default(view, onEnd, 5);
    }

    public static void fadeIn(View view, Function0<Unit> onEnd) {
        fadeIn$default(view, 0, onEnd, 5);
    }

    public static void animateScale(View view, float targetScaleX, float targetScaleY) {
        animateScale$default(view, targetScaleX, targetScaleY, null, 24);
    }

    public static void animateScale(View view, float targetScaleX, float targetScaleY, Function0<Unit> onEnd) {
        animateScale$default(view, targetScaleX, targetScaleY, onEnd, onEnd == null ? 24 : 8);
    }

    public static void pulseAlpha(ImageButton imageButton) {
        pulseAlpha$default(imageButton);
    }

    /** Slides the card to targetY over 500 ms, then runs onEnd. */
    public static void animateTranslationY(MaterialCardView card, float targetY, Function0<Unit> onEnd) {
        animateTranslationY$default(card, targetY, onEnd, 4);
    }

    public static void slideIn(MaterialCardView card, int targetY) {
        animateTranslationY$default(card, targetY, null, 12);
    }

    public static int pendingFlags() {
        return pendingIntentFlags();
    }

    public static int scheduleFlags() {
        return pendingIntentFlags();
    }

    public static int cancelFlags() {
        return pendingIntentFlags();
    }

    // FLAG_MUTABLE | FLAG_UPDATE_CURRENT on API 31+, otherwise FLAG_UPDATE_CURRENT
    public static int pendingIntentFlagsMutable() {
        return Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728;
    }

    // FLAG_IMMUTABLE | FLAG_ONE_SHOT on API 23+, otherwise FLAG_ONE_SHOT
    public static int pendingOneShotFlags() {
        return Build.VERSION.SDK_INT >= 23 ? 1140850688 : 1073741824;
    }

    /**
     * Rounds to the nearest whole second, millisecond or microsecond and right-aligns the text in
     * six characters. Halves round away from zero: positive values add half a unit and negative
     * ones subtract it before the truncating division. Example: 1,500,000 ns gives (1500000 +
     * 500000) / 1000000 = 2, shown as "  2 ms"; -1,500,000 ns gives -2, shown as " -2 ms".
     */
    public static final String formatDuration(long nanos) {
        long deltaRoundUp;
        String or;
        if (nanos <= -999500000L) {
            deltaRoundUp = (nanos - 500000000) / 1000000000;
            // The unit " s " carries a trailing space so every unit is three characters wide and
            // the columns align.
            or = " s ";
        } else if (nanos <= -999500L) {
            deltaRoundUp = (nanos - 500000) / 1000000;
            or = " ms";
        } else if (nanos <= 0L) {
            deltaRoundUp = (nanos - 500) / 1000;
            or = " \u00b5s";
        } else if (nanos < 999500L) {
            deltaRoundUp = (nanos + 500) / 1000;
            or = " \u00b5s";
        } else if (nanos < 999500000L) {
            deltaRoundUp = (nanos + 500000) / 1000000;
            or = " ms";
        } else {
            deltaRoundUp = (nanos + 500000000) / 1000000000;
            or = " s ";
        }
        String format = String.format("%6s", Arrays.copyOf(new Object[]{deltaRoundUp + or}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        return format;
    }

    /**
     * Uses Calendar in the default time zone; the instants match when YEAR (field 1), MONTH (2)
     * and DAY_OF_YEAR (6) agree, so 23:59 and 00:01 of the next day are different days.
     */
    public static final boolean isSameDayMillis(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        Calendar second = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        second.setTimeInMillis(secondMillis);
        return first.get(1) == second.get(1) && first.get(2) == second.get(2) && first.get(6) == second.get(6);
    }

    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT on API 23+, otherwise FLAG_UPDATE_CURRENT
    public static final int pendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= 23) {
            return 201326592;
        }
        return 134217728;
    }

    /**
     * A RemoteException from factory.t is rethrown wrapped in l3.c_2, which, since the method
     * declares no throws, is unchecked.
     */
    public static BitmapDescriptor toBitmapDescriptor(Bitmap bitmap) {
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT on API 23+, otherwise FLAG_UPDATE_CURRENT
    public static final int updateCurrentPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= 23) {
            return 201326592;
        }
        return 134217728;
    }

    /**
     * Same test as isSameDayMillis.
     */
    public static boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar first = Calendar.getInstance();
        Calendar second = Calendar.getInstance();
        first.setTimeInMillis(firstMillis);
        second.setTimeInMillis(secondMillis);
        return first.get(1) == second.get(1) && first.get(2) == second.get(2) && first.get(6) == second.get(6);
    }

    public static boolean isSameDay(Date first, Date second) { return isSameDay(first.getTime(), second.getTime()); }

    /**
     * Compares the epoch millis of both dates; neither may be null, since getTime is called on
     * each.
     */
    public static final boolean isSameDate(Date date, Date date2) {
        return isSameDayMillis(date.getTime(), date2.getTime());
    }

    /**
     * Shared zero-length arrays; having no elements they cannot be changed, so one instance serves
     * every caller.
     */
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final int[] EMPTY_INTS = new int[0];

    /**
     * Zeroes HOUR_OF_DAY (11), MINUTE (12), SECOND (13) and MILLISECOND (14) in the default time
     * zone, so 14:35:10.250 becomes 00:00:00.000 of the same date; a new Date is returned and the
     * argument stays unchanged.
     */
    public static final Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
        calendar.setTime(date);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        Date time = calendar.getTime();
        Intrinsics.checkNotNullExpressionValue(time, "calendar.time");
        return time;
    }
}
