/*
 * A speaker; an isHeader entry is the heading of a speaker category in a list.
 */
package app.model2;

import java.io.Serializable;

public final class Speaker implements Serializable {
    public int id;
    public int userId;
    public String prefix;
    public String firstName;
    public String lastName;
    public String name;
    public String title;
    public String description;
    public String descriptionText;
    public String photo;
    public String link;
    public String phoneNumber;
    public int position;
    public int inList;
    public String status;
    public boolean isHeader;
    public int headerColor;
    public int headerTextColor;
    public String socialEmail;
    public String socialPhone;
    public String socialLink;
    public String socialFacebook;
    public String socialGoogle;
    public String socialInstagram;
    public String socialLinkedIn;
    public String socialTwitter;
    public String socialYouTube;
    /** The speaker's participant profile, when one has been attached (null otherwise). */
    public Participant participant;

    public int getId() { return id; }
    public String getStatus() { return status; }

    // The names that the speaker screens read the same data under.
    public String getPhone() { return phoneNumber; }
    public String getEmail() { return socialEmail; }
    public String getBio() { return descriptionText; }
    public String getDetail() { return title; }
    public String getText() { return name; }
    public String getImageUrl() { return photo; }
    public String getAvatarUrl() { return photo; }
    public int getParticipantId() { return userId; }
    /** The speaker id, as a user profile's "speakerId" names it. */
    public int getSpeakerId() { return id; }
    public String getFacebook() { return socialFacebook; }
    public String getTwitter() { return socialTwitter; }
    public String getLinkedIn() { return socialLinkedIn; }
    public String getYoutube() { return socialYouTube; }
    public String getInstagram() { return socialInstagram; }
}
