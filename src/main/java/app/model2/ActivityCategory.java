/*
 * Plain record of an activity category: id, name, position, photo, description.
 */
package app.model2;

public final class ActivityCategory{
    public int id;
    public String name;
    public int position;
    public String photo;
    public String description;
    /** The server's row state ("d" = deleted); not stored. */
    public String status;
}
