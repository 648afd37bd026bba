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
}
