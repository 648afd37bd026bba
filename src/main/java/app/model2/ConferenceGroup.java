/*
 * Serializable record of a published item with headline, title, body, summary, links, author
 * details, tags, like and share counters, and read and pinned flags.
 */
package app.model2;

import java.io.Serializable;

public final class ConferenceGroup implements Serializable {
    public String author;
    public String authorName;
    public String authorPhoto;
    public String body;
    public String category;
    public long expiresAt;
    public String headline;
    public String id;
    public String image;
    public String language;
    public String link;
    public int priority;
    public long publishedAt;
    public String region;
    public String shareUrl;
    public String source;
    public String sourceUrl;
    public String summary;
    public String tag;
    public String tags;
    public String thumbnail;
    public String title;
    public String url;
    public int likes;
    public int shares;
    public boolean pinned;
    public boolean read;
    public boolean useIntentTitle;

    // A conference group (the app's entry point) as ConferenceManager stores it in its table.
    public long rowId;
    public String guid;
    public String slug;
    public String name;
    public boolean canRegister;
    public int securityMode;
    public int registerType;
    public String privacyPolicy;
    public boolean resetPasswordBySms;
    public String androidVersionRequired;
    public String androidVersionRecommended;
    public String colorPrimary;
    public String colorPrimaryDark;
    public String colorPrimaryText;
    public String colorSecondaryText;
    public String colorAccent;
    public long lastTimestampGroup;
    public String splash480;
    public String splash640;
    public String splash750;
    public String splash1242;
    public String splash1242Tall;
    public String rodoPolicy;
    public String mmRodoPolicy;
    public String terms;
    public String termsLabel;
    public int loginIdentifier;
    // The login and event screens read the group's settings under these names.
    public String getName() { return name; }
    public String getEventId() { return guid; }
    public String getToolbarColor() { return colorPrimary; }
    public String getStatusBarColor() { return colorPrimaryDark; }
    public String getAccentColor() { return colorAccent; }
    public String getColor() { return colorPrimary; }
    public int getMode() { return securityMode; }
    public int getRegistrationType() { return registerType; }
    public boolean getShowRegulations() { return canRegister; }
    public String getPrivacyPolicy() { return privacyPolicy; }
    public int getFormType() { return loginIdentifier; }
    public String getRegulationUrl() { return terms; }
    public String getRegulationText() { return termsLabel; }

    /**
     * Returns headline rather than title, so converting this object to a string shows the
     * headline, or null when headline is unset.
     */
    @Override
    public final String toString() {
        return this.name;
    }
}
