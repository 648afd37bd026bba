/*
 * Works in three stages. First a time-window check uses the survey's start and end. Then one pass
 * over the activity's question views validates each view, animates its parent's colour and
 * collects answers into a JSON array of objects with the question id under "id" and the value
 * under "a". Last, the array is handed to SurveyManager. Errors are counted rather than ending the
 * pass, so one click highlights every invalid question while only the first is scrolled to.
 */
package app.ui.callbacks

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.util.StringUtils
import app.util.textOf
import app.model2.Question
import app.model2.Survey
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.SurveyActivity
import pl.elnobex.mkonferencja.manager.SurveyManager

/**
 * Listener przycisku wysyłki ankiety. Sprawdza, czy ankieta jest aktywna, waliduje
 * wymagane pola (tekst, jednokrotny i wielokrotny wybór), zaznacza błędne pytania
 * kolorem i wysyła zebrane odpowiedzi.
 */
class SurveySendListener(
    private val activity: SurveyActivity,
    private val survey: Survey,
    private val startDate: String,
    private val endDate: String,
) : View.OnClickListener {

    override fun onClick(view: View) {
        var errorCount = 0
        val startTimestamp = survey.startTime
        val endTimestamp = survey.endTime
        // Survey times are compared in seconds, so the current milliseconds are divided by 1000.
        val currentTimestamp = System.currentTimeMillis() / 1000
        // An end of 0 means no upper bound. With start 1000 and end 0, any now of 1000 or more
        // passes. With start 1000 and end 2000, now 2001 is rejected. Both bounds are inclusive.
        if (!(if (endTimestamp == 0L) currentTimestamp >= startTimestamp
            else startTimestamp <= currentTimestamp && currentTimestamp <= endTimestamp)
        ) {
            val startDateAlert = startDate
            val endDateAlert = endDate
            // When the end date text is blank, the toast carries only the start date. Otherwise a
            // formatted survey_date_alert_to suffix with a leading space becomes the second format
            // argument.
            val startMsg = if (endDateAlert.isBlank()) {
                ""
            } else {
                " " + activity.getString(R.string.survey_date_alert_to, endDateAlert)
            }
            StringUtils.makeToast(activity, activity.getString(R.string.survey_date_alert, startDateAlert, startMsg))
            return
        }
        val questionId = survey.id
        StringUtils.hideKeyboard(activity)
        val answers = JSONArray()
        val iterW = activity.questionViews.iterator()
        while (iterW.hasNext()) {
            val question = iterW.next()
            val parent = question.parent as View
            // The parent's current colour is read from a tag and is the start colour of the
            // animation. 0 is used when no tag is stored.
            val color = (parent.getTag(R.integer.surveyColor) as Int?) ?: 0
            val clazz = question.javaClass
            // A target colour of 0 marks a valid question; only invalid ones are animated towards
            // survey_red.
            var correctColor = 0
            // Dispatch is by exact runtime class, so a subclass of AppCompatEditText or RadioGroup
            // matches neither branch and gets no validation, colour or answer.
            if (clazz == AppCompatEditText::class.java) {
                val question2 = question.tag as Question
                val textShoot = question as EditText
                // An empty required question is an error. An empty optional question is neither an
                // error nor an answer, while non-empty text is sent whether the question is
                // required or not.
                if (question2.required && TextUtils.isEmpty(textShoot.textOf)) {
                    correctColor = ContextCompat.getColor(activity, R.color.survey_red)
                    errorCount++
                    if (errorCount == 1) {
                        activity.scrollToView(question.parent as View)
                    }
                } else if (!TextUtils.isEmpty(textShoot.textOf)) {
                    val itemAnswer = JSONObject()
                    // A JSONException from put is caught, and only this answer is left out of the
                    // array.
                    try {
                        itemAnswer.put("id", question2.id)
                        itemAnswer.put("a", textShoot.textOf)
                        answers.put(itemAnswer)
                    } catch (e: JSONException) {
                    }
                }
                activity.animateSurveyColor(question.parent as View, color, correctColor)
                // continue skips the RadioGroup branch, since this view has already been
                // recoloured.
                continue
            }
            if (clazz == RadioGroup::class.java) {
                val group = question as RadioGroup
                val question2 = group.tag as Question
                // Type 2 and type 4 run identical code that reads one checked radio
                // button. Any other type is neither validated nor recoloured.
                if (question2.type == 2) {
                    // checkedRadioButtonId is -1 when no button in the group is selected.
                    val checkedId = group.checkedRadioButtonId
                    var correctColor2 = 0
                    if (question2.required && checkedId == -1) {
                        correctColor2 = ContextCompat.getColor(activity, R.color.survey_red)
                        errorCount++
                        if (errorCount == 1) {
                            activity.scrollToView(question.parent as View)
                        }
                    } else if (checkedId != -1) {
                        val radioButton = group.findViewById<RadioButton>(checkedId)
                        val answerId = question2.id
                        // The value sent is the selected button's Int tag, not its view id, so
                        // every option button must carry an Int tag or this cast throws.
                        val temp = radioButton.tag as Int
                        val itemAnswer = JSONObject()
                        try {
                            itemAnswer.put("id", answerId)
                            itemAnswer.put("a", temp)
                            answers.put(itemAnswer)
                        } catch (e: JSONException) {
                        }
                    }
                    activity.animateSurveyColor(question.parent as View, color, correctColor2)
                } else if (question2.type == 3) {
                    // Only direct CheckBox children of the group are gathered; other child views
                    // are ignored.
                    val childCount = group.childCount
                    val checkBoxes = java.util.ArrayList<View>()
                    for (i in 0 until childCount) {
                        val itemCheckBox = group.getChildAt(i)
                        if (itemCheckBox is CheckBox) {
                            checkBoxes.add(itemCheckBox)
                        }
                    }
                    val array = JSONArray()
                    val iterC = checkBoxes.iterator()
                    while (iterC.hasNext()) {
                        val checkBox = iterC.next() as CheckBox
                        if (checkBox.isChecked) {
                            // The tags of the checked boxes, in child order, form this question's
                            // answer array.
                            array.put(checkBox.tag)
                        }
                    }
                    val countChecked = array.length()
                    // minAnswers is the minimum and maxAnswers the maximum number of checked boxes,
                    // and both limits apply only once something is checked. Example: with minAnswers 2
                    // and maxAnswers 3, one box is too few, four are too many, and two or three pass. A
                    // maxAnswers of 0 disables the upper limit, and an unchecked optional question is no
                    // error.
                    val errorRequired = question2.required && countChecked == 0
                    val errorTooFew = countChecked > 0 && countChecked < question2.minAnswers
                    val errorTooMany = countChecked > 0 && 0 < question2.maxAnswers
                        && countChecked > question2.maxAnswers
                    var correctColor2 = 0
                    if (errorRequired || errorTooFew || errorTooMany) {
                        correctColor2 = ContextCompat.getColor(activity, R.color.survey_red)
                        errorCount++
                        if (errorCount == 1) {
                            activity.scrollToView(question.parent as View)
                        }
                    } else if (array.length() > 0) {
                        val answerId = question2.id
                        val answersBox = array
                        val itemAnswer = JSONObject()
                        try {
                            itemAnswer.put("id", answerId)
                            itemAnswer.put("a", answersBox)
                            answers.put(itemAnswer)
                        } catch (e: JSONException) {
                        }
                    }
                    activity.animateSurveyColor(question.parent as View, color, correctColor2)
                } else if (question2.type == 4) {
                    val checkedId = group.checkedRadioButtonId
                    var correctColor2 = 0
                    if (question2.required && checkedId == -1) {
                        correctColor2 = ContextCompat.getColor(activity, R.color.survey_red)
                        errorCount++
                        if (errorCount == 1) {
                            activity.scrollToView(question.parent as View)
                        }
                    } else if (checkedId != -1) {
                        val radioButton = group.findViewById<RadioButton>(checkedId)
                        val answerId = question2.id
                        val temp = radioButton.tag as Int
                        val itemAnswer = JSONObject()
                        try {
                            itemAnswer.put("id", answerId)
                            itemAnswer.put("a", temp)
                            answers.put(itemAnswer)
                        } catch (e: JSONException) {
                        }
                    }
                    activity.animateSurveyColor(question.parent as View, color, correctColor2)
                }
            }
        }
        // Nothing is sent while any question is invalid, and the red highlights are then the only
        // feedback.
        if (errorCount <= 0) {
            // A survey that is fully valid but has no answers at all, for example when only
            // optional questions are left empty, is refused with a toast.
            if (answers.length() == 0) {
                StringUtils.makeToast(activity, activity.getString(R.string.survey_one_answer))
            } else {
                // The progress indicator is shown before the request. The request sends the survey
                // id, the milliseconds elapsed since activity.survey_start as an Int, and the
                // serialized answers. The result goes to SurveyResultListener together with the
                // same SurveyManager.
                activity.showProgress(R.string.sending)
                val objSU = SurveyManager(activity)
                objSU.submitSurvey(questionId,
                   (System.currentTimeMillis() - activity.surveyStartTime).toInt(), answers.toString(), SurveyResultListener(activity, objSU))
            }
        }
    }
}
