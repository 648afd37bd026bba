/*
 * A news category; voteable articles take votes between voteStartsAt and voteEndsAt.
 */
package app.model2;

import java.io.Serializable;

public final class ArticleCategory implements Serializable {
    public int id;
    public String name;
    public String description;
    public String descriptionCategory;
    public String groupIds;
    public int position;
    public int showPublishedDate;
    public String status;
    public int voteable;
    public int voteMax;
    public int voteStartsAt;
    public int voteEndsAt;

    /**
     * getId and getStatus return the raw fields; getVotingEnabled hands back the voteable int and
     * getShowBlock the showPublishedDate int unchanged, so callers test them as numbers, not
     * booleans.
     */
    public int getId() { return id; }
    public String getStatus() { return status; }
    public int getVotingEnabled() { return voteable; }
    public int getShowBlock() { return showPublishedDate; }
}
