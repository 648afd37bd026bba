package model;

/** One activity of the programme list, as ProgramAdapter shows it (times in epoch seconds). */
public class ProgramActivity {
    public String title;
    public String imageUrl;
    public int startTime;
    public int endTime;
    public boolean hideTime;
    public int registrationStatus;
    public int limit;
    public int signedUp;
    public boolean showDetails;
}
