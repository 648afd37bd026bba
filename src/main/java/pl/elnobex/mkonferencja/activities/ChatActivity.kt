/*
 * Hosts a single chat fragment built from intent extras. roomId and receiverId become the
 * fragment's chat and group ids, name becomes the title, and hideTitle both hides the action bar
 * and mutes the fragment. Callers can set setResultOnFinish so that leaving the screen reports
 * RESULT_OK.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.view.MenuItem
import app.fragments.ChatFragment as ChatRoomArgs
import app.base.BaseActivity
import pl.mkonferencja.digitaluniversity.R

class ChatActivity : BaseActivity() {

    /**
     * When this is true, finish sets RESULT_OK before closing; otherwise this class sets no
     * result.
     */
    var setResultOnFinish = false

    @Suppress("OVERRIDE_DEPRECATION")
    override fun finish() {
        if (setResultOnFinish) {
            setResult(RESULT_OK)
        }
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        val hideTitle = intent.getBooleanExtra("hideTitle", false)
        // Both ids default to -1 when their extra is absent, and they are passed on unchanged.
        val roomId = intent.getIntExtra("roomId", -1)
        val receiverId = intent.getIntExtra("receiverId", -1)
        title = intent.getStringExtra("name")
        if (hideTitle) {
            if (supportActionBar != null) {
                supportActionBar!!.hide()
            }
        }
        // The arguments ask for no back-stack entry and no fade animation.
        replaceFragment(
            ChatRoomArgs.create(
                chatId = roomId,
                groupId = receiverId,
                muted = hideTitle
            ),
            backStack = false,
            fadeAnim = false
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
