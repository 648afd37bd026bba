/*
 * Serializable record of one agenda session. It holds long start and end values, price and
 * discount, capacity and seatsLeft, many boolean status flags, a Room organizer and a list of
 * Speaker objects. It holds data only, and nothing here keeps seatsLeft within capacity or
 * endMillis after startMillis.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class AgendaItem implements Serializable {
    public int capacity;
    public String code;
    public long endMillis;
    public boolean favorite;
    public boolean free;
    public boolean hidden;
    public int id;
    public boolean live;
    public boolean sold;
    public long startMillis;
    public boolean waitlist;
    public String description;
    public double discount;
    public double price;
    public int seatsLeft;
    public String subtitle;
    public String title;
    public String track;
    public String level;
    public boolean hasQuiz;
    /**
     * Unlike AgendaDay.sessions, this list is not created here and stays null until it is
     * assigned.
     */
    public ArrayList<Speaker> speakers;
    public int categoryId;
    public boolean registered;
    public int maxAge;
    public int minAge;
    public int roomId;
    public int votes;
    public int rating;
    public int durationMinutes;
    /**
     * Serializing an AgendaItem also writes this Room, which implements Serializable.
     */
    public Room organizer;
    public boolean recorded;
    public int sortOrder;
    public boolean pinned;
    public Date date;
    public boolean cancelled;
    public boolean published;
    public String hashtag;
    public String votimgUrl;
    public Date updatedAt;
    public String sponsor;
    public String location;
    public String language;
    public String quizUrl;
    public long timestamp;
    public String note;
    public String label;
    public String link;
}
