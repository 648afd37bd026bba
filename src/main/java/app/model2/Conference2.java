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

    // The names that the conference screen reads the same data under.
    public String getDescription() { return descriptionText; }
    public String getEmailAddress() { return socialEmail; }
    public String getLogoUrl() { return photo; }
    public String getInstagramUrl() { return socialInstagram; }
    public String getLinkedinUrl() { return socialLinkedIn; }
    public String getTwitterUrl() { return socialTwitter; }
    public String getYoutubeUrl() { return socialYouTube; }
    /** Checked for the map button, the one social button left to the Facebook link. */
    public String getMapUrl() { return socialFacebook; }
}
