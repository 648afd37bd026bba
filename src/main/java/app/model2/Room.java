/*
 * Serializable contact record with id, name, email, phone, website and rank. AgendaItem uses one
 * as its organizer.
 */
package app.model2;

import java.io.Serializable;

public final class Room implements Serializable {
    public int id;
    public String email;
    public String name;
    public String phone;
    public int rank;
    public String website;

    // The fields that the sync (ConferenceApi.parseRoom) and DatabaseHelper write and read.
    public String color;
    public String textColor;
    public int position;
    public String status;

    public int getId() { return id; }
    public String getStatus() { return status; }
}
