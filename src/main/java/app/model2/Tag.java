/*
 * Plain record of a piece of text with an author, a rating and an approved flag.
 */
package app.model2;

public final class Tag {
    public int id;
    public boolean approved;
    public String author;
    public int rating;
    public String text;

    // The fields that the sync (ConferenceApi.parseTag), DatabaseHelper and TagListAdapter use.
    public String name;
    public int assignable;
    public String status;

    public int getId() { return id; }
    public String getStatus() { return status; }
}
