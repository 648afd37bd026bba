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
}
