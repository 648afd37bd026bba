/*
 * The conference's own page: dates, description, link and social links.
 */
package app.model2;

import java.io.Serializable;

public final class Conference2 implements Serializable {
    public int id;
    public String name;
    public String descriptionText;
    public String photo;
    public String link;
    public String startDate;
    public String endDate;
    public String socialEmail;
    public String socialFacebook;
    public String socialGoogle;
    public String socialInstagram;
    public String socialLinkedIn;
    public String socialTwitter;
    public String socialYouTube;
    /** The conference's addresses, as DatabaseHelper attaches them. */
    public java.util.ArrayList<Address> addresses;
}
