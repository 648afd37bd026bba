/*
 * Serializable record with code, holder, seat, gate, status, email and notes strings. It also
 * holds price as an int alongside a currency string.
 */
package app.model2;

import java.io.Serializable;

public final class Article implements Serializable {
    public String code;
    public String currency;
    public String email;
    public String gate;
    public String holder;
    public int id;
    public String notes;
    public String seat;
    public String status;
    public int price;
    public int type;

    // The fields that the sync (ConferenceApi.parseArticle) and DatabaseHelper write and read.
    public int categoryId;
    public String title;
    public String description;
    public String shortDescription;
    public String photo;
    public String video;
    public String videoAlt;
    public int publishedAt;
    /** An RSS item's link (the RSS news module), opened on tap. */
    public String url;

    public int getId() { return id; }
    public String getStatus() { return status; }
    /** The article's category, as the vote request sends it. */
    public int getSectionId() { return categoryId; }
}
