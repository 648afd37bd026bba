/*
 * One conference of a conference group: what the chooser lists and the login screen needs;
 * mode is the active mode kept in the preferences.
 */
package app.model2;

import java.io.Serializable;

public final class Conference implements Serializable {
    public int id;
    public String slug;
    public String groupGuid;
    public String name;
    public String startDate;
    public String endDate;
    public String photo;
    public String city;
    public String terms;
    public String termsLabel;
    public String splash480;
    public String splash640;
    public String splash750;
    public String splash1242;
    public String splash1242Tall;
    public String splash1242ios;
    public int securityMode;
    public boolean canRegister;
    public boolean securedByCode;
    public boolean needGeneralPassword;
    public boolean useIntentTitle;
    public int registerType;
    public int loginIdentifier;
    public int mode;
}
