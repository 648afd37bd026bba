/*
 * A partner (exhibitor, sponsor) with its links, materials and related users as JSON text.
 */
package app.model2;

import java.io.Serializable;

public final class Partner implements Serializable {
    public int id;
    public int exhibitorId;
    public int parentPartnerId;
    public int partnerTypeId;
    public String partnerTypeName;
    public String name;
    public String description;
    public String shortDescription;
    public String booth;
    public String voivodeship;
    public String link;
    public String photo;
    public String photos;
    public String materials;
    public String relatedUsers;
    public int user;
    public int position;
    public String status;
    public String socialEmail;
    public String socialPhone;
    public String socialFacebook;
    public String socialGoogle;
    public String socialInstagram;
    public String socialLinkedIn;
    public String socialTwitter;
    public String socialYouTube;
    /** The partner type's title, set when the list groups partners by type. */
    public String sectionTitle;

    // The names that the partner screens read the same data under.
    public String getEmail() { return socialEmail; }
    public String getPhone() { return socialPhone; }
    public String getFacebook() { return socialFacebook; }
    public String getTwitter() { return socialTwitter; }
    public String getLinkedin() { return socialLinkedIn; }
    public String getInstagram() { return socialInstagram; }
    public String getYoutube() { return socialYouTube; }
    public String getLogoUrl() { return photo; }
    public String getUrl() { return link; }
    /** Text shared for the partner: its name and, when present, its website. */
    public String getShareContent() { return link == null || link.isEmpty() ? name : name + "\n" + link; }
    public String getMaterialsJson() { return materials; }
    /** The partner's photos JSON, which the partner screen lists in its gallery tab. */
    public String getAgendaItemsJson() { return photos; }
    public String getUserIds() { return relatedUsers; }
    public int getParticipantId() { return user; }
}
