/*
 * A conference participant as the server sends it and the Participant table stores it; status ("d" =
 * deleted) and isPublic come from the server only, hidden marks a stand-in for an unknown author.
 */
package app.model2;

import android.text.TextUtils;

import java.io.Serializable;

public class Participant implements Serializable {
    public int id;
    public String nick;
    public String firstName;
    public String lastName;
    public String title;
    public String company;
    public String bio;
    public String status;
    public String photo;
    public String socialFacebook;
    public String socialTwitter;
    public String socialGoogle;
    public String socialLinkedIn;
    public String socialEmail;
    public String socialYoutube;
    public String socialInstagram;
    public String socialXing;
    public String socialEndomondo;
    public String socialLink;
    public String vatId;
    public String phoneNumber;
    public String tags;
    public String groups;
    public String hotelMatchGroups;
    public int isPublic;
    public int points;
    public int checkedIn;
    public boolean hidden;

    /**
     * Joins first and last name with one space, treating null as empty, then trims; when both are
     * missing or blank the result is empty and the nick is returned instead, which may itself be
     * null. Example: "Ann" and null give "Ann " trimmed to "Ann"; two nulls give " " trimmed to
     * "", so the nick.
     */
    public String displayName() {
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return name.isEmpty() ? nick : name;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike: with no title the company is returned as it is,
     * even null or empty; with a title but no company the title alone; with both, "title,
     * company". Example: "CTO" and "" give "CTO".
     */
    public String getDetails() {
        if (TextUtils.isEmpty(title)) return company;
        return TextUtils.isEmpty(company) ? title : title + ", " + company;
    }

    // The names that the screens and managers read the same data under.
    public String getDisplayName() { return displayName(); }
    public String fullName() { return displayName(); }
    public String getName() { return displayName(); }
    public String getAvatar() { return photo; }
    public String getPhotoUrl() { return photo; }
    public String getPhone() { return phoneNumber; }
    public String getEmail() { return socialEmail; }
    public String getNip() { return vatId; }
    public String getAvatarUrl() { return photo; }
    public String getJobTitle() { return title; }
    /**
     * getDescription and getSubtitle delegate to getDetails, and the name getters above to
     * displayName, so a change in either method reaches every screen that reads any of these
     * names.
     */
    public String getDescription() { return getDetails(); }
    public String getSubtitle() { return getDetails(); }
    public int getParticipantId() { return id; }
    public int getGamificationPoints() { return points; }
    /**
     * The setters write the same fields the getters read: setGamificationPoints writes points, and
     * setEmail writes socialEmail, which getEmail also returns, so there is no separate address
     * field.
     */
    public void setGamificationPoints(int gamificationPoints) { points = gamificationPoints; }
    public void setPhone(String phone) { phoneNumber = phone; }
    public void setEmail(String email) { socialEmail = email; }
    public String getFacebook() { return socialFacebook; }
    public void setFacebook(String facebook) { socialFacebook = facebook; }
    public String getTwitter() { return socialTwitter; }
    public void setTwitter(String twitter) { socialTwitter = twitter; }
    public String getGoogle() { return socialGoogle; }
    public void setGoogle(String google) { socialGoogle = google; }
    public String getLinkedin() { return socialLinkedIn; }
    public void setLinkedin(String linkedin) { socialLinkedIn = linkedin; }
    public String getYoutube() { return socialYoutube; }
    public void setYoutube(String youtube) { socialYoutube = youtube; }
    public String getInstagram() { return socialInstagram; }
    public void setInstagram(String instagram) { socialInstagram = instagram; }
    public String getXing() { return socialXing; }
    public String getEndomondo() { return socialEndomondo; }
    public String getFacebookUrl() { return socialFacebook; }
    public String getTwitterUrl() { return socialTwitter; }
    public String getLinkedinUrl() { return socialLinkedIn; }
    public String getYoutubeUrl() { return socialYoutube; }
    public String getInstagramUrl() { return socialInstagram; }
    public String getXingUrl() { return socialXing; }
    public String getEndomondoUrl() { return socialEndomondo; }
    public String getLinkUrl() { return socialLink; }
}
