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

    /**
     * Returns headline rather than title, so converting this object to a string shows the
     * headline, or null when headline is unset.
     */
    @Override
    public final String toString() {
        return this.headline;
    }
}
