/*
 * Six meeting states; each ordinal is its declared position, 0 through 5.
 */
package app.meeting

enum class MeetingStatus {
    STATUS_NEW,
    STATUS_ACCEPTED,
    STATUS_REJECTED,
    STATUS_CANCELED_AUTO,
    STATUS_CANCELED,
    STATUS_UNKNOWN
}
