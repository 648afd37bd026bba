package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Groups AgendaItem sessions under one date together with long start and end values. The sessions
 * list is created empty with each instance.
 */
public final class AgendaDay implements Serializable {
    public Date date;
    public long endMillis;
    public ArrayList<AgendaItem> sessions = new ArrayList<>();
    public long startMillis;
    /** Set anew on every load, so the agenda's pager redraws the page (AgendaDiffCallback). */
    public int changeKey;

    /** The day's start in epoch seconds, as the agenda loader reads it. */
    public int start;

    // The agenda screens read the day's sessions as its items.
    public ArrayList<AgendaItem> getItems() { return sessions; }
    public void setItems(ArrayList<AgendaItem> items) { sessions = items; }

    /** The agenda pager's id of the day: its start in epoch seconds. */
    public long getId() { return start; }
    /** The day's date, as the agenda's calendar compares it. */
    public Date getTime() { return date; }
    /** The day's tab title, e.g. "12 May". */
    public String getTitle(android.content.Context context) { return pl.elnobex.mkonferencja.manager.TimestampFormats.dayMonthFormat.format(date); }
}
