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

    // The slot grid's names: an accepted meeting is approved; of the new or modified ones that
    // MeetingTimeSlotsActivity marks, STATUS_6 (it awaits this user's answer: "to accept", yellow)
    // awaits confirmation and STATUS_5 (it awaits the other side: "awaiting", blue) is pending.
    companion object {
        @JvmField val STATUS_APPROVED = STATUS_ACCEPTED
        @JvmField val STATUS_AWAITING_CONFIRMATION = STATUS_6
        @JvmField val STATUS_PENDING = STATUS_5
    }
}
