/*
 * One wall entry of the WallMessage table; status ("d" = deleted) and author are not stored.
 */
package app.model2;

import java.io.Serializable;

public final class WallMessage implements Serializable {
    public int id;
    public String text;
    public String photo;
    public String video;
    public int createdBy;
    public int createdAt;
    public int likesCount;
    public int commentsCount;
    public boolean liked;
    public int updatedAt;
    public String usersLiked;
    public int entryStatus;
    public String status;
    public Participant author;
    /** Whether the list shows who liked the entry; not stored, nothing sets it yet. */
    public boolean likesVisible;

    // The names that the wall screens read the same data under.
    public String getImage() { return photo; }
    public void setImage(String image) { photo = image; }
    public int getLikes() { return likesCount; }
    public void setLikes(int likes) { likesCount = likes; }
    public int getComments() { return commentsCount; }
    public int getDate() { return createdAt; }
    public int getUserId() { return createdBy; }
    public Participant getOwner() { return author; }
    public void setOwner(Participant owner) { author = owner; }
    public String getLikedUsers() { return usersLiked; }
    public int getStatusCode() { return entryStatus; }
    public void setStatusCode(int statusCode) { entryStatus = statusCode; }
    public String getImageUrl() { return photo; }
    public int getAuthorId() { return createdBy; }
    public boolean isLiked() { return liked; }
    public String getVideoUrl() { return video; }
    /** The moderation status as the wall's moderate callback hands it on (WallMessageUpdate). */
    public int getPosition() { return entryStatus; }
    public void setPosition(int position) { entryStatus = position; }
    /** Whether the entry screen has loaded the entry; not stored. */
    public boolean loaded;
}
