/*
 * Non-final record of an id, a url and an external flag, so subclasses can extend it.
 */
package app.model2;

public class AgendaGroup {
    public boolean external;
    public int id;
    public String url;
}
