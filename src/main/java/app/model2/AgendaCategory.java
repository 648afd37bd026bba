package app.model2;

/**
 * Plain record of an agenda category's title, message, ringtone, channel, enabled flag and
 * minutesBefore value.
 */
public final class AgendaCategory {
    public int id;
    public String title;
    public String message;
    public String ringtone;
    public String channel;
    public boolean enabled;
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
}
