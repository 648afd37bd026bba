/*
 * Holds small static helpers and an EventDispatcher.Event that, when dispatched, calls onEvent on
 * the listener it is given.
 */
package app.ui.callbacks;

import android.database.Cursor;

import java.util.ArrayList;

import app.events.EventDispatcher;
import app.handlers.EventListener;
import app.util.StringUtils;
import kotlin.jvm.internal.Ref;

public final class AgendaCursorHelper implements EventDispatcher.Event {
    /**
     * The arguments are not stored, so every instance behaves the same.
     */
    public AgendaCursorHelper(int i, long l, EventListener.EventInfo eventInfo) {}

    /**
     * checkResult runs on result only for its effect. The returned ref is always new, with its
     * element left unset.
     */
    public static Ref.ObjectRef newObjectRef(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return new Ref.ObjectRef<>();
    }

    /**
     * For example, concat("a", 1, "b", 2, "c") returns a builder holding a1b2c. The caller still
     * has to call toString.
     */
    public static StringBuilder concat(String s, int i, String s1, int i1, String s2) {
        return new StringBuilder(s).append(i).append(s1).append(i1).append(s2);
    }

    public static <T> ArrayList<T> createList(Cursor cursor) {
        cursor.moveToFirst();
        return new ArrayList<>();
    }

    // Other names callers use for createList.
    public static <T> ArrayList<T> readAll(Cursor cursor) {
        cursor.moveToFirst();
        return new ArrayList<>();
    }

    public static ArrayList<app.model2.AgendaItem> prepareList(Cursor cursor) {
        return createList(cursor);
    }

    // Reports the calling method (four frames up) as the one that received a null argument.
    public static void throwParameterIsNull(int i, String paramName) {
        // A nonzero i skips everything. Only 0 builds and throws the NullPointerException naming
        // the parameter.
        if (i == 0) {
            StackTraceElement element;
            NullPointerException e = new NullPointerException("Parameter specified as non-null is null: method "
                    + (element = Thread.currentThread().getStackTrace()[4]).getClassName() + "."
                    + element.getMethodName() + ", parameter " + paramName);
            throw e;
        }
    }

    /**
     * The listener must be an EventListener, or the cast throws ClassCastException.
     */
    @Override
    public void invoke(Object listener) {
        ((EventListener) listener).onEvent();
    }
}
