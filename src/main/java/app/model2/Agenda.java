/*
 * Serializable record of an agenda's id, name, slug, color string and count. toString returns
 * name, which may be null.
 */
package app.model2;

import java.io.Serializable;

public final class Agenda implements Serializable {
    public int count;
    public int id;
    public String colorHex;
    public String name;
    public String slug;

    @Override
    public final String toString() {
        return this.name;
    }
    // A meeting place as MeetingDatabase reads it.
    public int position;
    public String photo;
}
