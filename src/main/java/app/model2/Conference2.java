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
    public String getLogoUrl() { return photo; }
    // Each social button of the conference screen is hidden when the link its click handler opens
    // is empty: emailButton opens socialFacebook (MultiClickListener 5), linkedinButton
    // socialTwitter (EmailClickListener 7), mapButton e-mails socialEmail (ConferenceMenuClickListener 1),
    // instagramButton socialLinkedIn (PhotoClickListener 4), youtubeButton socialInstagram
    // (ClickActionListener 10), twitterButton socialYouTube (ConferenceLinkClickListener 1).
    public String getEmailAddress() { return socialFacebook; }
    public String getLinkedinUrl() { return socialTwitter; }
    public String getMapUrl() { return socialEmail; }
    public String getInstagramUrl() { return socialLinkedIn; }
    public String getYoutubeUrl() { return socialInstagram; }
    public String getTwitterUrl() { return socialYouTube; }
}
