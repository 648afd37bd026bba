/*
 * Routes a push notification's intent extras to the matching screen once MainActivity is running.
 * If the push's slug matches the current user session, the action string picks a module to open
 * and, where the extras allow, a detail screen on top of it. A first `when` only logs clicks and
 * opens surveys, and a second `when` does the navigation. If the slug differs, the conference with
 * that slug is looked up and activated, and the app restarts from SplashActivity with the same
 * extras.
 */
package app.ui.callbacks

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import app.model.CachedSession
import app.model2.MenuItem2
import app.network.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.ActivityDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaDetailActivity
import pl.elnobex.mkonferencja.activities.AgendaQuestionsActivity
import pl.elnobex.mkonferencja.activities.ChatActivity
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.elnobex.mkonferencja.activities.NewsDetailActivity
import pl.elnobex.mkonferencja.activities.ProductDetailActivity
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.activities.WallMessageActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import pl.elnobex.mkonferencja.manager.ConferenceManager
import pl.elnobex.mkonferencja.manager.product.Product
import pl.elnobex.mkonferencja.meeting.MeetingPreviewActivity

// The screen's helpers, called here as members of the activity.
private fun MainActivity.logClick(eventType: Int, id: String?) = MainActivity.trackEvent(this, eventType, id)
private fun MainActivity.openSurvey(surveyId: Int, listedSurveyId: Int) = MainActivity.openSurvey(this, surveyId, listedSurveyId)
private fun MainActivity.openModuleSimple(module: MenuItem2?) = MainActivity.openModuleSimple(this, module)
private fun MainActivity.findModuleFor(moduleId: Int) = MainActivity.findModuleFor(this, moduleId)

/**
 * Database and conference lookups move to Dispatchers.IO, but the direct startActivity calls run
 * on the caller's dispatcher, so callers should be on the main thread.
 */
suspend fun MainActivity.handlePushCoroutine() {
    // A launch without extras is not a push and is ignored.
    val extras = this.intent.extras ?: return
    val slug = extras.getString("slug")

    // TextUtils.equals is null-safe, so a push with no slug matches a session whose slug is also
    // null.
    if (TextUtils.equals(MKApp.instance!!.getUserSession().slug, slug)) {
        val action = extras.getString("action")
        // Stays -1 when the push carries no "id". Text that is not numeric makes parseInt throw.
        var id = -1
        val idString = extras.getString("id")
        if (idString != null) {
            id = Integer.parseInt(idString)
        }
        // With no action, nothing happens beyond parsing the id.
        if (action != null) {
            when (action) {
                "article.VIEW" -> logClick(2, extras.getString("id"))
                "survey.PUBLISH" -> logClick(12, extras.getString("id")).also {
                    val categoryId = extras.getInt("categoryId")
                    openSurvey(id, categoryId)
                }
            }
            // This is a separate `when` so that "article.VIEW" is both logged by the first one and
            // opened by this one.
            when (action) {
                "auction.FINISHED", "auction.CHANGED" -> {
                    // The module list opens first so that the detail screen sits above it.
                    openModuleSimple(findModuleFor(22))
                    // From API 33 the typed getSerializable overload is used. Older versions cast
                    // the untyped result, and a wrong type becomes null.
                    val product: Product? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.extras?.getSerializable("product", Product::class.java)
                    } else {
                        intent.extras?.getSerializable("product") as? Product
                    }
                    if (product != null) {
                        MKApp.instance!!.getLogManager().logEvent(22, 3, 2, product.getId())
                        val i = Intent(this, ProductDetailActivity::class.java)
                        i.putExtra("product", product)
                        startActivity(i, null)
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }
                "registration.VIEW" -> openModuleSimple(findModuleFor(24))
                "meeting.meeting.VIEW" -> {
                    openModuleSimple(findModuleFor(23))
                    // The fetch is asynchronous. The cached Meeting table is read only after
                    // onSuccess, so it reflects the fetched data.
                    val meetingManager = MKApp.instance!!.getPushManager()
                    meetingManager.fetchMeetings(object : ResultCallback<JSONObject> {
                        override fun onSuccess(result: JSONObject?) {
                            var meeting: CachedSession? = null
                            val database = meetingManager.cacheDatabase
                            // The id is bound as a string argument, for example 42 becomes "42".
                            val c = database.getReadableDatabase().rawQuery("SELECT * FROM Meeting WHERE id = ?", arrayOf<String?>("" + id))
                            c.moveToFirst()
                            // If several rows match, the last one read wins. No rows leaves
                            // meeting null, and nothing opens.
                            while (!c.isAfterLast()) {
                                meeting = database.readMeeting(c)
                                c.moveToNext()
                            }
                            c.close()
                            if (meeting != null) {
                                MKApp.instance!!.getLogManager().logEvent(23, 3, 2, meeting.id)
                                // The qualified `this` is needed because a bare `this` here is the
                                // anonymous callback, not the activity.
                                val i: Intent = Intent(this@handlePushCoroutine, MeetingPreviewActivity::class.java)
                                i.putExtra("meeting", meeting)
                                startActivity(i, null)
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                            }
                        }

                        override fun onError(error: ApiManager.ApiResponse) {
                            // On a fetch error only the module is opened, with no meeting preview.
                            openModule(getModuleById(23), false, false)
                        }
                    })
                }

                "wall.comment.VIEW", "wall.VIEW" -> {
                    openModuleSimple(findModuleFor(19))
                    // The id is logged and passed as-is, so a push without an id opens
                    // WallMessageActivity with -1.
                    MKApp.instance!!.getLogManager().logEvent(19, 3, 2, id)
                    val i: Intent = Intent(this, WallMessageActivity::class.java)
                    i.putExtra("wallMessageId", id)
                    startActivity(i, null)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }

                "agenda.VIEW" -> {
                    openModuleSimple(findModuleFor(3))
                    // An agenda detail opens only when an id was supplied. Otherwise the user
                    // stays on the module.
                    if (id != -1) {
                        val i: Intent = Intent(this, AgendaDetailActivity::class.java)
                        i.putExtra("tag_agenda_item", MKApp.instance!!.getConferenceDatabase().getAgendaItem(id))
                        startActivity(i, null)
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }

                "agendaQuestion.CHANGED" -> {
                    openModuleSimple(findModuleFor(3))
                    // This `return` leaves the whole function, not just this branch. That is
                    // harmless because nothing follows the `when`.
                    if (id == -1) return
                    val i: Intent = Intent(this, AgendaQuestionsActivity::class.java)
                    i.putExtra("agendaId", id)
                    startActivity(i, null)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }

                "activity.VIEW" -> {
                    openModuleSimple(findModuleFor(21))

                    val agendaManager = MKApp.instance!!.getAgendaManager()
                    // getActivity runs off the main thread. A null result opens nothing beyond the
                    // module.
                    withContext(Dispatchers.IO) {
                        val activity = agendaManager.getActivity(id)
                        if (activity != null) {
                            // Switches back to the main thread, because starting an activity is UI
                            // work.
                            withContext(Dispatchers.Main) {
                                val i: Intent = Intent(this@handlePushCoroutine, ActivityDetailActivity::class.java)
                                i.putExtra("activity", activity)
                                startActivity(i, null)
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                            }
                        }
                    }
                }

                "article.VIEW" -> {
                    // The article is read from the conference database on the calling thread,
                    // unlike the activity lookup above.
                    val i: Intent = Intent(this, NewsDetailActivity::class.java)
                    val article = MKApp.instance!!.getConferenceDatabase().getArticle(id)
                    openModuleSimple(findModuleFor(2))
                    if (article != null) {
                        MKApp.instance!!.getLogManager().logEvent(2, 3, 2, article.getId())
                        i.putExtra("tag_article", article)
                        startActivity(i)
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                    }
                }

                "meeting.business_card.VIEW", "meeting.business_card.EDIT_VIEW" -> openModuleSimple(findModuleFor(26))
                "hotelMatch.VIEW" -> openModuleSimple(findModuleFor(34))
                "chat.private.VIEW", "chat.general.VIEW" -> {
                    openModuleSimple(findModuleFor(14))
                    if (id == -1) return
                    val i: Intent = Intent(this, ChatActivity::class.java)
                    i.putExtra("roomId", id)
                    startActivity(i, null)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }

                "notification.VIEW" -> {
                    // The raw "id" string is logged, so a missing id is logged as null.
                    logClick(8, extras.getString("id"))
                    openModuleSimple(findModuleFor(8))
                }
            }
        }
    } else {
        // The push belongs to another conference: switch to it and restart from the splash screen
        val conference = withContext(Dispatchers.IO) {
            return@withContext MKApp.instance!!.getDataManager().getConferenceBySlug(slug)
        }

        if (conference != null) {
            // The conference is activated in memory before being persisted as active. The session
            // log that follows reads the user session after this switch.
            ConferenceManager.activate(applicationContext, conference.getSlug(), conference)
            withContext(Dispatchers.IO) {
                MKApp.instance!!.getDataManager().setActiveConference(conference.getSlug(), conference.getGuid())
            }
            MKApp.instance!!.getLogManager().logSession(MKApp.instance!!.getUserSession().slug)
            val intent = Intent(applicationContext, SplashActivity::class.java)
            // All original extras go along, so SplashActivity receives the same action, id and
            // slug.
            intent.putExtras(extras)
            // CLEAR_TASK with NEW_TASK drops the current task, including this MainActivity, so the
            // app starts fresh under the new conference.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent, null)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            return
        }
    }
}
