/*
 * Renders one survey as a scrolling form and wires up its send button. onCreate reads the survey
 * id from the intent, logs an event, shows progress and starts an asynchronous survey fetch with a
 * SurveyResponseCallback. bindSurvey, also reachable through the static companion wrapper,
 * rebuilds the content of linearSurvey from scratch: a header, one block per question and a
 * footer. Every answer-bearing view is tagged with its Question and collected in questionViews,
 * and each option is tagged with an answer id or range value, so the SurveySendListener attached
 * to the footer can read the answers back. The first start time of each survey is kept in config
 * prefs, and question images load through Glide and open in the gallery or fullscreen on tap.
 */
package pl.elnobex.mkonferencja.activities

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.model2.Answer
import app.model2.Photo
import app.model2.Question
import app.model2.Survey
import app.network.UserApi
import app.ui.callbacks.FullscreenClickListener
import app.ui.callbacks.PhotoClickListener2 as PhotoClickListener
import app.ui.callbacks.SurveyResponseCallback
import app.ui.callbacks.SurveySendListener
import app.base.BaseActivity
import com.google.android.material.button.MaterialButton
import app.binding.ActivitySurveyBinding
import androidx.viewbinding.ViewBindings
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.GlideRequestFactory
import pl.elnobex.mkonferencja.manager.GlideApp
import pl.elnobex.mkonferencja.manager.SurveyManager
import pl.elnobex.mkonferencja.manager.TimestampFormats
import app.util.ViewTintUtils
import androidx.core.app.ActivityOptionsCompat
import app.util.StringUtils
import java.util.Random

class SurveyActivity : BaseActivity() {
    companion object {
        /**
         * Default for a missing "surveyId" extra, so 0 means no id was passed.
         */
        const val INVALID_ID = 0

        /**
         * Same effect as calling bindSurvey on the instance; lets code holding the activity bind
         * through a static call.
         */
        @JvmStatic
        fun bindSurvey(activity: SurveyActivity, survey: Survey) = activity.bindSurvey(survey)
    }

    lateinit var binding: ActivitySurveyBinding
    /**
     * One entry per rendered question in display order: an EditText for type 1 and a RadioGroup
     * for types 2 to 4, each tagged with its Question; bindSurvey clears it on every call.
     */
    val questionViews = ArrayList<View>()
    var surveyId: Int = 0
    /**
     * Epoch milliseconds of the first time this survey was opened, restored from prefs in
     * bindSurvey.
     */
    var surveyStartTime: Long = 0L

    /** The question image tapped: opens it in the gallery viewer (PhotoClickListener2, case 1). */
    fun showImage(url: String?, view: ImageView) = openPhotoGallery(url, view)

    /**
     * Wraps the URL in a Photo and starts GalleryDetailActivity with a shared-element transition
     * from the tapped view; a view with no transitionName uses an empty name.
     */
    fun openPhotoGallery( url: String?, view: ImageView) {
        val photo = Photo()
        photo.url = url
        val intent = Intent(this, GalleryDetailActivity::class.java)
        intent.putExtra("photo", photo)
        val shared =  ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, view.transitionName.orEmpty())
        startActivity(intent, shared.toBundle())
    }

    /**
     * The target colour goes into the view tag under R.integer.surveyColor before the 500 ms ARGB
     * animation starts, so the final colour can be read back while the animation is still running.
     */
    fun animateSurveyColor(viewToUpdate: View, colorFrom: Int, colorTo: Int) {
        viewToUpdate.setTag(R.integer.surveyColor, colorTo)
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        colorAnimation.duration = 500 // milliseconds
        colorAnimation.addUpdateListener { animator ->
            viewToUpdate.setBackgroundColor(
                animator.animatedValue as Int
            )
        }
        colorAnimation.start()
    }

    override fun finish() {
        super.finish()
        // Applied after super.finish so the closing slide runs when leaving the screen.
        overridePendingTransition(
            R.anim.slide_from_left_to_center,R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Builds the binding by hand: the root must be a ScrollView, used as both root and
        // scrollView, and it must contain linearSurvey, the container bindSurvey fills; a missing
        // container throws an NPE naming the resource.
        val view = getLayoutInflater().inflate(R.layout.activity_survey, null, false)
        val layout = ViewBindings.findChildViewById(view, R.id.linearSurvey) as LinearLayout?
        if (layout == null) {
            val resourceName = view.resources.getResourceName(R.id.linearSurvey)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val scrollView = view as ScrollView
        binding = ActivitySurveyBinding(scrollView, layout, scrollView);
        setContentView(scrollView);

        setTitle(getString(R.string.details))
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowHomeEnabled(true)

        surveyId = getIntent().getIntExtra("surveyId", INVALID_ID)

        // MKApp.instance must already be set, or the !! throws here.
        MKApp.instance!!.logManager.logEvent(12, 3, 2, surveyId)

        // Progress stays up until the fetch callback handles the result; the fetch is scoped to
        // the user's groups from UserApi.
        showProgress(R.string.loading)
        SurveyManager(this).fetchSurveys(UserApi.getGroupsArray(), SurveyResponseCallback(this))
    }

    fun bindSurvey(survey: Survey) {
        // Uses now, unless a positive time is already stored under "survey_<id>", then writes the
        // result back; opening at T stores T, and reopening later keeps T. With no config manager
        // the time is simply now and nothing is stored.
        surveyStartTime = System.currentTimeMillis();
        val startTime = getConfigManager()?.getLongPref("survey_${survey.id}")
        if (startTime != null && startTime > 0) {
            surveyStartTime = getConfigManager()?.getLongPref("survey_${survey.id}") ?: 0
        }
        //store survey start time
        getConfigManager()?.setLongPref(surveyStartTime, "survey_${survey.id}")

        // Both the list and the container are reset, so rebinding neither duplicates questions nor
        // leaves stale views for the send listener.
        questionViews.clear()
        binding.linearSurvey.removeAllViews()

        val view = View.inflate(this, R.layout.item_survey_header, null)
        binding.linearSurvey.addView(view)
        (view.findViewById<View>(R.id.textViewSurveyTitle) as TextView).text = survey.title
        setupImageView(R.id.imageViewSurvey, view, survey.imageUrl)
        val textViewDesc = view.findViewById<TextView>(R.id.textViewSurveyDescription)
        // The description is the formatted applies_to text plus a blank line (only when appliesTo
        // is non-empty), followed by the description; if both are empty, the view is hidden.
        textViewDesc.text = StringBuilder(if (!TextUtils.isEmpty(survey.appliesTo)) getString(
            R.string.applies_to,
            survey.appliesTo
        ) + "\n\n" else "")
            .append(survey.description ?: "").toString()

        if (TextUtils.isEmpty(survey.description) && TextUtils.isEmpty(survey.appliesTo)) {
            textViewDesc!!.visibility = View.GONE
        }
        val textViewDate = view.findViewById<TextView>(R.id.textViewSurveyDate)
        val startDate = TimestampFormats.formatTimestampWithZoneFlag(getDateLocale(), survey.startDate, TimestampFormats.dateTimeFormat, false)
        val endDate = TimestampFormats.formatTimestampWithZoneFlag(getDateLocale(), survey.endDate, TimestampFormats.dateTimeFormat, false)
        var endDateText = ""
        // The "to" suffix is added only when the formatted end date is non-blank; otherwise the
        // header shows only the start date.
        if (!StringUtils.isBlank(endDate)) {
            endDateText = " " + getString(R.string.survey_date_alert_to, endDate)
        }
        textViewDate.text =  getString(
            R.string.survey_date_alert,
            startDate,
            endDateText
        )

        // With randomizeQuestions == 1, a fresh Random shuffles the order on every bind, and the
        // numbering follows the shown order, not the stored order.
        val iterable: Iterable<Question?> =
            if (survey.randomizeQuestions == 1) survey.questions.shuffled(
                Random()
            ) else survey.questions!!

        var counter = 0
        for (question in iterable) {
            counter++

            val answerDetails = StringBuilder()
            // Builds the numbered label, e.g. min 2 and max 3 gives "1. Text (min. 2, max. 3)",
            // and min 2 with max 0 gives "1. Text (min. 2)". The label is later passed through
            // fromHtml, so markup in the question text is rendered.
            answerDetails.append(counter).append(". ").append(question!!.text)
            if (question.minAnswers != 0) {
                answerDetails.append(" (min. ").append(question.minAnswers)
                if (question.maxAnswers != 0) {
                    answerDetails.append(", ")
                } else {
                    answerDetails.append(")")
                }
            }
            if (question.maxAnswers != 0) {
                if (question.minAnswers == 0) {
                    answerDetails.append("(")
                }
                answerDetails.append("max. ").append(question.maxAnswers).append(")")
            }

            // At most one of the four type branches matches. A question of any other type renders
            // nothing but still uses up a number, leaving a gap in the numbering.
            if (question.type == 1) { // text
                val questionView = View.inflate(
                    this@SurveyActivity,
                    R.layout.item_survey_question_open,
                    null
                )
                binding.linearSurvey.addView(questionView)
                setupImageView(R.id.imageViewQuestion, questionView, question.imageUrl)

                val tv = questionView.findViewById<TextView>(R.id.textViewQuestionOpenTitle)
                tv.text = StringUtils.fromHtml(
                    null,
                    answerDetails.toString()
                )

                val editText = questionView.findViewById<EditText>(R.id.editTextQuestionOpen)
                editText.tag = question
                questionViews.add(editText)
            }
            if (question.type == 2) { // single choice
                val questionView = View.inflate(
                    this@SurveyActivity,
                    R.layout.item_survey_question_single,
                    null
                )
                binding.linearSurvey.addView(questionView)

                setupImageView(R.id.imageViewQuestion, questionView, question.imageUrl)
                val tvMC = questionView.findViewById<TextView>(R.id.textViewQuestionSingleTitle)
                tvMC.text = StringUtils.fromHtml(
                    null,
                    answerDetails.toString()
                )

                val radioGroup = questionView.findViewById<RadioGroup>(R.id.radioGroupSurvey)
                radioGroup.tag = question

                // Answer order is shuffled per question when randomizeAnswers == 1; each button's
                // tag is the answer id, so a checked button maps back to its Answer.
                // LayoutParams(-1, -2) means match-parent width and wrap-content height.
                val iterableMulti: Iterable<Answer> =
                    if (survey.randomizeAnswers == 1) question.answers.shuffled(
                        Random()
                    ) else question.answers!!
                for (answer in iterableMulti) {
                    val radioButton = View.inflate(
                        this@SurveyActivity,
                        R.layout.item_survey_radio_button,
                        null
                    ) as RadioButton
                    radioGroup.addView(radioButton, RadioGroup.LayoutParams(-1, -2))
                    radioButton.text = answer.label
                    radioButton.tag = answer.id
                }
                questionViews.add(radioGroup)
            }
            // Reuses the single-choice layout but fills the RadioGroup with CheckBoxes; RadioGroup
            // enforces exclusivity only among RadioButton children, so several boxes can be
            // checked.
            if (question.type == 3) { // multi choice
                val questionView = View.inflate(
                    this@SurveyActivity,
                    R.layout.item_survey_question_single,
                    null
                )
                binding.linearSurvey.addView(questionView)
                setupImageView(R.id.imageViewQuestion, questionView, question.imageUrl)
                val tvSC = questionView.findViewById<TextView>(R.id.textViewQuestionSingleTitle)
                tvSC.text = StringUtils.fromHtml(
                    null,
                    answerDetails.toString()
                )

                val radioGroup = questionView.findViewById<RadioGroup>(R.id.radioGroupSurvey)
                radioGroup.tag = question

                val iterableSingle: Iterable<Answer> =
                    if (survey.randomizeAnswers == 1) question.answers.shuffled(
                        Random()
                    ) else question.answers!!
                for (answerSingle in iterableSingle) {
                    val checkbox = View.inflate(
                        this@SurveyActivity,
                        R.layout.item_survey_checkbox,
                        null
                    ) as CheckBox
                    radioGroup.addView(checkbox, RadioGroup.LayoutParams(-1, -2))
                    checkbox.text = answerSingle.label
                    checkbox.tag = answerSingle.id
                }

                questionViews.add(radioGroup)
            }
            if (question.type == 4) { // Range
                val questionView = View.inflate(
                    this@SurveyActivity,
                    R.layout.item_survey_question_single,
                    null
                )
                binding.linearSurvey.addView(questionView)
                setupImageView(R.id.imageViewQuestion, questionView, question.imageUrl)
                val tvSC = questionView.findViewById<TextView>(R.id.textViewQuestionSingleTitle)
                tvSC.text = StringUtils.fromHtml(
                    null,
                    answerDetails.toString()
                )

                val radioGroup = questionView.findViewById<RadioGroup>(R.id.radioGroupSurvey)
                radioGroup.tag = question

                // One button per value from rangeFrom to rangeTo inclusive, stepping by rangeStep,
                // and each is tagged with its Int value. From 1 to 10 step 3 gives 1, 4, 7, 10;
                // from 0 to 5 step 2 gives 0, 2, 4; a start above the end gives no buttons.
                var i = question.rangeFrom
                while (i <= question.rangeTo) {
                    val radioButton = View.inflate(
                        this@SurveyActivity,
                        R.layout.item_survey_radio_button,
                        null
                    ) as RadioButton
                    radioGroup.addView(radioButton, RadioGroup.LayoutParams(-1, -2))
                    radioButton.text = i.toString()
                    radioButton.tag = i
                    i += question.rangeStep
                }

                questionViews.add(radioGroup)
            }
        }

        val footer = View.inflate(this, R.layout.item_survey_footer, null)
        binding.linearSurvey.addView(footer)

        val sendButton = footer.findViewById<MaterialButton>(R.id.buttonSendSurvey)
        // Tinted with the configured accent colour, or black when there is no config manager.
        ViewTintUtils.tintBackground(
            sendButton,
            getConfigManager()?.accentColor ?: Color.BLACK
        )
        // The listener receives the already formatted start and end strings, not the raw
        // timestamps.
        sendButton.setOnClickListener(SurveySendListener(this, survey, startDate, endDate))
    }

    fun scrollToView(view: View) {
        // Posted so it runs after pending layout. The target adds view.top to linearSurvey.top,
        // which is correct only for a direct child of linearSurvey, because top is relative to the
        // parent.
        Handler(Looper.getMainLooper()).post { binding.scrollView.smoothScrollTo(0, binding.linearSurvey.top + view.top) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The layout must contain imageViewId and imageButtonFullscreen. A blank URL hides the
     * optional viewImage container instead of loading; otherwise Glide loads with a dashed
     * placeholder. Both click listeners are attached either way, mode 1 on the image and 0 on the
     * fullscreen button, and the button is tinted only when a config manager exists.
     */
    fun setupImageView(imageViewId: Int, view: View, imageUrl : String?) {
        val imageView = view.findViewById<ImageView>(imageViewId)!!
        if (StringUtils.isBlank(
                imageUrl
            )
        ) {
            val viewImage = view.findViewById<View>(R.id.viewImage)
            viewImage?.setVisibility(View.GONE)
        } else {
            val requestBuilder =
                GlideApp.with(this).asDrawable().load(imageUrl)
            requestBuilder.placeholder(R.drawable.rect_dash_bg).into(imageView)
        }
        imageView.setOnClickListener(
            PhotoClickListener(
                this,
                imageUrl,
                imageView,
                1
            )
        )
        val imageButton = view.findViewById<AppCompatImageButton>(R.id.imageButtonFullscreen)
        val appConfiguration = getConfigManager()
        if (appConfiguration != null) {
            val accentColor = appConfiguration.accentColor
            ViewTintUtils.tintImage(imageButton, accentColor)
        }
        imageButton.setOnClickListener(FullscreenClickListener(this, imageUrl, imageView, 0))
    }
}
