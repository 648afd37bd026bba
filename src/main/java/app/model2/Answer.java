/*
 * Plain record of one option's text, value, id, position and votes. Question holds a list of
 * these.
 */
package app.model2;

public final class Answer {
    public String text;
    public String value;
    public int id;
    public int position;
    public int votes;

    public int questionId;
    public String status;

    /** The option text, as the survey screen shows it. */
    public String getLabel() { return text; }
}
