/*
 * Caches meetings and their places in a per-workspace SQLite file named after wsId, at schema
 * version 6. onCreate builds the current schema for new files, and onUpgrade alters older files to
 * the same columns; this matters because every read maps columns by position. saveMeeting writes a
 * row keyed by id, and readMeeting turns a cursor row back into a session, calling loadPlace to
 * attach its place.
 */
package app.meeting

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.model.CachedSession
import app.model2.Agenda

class MeetingDatabase(context: Context?, wsId: String?) : SQLiteOpenHelper(context, "meeting_$wsId", null, 6) {
	override fun onCreate(db: SQLiteDatabase) {
		db.execSQL("CREATE TABLE 'MeetingPlace' ('id' integer PRIMARY KEY, 'name' text," +
			"'position' integer," +
			"'photo' text);")

		db.execSQL("CREATE TABLE 'Meeting' ('id' integer, 'start' integer, 'end' integer, 'description' text, 'createdBy' integer, 'placeId' integer,"
			+ " 'meetingStatus' integer, 'invited' integer, 'awaitsFrom' integer, 'meetingToken' text, PRIMARY KEY (id));")

		db.execSQL("CREATE TABLE 'BusinessCard' ('id' integer, 'socialEmail' text, 'contactPhone' text, 'firstName' text,"
			+ " 'lastName' text, 'title' text, 'bio' text, 'photo' text, 'socialFacebook' text, 'socialTwitter' text,"
			+ " 'socialGoogle' text, 'socialLinkedin' text, 'socialYouTube' text, 'socialInstagram' text,"
			+ " 'participantId' integer, 'company' text, PRIMARY KEY (id));")
	}

	/**
	 * Steps run in ascending order and add up, so a version 1 file takes every step except the
	 * company column. Each ALTER appends its column at the end, which keeps column positions equal
	 * to those in onCreate.
	 */
	override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
		if (oldVersion < 2) {
			db.execSQL("ALTER TABLE 'Meeting' ADD 'awaitsFrom' integer;")
		}
		if (oldVersion < 3) {
			db.execSQL("CREATE TABLE 'BusinessCard' ('id' integer, 'socialEmail' text, 'contactPhone' text, 'firstName' text, 'lastName'"
				+ " text, 'title' text, 'bio' text, 'photo' text, 'socialFacebook' text, 'socialTwitter' text, 'socialGoogle'"
				+ " text, 'socialLinkedin' text, 'socialYouTube' text, 'socialInstagram' text, 'participantId' integer,"
				+ " 'company' text, PRIMARY KEY (id));")
		}
		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE 'MeetingPlace' ADD 'photo' text;")
		}

		// Files below version 3 already get company from the CREATE above, so only versions 3 and
		// 4 add it here; adding it twice would fail as a duplicate column.
		if (oldVersion in 3..4) {
			db.execSQL("ALTER TABLE 'BusinessCard' ADD 'company' text;")
		}
		if (oldVersion < 6) {
			db.execSQL("ALTER TABLE 'Meeting' ADD 'meetingToken' text;")
		}
	}

	companion object {
		fun readPlace(cur: Cursor): Agenda {
			val p = Agenda()
			p.id = cur.getInt(0)
			p.name = cur.getString(1)
			p.position = cur.getInt(2)
			p.photo = cur.getString(3)

			return p
		}

	}

	fun saveMeeting(m: CachedSession) {
		val db = writableDatabase

		val values = ContentValues()

		values.put("id", m.id)
		values.put("start", m.start)
		values.put("end", m.expiresAt)
		values.put("description", m.topic)
		values.put("createdBy", m.createdBy)
		values.put("placeId", m.placeId)
		// Modified meetings are stored back as new ones
		if (m.status === MeetingStatus2.STATUS_MODIFY) {
			// This also changes the status on the caller's object, not only the stored row.
			m.status = MeetingStatus2.STATUS_NEW
		}
		values.put("meetingStatus", m.status.ordinal)
		values.put("invited", m.invited)
		values.put("awaitsFrom", m.awaitsFrom)
		values.put("meetingToken", m.meetingToken)

		// Replace inserts or overwrites by the id primary key, so saving the same id twice keeps
		// only the latest values.
		db.replace("Meeting", null, values)
	}

	fun readMeeting(cur: Cursor): CachedSession {
		val p = CachedSession()

		p.id = cur.getInt(0)
		p.start = cur.getInt(1)
		p.expiresAt = cur.getInt(2)
		p.topic = cur.getString(3)
		p.createdBy = cur.getInt(4)
		p.placeId = cur.getInt(5)
		// Unknown ordinals fall back to STATUS_NEW
		p.status = MeetingStatus2.values().find { it.ordinal == cur.getInt(6) } ?: MeetingStatus2.STATUS_NEW
		p.invited = cur.getInt(7)
		p.awaitsFrom = cur.getInt(8)
		p.meetingToken = cur.getString(9)
		// Runs one more query for each meeting; place is null when no MeetingPlace row has this
		// placeId.
		p.place = loadPlace(p.placeId)

		return p
	}

	fun loadPlace(id: Int): Agenda? {
		var ret: Agenda? = null
		val cur = readableDatabase.rawQuery("SELECT * FROM MeetingPlace WHERE id = ?", arrayOf(id.toString()))

		cur.moveToFirst()

		// An empty cursor is already after last, so ret stays null. Because id is the primary key,
		// the loop runs at most once.
		while (!cur.isAfterLast) {
			ret = readPlace(cur)
			cur.moveToNext()
		}

		cur.close()

		return ret
	}
}
