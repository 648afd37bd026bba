/*
 * Non-final record of an id, a url and an external flag, so subclasses can extend it.
 */
package app.model2;

public class AgendaGroup {
    public boolean external;
    public int id;
    public String url;
    // A user group as UserApi reads it from the profile, and whether a list has it checked.
    public String name;
    public boolean checked;
}
