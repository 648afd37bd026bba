package app.model2;

/**
 * Plain record of an agenda category: name (title), colour (message), filter flag (enabled),
 * ringtone, channel and minutesBefore value.
 */
public final class AgendaCategory {
    public int id;
    public String ringtone;
    public String channel;
    public int minutesBefore;

    // The fields that the sync (ConferenceApi.parseAgendaCategory) and DatabaseHelper write and read.
    public String name;
    public String color;
    public String textColor;
    public int position;
    public boolean filter;
    public String status;

    public int getId() { return id; }
    public String getStatus() { return status; }
    // The names the filter screen reads the same data under: title, colour and the filter flag.
    public String getTitle() { return name; }
    public String getMessage() { return color; }
    public boolean getEnabled() { return filter; }
    public void setEnabled(boolean enabled) { filter = enabled; }
}
