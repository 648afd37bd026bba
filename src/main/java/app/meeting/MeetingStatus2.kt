package app.meeting

public enum class MeetingStatus2 {
    STATUS_NEW,
    STATUS_ACCEPTED,
    STATUS_MODIFY,
    STATUS_REJECTED,
    STATUS_CANCELED,
    STATUS_5,
    STATUS_6,
    STATUS_UNKNOWN;
}
