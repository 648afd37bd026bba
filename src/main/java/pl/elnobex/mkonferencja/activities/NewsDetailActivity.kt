/*
 * Shows one article passed in the starting intent, along with its category: the title, a date
 * line, two body texts, an optional image that opens a gallery screen, an optional video button
 * and, when the category enables it, a vote button. onCreate reads both serialized extras, fills
 * the views, then decides whether voting is open from the category's start and end timestamps and
 * whether the user already voted from a stored JSON list. markVoted is the one place that locks
 * the vote button, and both the startup check and the vote callback use it. Colours from settings
 * are applied last. The options menu adds a share action that builds a plain-text message.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.isVisible
import app.base.BaseActivity
import app.binding.NewsDetailBinding
import app.model2.Article
import app.model2.ArticleCategory
import app.model2.MediaItem
import app.model2.Photo
import app.network.UserApi
import app.util.DateUtils
import app.util.StringUtils
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.ImageLoader
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.buildSpannable
import app.util.isBlank
import app.util.toSpannable
import app.util.ViewTintUtils
import app.ui.dispatch.ShareClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import androidx.core.graphics.ColorUtils

class NewsDetailActivity : BaseActivity() {

    companion object {
    }

    var article: Article? = null
    private lateinit var binding: NewsDetailBinding
    val mainHandler = Handler(Looper.getMainLooper())
    var voteLocked = false

    /**
     * Every exit plays the slide-out animation, including the toolbar home button, which also
     * calls finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)


        this.title = getString(R.string.details)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f


        // On API 33 and up the typed getSerializableExtra overload is used. Older versions use the
        // untyped one with a safe cast, so a missing or mistyped extra gives null and the article
        // block below is skipped.
        article =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
                "tag_article",
                Article::class.java
            ) else intent.getSerializableExtra("tag_article") as? Article
        val articleCategory =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra(
                "tag_article_category",
                ArticleCategory::class.java
            ) else intent.getSerializableExtra("tag_article_category") as? ArticleCategory

        binding.logoSmall.isVisible = true
        // The play button starts fully transparent and only becomes half visible when the article
        // has a video link.
        binding.playButton.alpha = 0f
        binding.fullscreenButton.setColorFilter(Color.WHITE)
        binding.fullscreenButton.setOnClickListener { openGallery() }
        binding.logoSmall.setOnClickListener { openGallery() }
        article?.let { article ->
            if (articleCategory?.showBlock == 0) {
                binding.subtitleText.isVisible = false
                binding.timerImage.isVisible = false
            }
            binding.titleText.text = article.title
            // The price field is used as the timestamp. It is formatted in the settings timezone,
            // without the timezone-difference suffix.
            var dateFormatted = TimestampFormats.formatTimestampWithZoneFlag(
                settings?.timezone,
                article.publishedAt,
                TimestampFormats.dateTimeFormat,
                false
            )

            articleCategory?.let { category ->
                if (category.name.isNotEmpty())
                    // Appends the category name after a comma, for example a date followed by ",
                    // News". An empty name leaves the date alone.
                    dateFormatted = "$dateFormatted, ${category.name}"
            }
            binding.subtitleText.text = dateFormatted.toSpannable()


            // A null or empty text hides its view instead of leaving a blank gap.
            if (!article.description.isNullOrEmpty())
                binding.detailText.text = article.description?.toSpannable()
            else
                binding.detailText.isVisible = false

            if (!article.shortDescription.isNullOrEmpty())
                binding.shortText.text = article.shortDescription?.toSpannable()
            else
                binding.shortText.isVisible = false




            // The seat field holds the video link. The click handler reads this.article at click
            // time, not the value captured here.
            if (!TextUtils.isEmpty(article.video)) {
                binding.playButton.isVisible = true
                binding.playButton.alpha = .5f
                binding.playButton.setOnClickListener {
                    openVideo(
                        this.article?.video
                    )
                }
            } else binding.playButton.isVisible = false


            // The pulsing animation runs only when there is a link, so the button stays invisible
            // and still otherwise.
            if (!TextUtils.isEmpty(article.video)) {
                DateUtils.pulseAlpha(binding.playButton)
            }
        }

        // The status field is the image URL. When it is blank, both the image and the fullscreen
        // button are hidden, so the gallery cannot be opened without an image.
        val url = if (article != null) article!!.photo else null
        if (isBlank(url))
        {
            binding.logoSmall.isVisible = false
            binding.fullscreenButton.isVisible = false
        }
        else
        {
            ImageLoader.loadWithFlags(binding.logoSmall, url, 0, false)
        }

        // LinkMovementMethod makes links inside the spannable texts tappable.
        binding.shortText.movementMethod = LinkMovementMethod.getInstance()
        binding.shortText.isClickable = true
        binding.detailText.movementMethod = LinkMovementMethod.getInstance()
        binding.detailText.isClickable = true




        // Voting appears only when votingEnabled is exactly 1. Any other value, or a null
        // category, hides the button.
        if (articleCategory != null && articleCategory.votingEnabled == 1) {
            binding.buttonVote.isVisible = true
            binding.buttonVote.setOnClickListener {
                // Sends the article id and section id. The callback reacts only to success, by
                // locking the button through markVoted.
                ShareClickListener(5, this@NewsDetailActivity).onClick(it)
            }
            UserApi(this)
            // The myVotes preference is read as a JSON array string. A JSONException is logged and
            // gives null, which is passed on to containsGroupId.
            val myVoteIds: JSONArray? = try {
                JSONArray(settings?.getStringPref("myVotes"))
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
            // The button is locked at startup only for a logged-in user whose vote list contains
            // this article id.
            if (UserApi.isLoggedIn() && UserApi.containsGroupId(article!!.id, myVoteIds)) {
                markVoted()
            }
            var text = ""
            // Formats with the device's default locale and timezone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // voting bounds are unix timestamps in seconds, 0 meaning unset
            val startsAt = articleCategory.voteStartsAt
            val endsAt = articleCategory.voteEndsAt
            // Both bounds set: the button is disabled outside the window. Only a start: it is
            // disabled before the start. Only an end: it is disabled after the end. Both 0: it
            // stays enabled and no text is shown. Example: start 1000, end 2000, now 2500 s gives
            // end < now, so the button is disabled.
            if (startsAt > 0 && endsAt > 0) {
                // The current time is divided by 1000 to compare in seconds, and the bounds are
                // multiplied by 1000L to build millisecond Dates.
                if (startsAt > System.currentTimeMillis() / 1000 || endsAt < System.currentTimeMillis() / 1000)
                    binding.buttonVote.isEnabled = false
                text = getString(
                    R.string.votes_from_to,
                    sdf.format(Date(startsAt * 1000L)),
                    sdf.format(Date(endsAt * 1000L))
                )
            } else if (startsAt > 0 && endsAt == 0) {
                if (startsAt > System.currentTimeMillis() / 1000)
                    binding.buttonVote.isEnabled = false
                text = getString(R.string.votes_from, sdf.format(Date(startsAt * 1000L)))
            } else if (startsAt == 0 && endsAt > 0) {
                if (endsAt < System.currentTimeMillis() / 1000)
                    binding.buttonVote.isEnabled = false
                text = getString(R.string.votes_to, sdf.format(Date(endsAt * 1000L)))
            }
            // The dates label is shown only when one of the branches above produced text.
            if (!TextUtils.isEmpty(text)) {
                binding.voteDatesText.isVisible = true
                binding.voteDatesText.text = text
            }
        } else {
            binding.buttonVote.isVisible = false
        }

        val settings  = settings
        if (settings != null) {
            // Tinting runs after the vote state is set, so it colours the button whether or not it
            // is enabled.
            ViewTintUtils.applyTint(binding.buttonVote, settings.getAccentColor())

            binding.playButton.background.colorFilter = PorterDuffColorFilter(settings.getPrimaryColor(), PorterDuff.Mode.SRC_ATOP)
            binding.newsInfo.setBackgroundColor(settings.getPrimaryColor())
            binding.appBar.setBackgroundColor(settings.getPrimaryColor())
            val c = settings.getPrimaryColor()
            // A single state set {0} matches every state, so the fullscreen button gets the same
            // background tint in all states.
            val colorStateList = ColorStateList(
                arrayOf(intArrayOf(0)), intArrayOf(ColorUtils.setAlphaComponent(c, 153))
            )
            binding.fullscreenButton.backgroundTintList = colorStateList
            binding.toolbar.setBackgroundColor(settings.getPrimaryColor())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_agenda_details, menu)
        // The share item stays visible only when settings report module 105 enabled. Null settings
        // also hide it.
        val shown = settings?.isModuleEnabled(105) == true
        if (!shown) menu.findItem(R.id.action_share).isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.action_share -> run {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                val conference = DatabaseHelper.getConference()
                // The body is the conference name, a blank line, the article code, then the holder
                // text passed through buildSpannable when it is not blank.
                var body = conference.name + "\n\n"
                body += article?.title
                val holder = article?.shortDescription
                if (holder != null && !isBlank(holder)) body += "\n\n" + buildSpannable(null, holder)

                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    body
                )
                startActivity(
                    Intent.createChooser(
                        intent,
                        getString(R.string.share)
                    )
                )
            }

            else -> return super.onOptionsItemSelected(item)
        }
        // Home and share count as handled. Other items return the base class result instead.
        return true
    }

    /**
     * Wraps the image URL in a Photo and passes it under the "photo" extra.
     */
    fun openGallery() {
        val newActivity = Intent(this, GalleryDetailActivity::class.java)
        val mediaItem: MediaItem = Photo()
        mediaItem.photo = article?.photo
        newActivity.putExtra("photo", mediaItem)
        startActivity(newActivity, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.empty)
    }

    /**
     * Passes the link under the "url" extra. It is only wired up when the link was non-empty at
     * setup.
     */
    fun openVideo(link: String?) {
        val newActivity = Intent(this, VideoActivity::class.java)
        newActivity.putExtra("url", link)
        startActivity(newActivity, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
    }

    /**
     * NewsLinkCheckThread's answers: the article's external link (gate) answered the HEAD check,
     * so it is opened; the check failed, so the connection error is shown instead.
     */
    fun onLinkAvailable() {
        StringUtils.openUrl(this, article?.gate)
    }

    fun onLinkUnavailable() {
        StringUtils.showMessage(this, getString(R.string.error_connection))
    }

    /**
     * Called both from the startup vote check and after a successful vote.
     */
    fun markVoted() {
        binding.buttonVote.isEnabled = false
        binding.buttonVote.text = getString(R.string.is_voted)
    }



}
