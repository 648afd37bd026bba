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
}
