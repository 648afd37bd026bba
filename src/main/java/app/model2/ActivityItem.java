/*
 * One activity of the Activity table; status is the server's row state ("d" = deleted) and is not stored.
 */
package app.model2;

import java.io.Serializable;

public final class ActivityItem implements Serializable {
    public int id;
    public int categoryId;
    public String name;
    public String description;
    public int position;
    public String photo;
    public String video;
    public int start;
    public int end;
    public boolean canRegister;
    public int amountLimit;
    public int usedCounter;
    public int registered;
    public boolean hideDates;
    public String status;

    // The names that the activity screens read the same data under.
    public String getPhotoUrl() { return photo; }
    public int getCapacity() { return amountLimit; }
    public int getRegisteredCount() { return usedCounter; }
    public int getRegistrations() { return usedCounter; }
    public void setRegistrations(int registrations) { usedCounter = registrations; }
    public int getStartTime() { return start; }
    public int getEndTime() { return end; }
    public boolean getRegistrationOpen() { return canRegister; }
    public int getRegistrationType() { return registered; }
    public String getTitle() { return name; }
}
