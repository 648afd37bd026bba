/*
 * Serializable record of one agenda session. It holds long start and end values, price and
 * discount, capacity and usedCounter, many boolean status flags, a Room organizer and a list of
 * Speaker objects. It holds data only, and nothing here keeps usedCounter within capacity or
 * endMillis after startMillis.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public final class AgendaItem implements Serializable {
    public int capacity;
    public String code;
    public long endMillis;
    public boolean favorite;
    public boolean free;
    public boolean hidden;
    public int id;
    public boolean live;
    public boolean sold;
    public long startMillis;
    public boolean waitlist;
    public String description;
    public double discount;
    public double price;
    public String subtitle;
    public String title;
    public String track;
    public String level;
    public boolean hasQuiz;
    /**
     * Unlike AgendaDay.sessions, this list is not created here and stays null until it is
     * assigned.
     */
    public ArrayList<Speaker> speakers;
    public int categoryId;
    public int maxAge;
    public int minAge;
    public int roomId;
    public int votes;
    public int rating;
    public int durationMinutes;
    /**
     * Serializing an AgendaItem also writes this Room, which implements Serializable.
     */
    public Room organizer;
    public int sortOrder;
    public boolean pinned;
    public Date date;
    public boolean cancelled;
    public boolean published;
    public String hashtag;
    public String votimgUrl;
    public Date updatedAt;
    public String sponsor;
    public String location;
    public String language;
    public String quizUrl;
    public long timestamp;
    public String note;
    public String label;
    public String link;
    // The fields that the sync (ConferenceApi.parseAgendaItem) and DatabaseHelper write and read.
    public String additionalSpeakers;
    public String agendaItemSpeakers;
    public long startTime;
    public long endTime;
    public Date startDate;
    public Date endDate;
    public long duration;
    public boolean ratable;
    public boolean showRate;
    public boolean askable;
    public boolean hideDate;
    public double latitude;
    public double longitude;
    public boolean highlighted;
    public int highlightedColor;
    public int amountLimit;
    public int amountLimitPerRegister;
    public int usedCounter;
    public boolean canRegister;
    public String participants;
    public String groupIds;
    public String photo;
    public boolean showHighlightedLogoList;
    public boolean showHighlightedLogoDetails;
    public int streamType;
    public String streamCode;
    public String streamPassword;
    public int chatRoomId;
    public String status;
    public int position;
    public int version;
    public Room room;
    public String categoryColor;
    public String categoryName;
    public boolean inMyAgenda;
    public boolean selected;

    public int getId() { return id; }
    public String getStatus() { return status; }
    /** The item's speakers as the server sends them: a JSON array of {speakerId, ...}. */
    public String getSpeakerIds() { return agendaItemSpeakers; }

    // Values the agenda list computes for its rows.
    public String speakerNames;
    public String formattedTime;
    public String counterText;

    // The names that the agenda screens read the same data under.
    public String getHour() { return formattedTime; }
    public String getRegisterCount() { return counterText; }
    public String getImageUrl() { return photo; }
    public String getLogoUrl() { return photo; }
    public boolean getShowLogo() { return showHighlightedLogoList; }
    public boolean isHasSignUp() { return showHighlightedLogoDetails; }
    public String getSpeakersJson() { return agendaItemSpeakers; }
    public int getStreamId() { return streamType; }
    public String getCategory() { return categoryName; }
    public String getColor() { return categoryColor; }
    public int getHighlightColor() { return highlightedColor; }
    public long getStartMs() { return startTime; }
    public long getEndMs() { return endTime; }
    public long getDurationSeconds() { return duration; }
    public boolean getHideTime() { return hideDate; }
    public boolean isRateEnabled() { return ratable; }
    public boolean isAskEnabled() { return askable; }
    public boolean isSignUpEnabled() { return canRegister; }
    public boolean getRegistrable() { return canRegister; }
    public boolean isSignedIn() { return inMyAgenda; }
    public boolean isRegistered() { return inMyAgenda; }
    public void setRegistered(boolean registered) { inMyAgenda = registered; }
    // In the user's agenda (myAgendaItems), as the agenda loader marks it; the star is the favorite field.
    public boolean isFavorite() { return inMyAgenda; }
    public void setFavorite(boolean favorite) { inMyAgenda = favorite; }
    public int getRegistrationLimit() { return amountLimit; }
    public int getRegistrations() { return usedCounter; }
    public int getMaxParticipants() { return amountLimit; }
    public double getRatingTotal() { return latitude; }
    public double getRatingCount() { return longitude; }
    public String getStartTimeText() { return formattedTime; }
    public void setStartTimeText(String startTimeText) { formattedTime = startTimeText; }
    public String getPlacesText() { return counterText; }
    public void setPlacesText(String placesText) { counterText = placesText; }
    public boolean isAdded() { return inMyAgenda; }
    public void setAdded(boolean added) { inMyAgenda = added; }
    public int getSeats() { return amountLimit; }
    public int getSeatsTaken() { return usedCounter; }
    // The names a registration writes the same data under.
    public boolean getRecorded() { return inMyAgenda; }
    public boolean getRegistered() { return inMyAgenda; }
    public void setRecorded(boolean recorded) { inMyAgenda = recorded; }
    public int getRegisteredCount() { return usedCounter; }
    public void setRegisteredCount(int registeredCount) { usedCounter = registeredCount; }
    public String getAvailability() { return counterText; }
    public void setAvailability(String availability) { counterText = availability; }
    // Set when a registration changed the item, so its row is drawn again
    public boolean isUpdated;
}
