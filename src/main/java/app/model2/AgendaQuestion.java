/*
 * Plain record of an item's url, mimeType, width, height and sizeBytes.
 */
package app.model2;

public final class AgendaQuestion {
    public int height;
    public int id;
    public String mimeType;
    public int sizeBytes;
    public String url;
    public int width;

    // A question asked to an agenda item, as QuestionListCallback reads it from the server.
    public String question;
    public int createdAt;
    public int votes;
    public int status;
    public String createdAtDate;

    public String getText() { return question; }
    public String getDate() { return createdAtDate; }
    public int getVoteState() { return status; }
}
