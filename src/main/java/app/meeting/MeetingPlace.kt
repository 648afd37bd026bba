package app.meeting

/** A meeting place as the meetings reply lists it (status "d": deleted on the server). */
class MeetingPlace {
    var id: Int = 0
    var name: String? = null
    var position: Int = 0
    var photo: String? = null
    var status: String? = null
}
