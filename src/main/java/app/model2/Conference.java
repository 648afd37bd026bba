/*
 * One conference of a conference group: what the chooser lists and the login screen needs;
 * mode is its security mode (the active one's kept in the preferences).
 */
package app.model2;

import java.io.Serializable;

public final class Conference implements Serializable {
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
    public int getMode() { return securityMode; }
    public void setMode(int mode) { securityMode = mode; }

    // The login screen reads the conference's settings under these names.
    public int getRegistrationType() { return registerType; }
    public boolean getShowRegulations() { return canRegister; }
    public int getFormType() { return loginIdentifier; }
    public String getRegulationUrl() { return terms; }
    public String getRegulationText() { return termsLabel; }
    public boolean getAccessCodeRequired() { return securedByCode; }
    // The splash steps read the key (slug), the title (name) and the security mode as type/status/loginMode.
    public String getName() { return name; }
    public String getSlug() { return slug; }
    public String getKey() { return slug; }
    // The conference's key (its slug): config_<id> and the switcher's match read it as MainActivity does.
    public String getId() { return slug; }
    public String getTitle() { return name; }
    public int getStatus() { return securityMode; }
    public int getType() { return securityMode; }
    public int getLoginMode() { return securityMode; }
    public String getLogo() { return photo; }
    public String getDateFrom() { return startDate; }
    public String getDateTo() { return endDate; }
    public String getGuid() { return groupGuid; }
}
