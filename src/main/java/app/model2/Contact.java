/*
 * A contact person of the conference.
 */
package app.model2;

import java.io.Serializable;

public final class Contact implements Serializable {
    public int id;
    public int type;
    public String name;
    public String description;
    public String additionalDescription;
    public String email;
    public String phone;
    public String photo;
    public String groupIds;
    public int position;
    public String status;

    public int getId() { return id; }
    public String getStatus() { return status; }
    /**
     * getTitle returns additionalDescription, not name or description, so a list that reads a
     * contact's title shows that secondary text; getId and getStatus return the raw fields.
     */
    public String getTitle() { return additionalDescription; }
}
