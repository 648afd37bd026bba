/*
 * Fetches conference surveys, their questions, answers and results from the API, and submits
 * filled surveys. syncSurveys writes a survey response into the local database inside one
 * transaction, deleting rows whose status is d and saving the rest, and records the highest
 * version of each kind through saveVersion. fetchSurveys puts those stored versions into its URL,
 * and a failed sync removes them so the next URL carries 0 for each. submitSurvey posts the
 * answers and, on an error response, hands the error to handleError together with a task that
 * repeats the submit.
 */
package pl.elnobex.mkonferencja.manager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.dispatch.AppConfig;
import app.model2.Answer;
import app.model2.Question;
import app.model2.Survey;
import app.network.ResultCallback;
import pl.elnobex.mkonferencja.MKApp;
import app.util.LinkOpener;

public final class SurveyManager extends ApiManager {
    public SurveyManager(Context context) {
        super(context);
    }

    /**
     * Expects the response object with mySurveys, surveys, questions and answers arrays, any of
     * which may be missing.
     */
    public static void syncSurveys(JSONObject json) {
        JSONArray filledSurveys = json.optJSONArray("mySurveys");
        JSONArray surveys = json.optJSONArray("surveys");
        JSONArray questions = json.optJSONArray("questions");
        JSONArray answers = json.optJSONArray("answers");
        DatabaseHelper databaseHelper = MKApp.instance.getConferenceDatabase();
        // Only the list of filled surveys came with the response
        if (LinkOpener.isNullOrEmpty(surveys) && LinkOpener.isNullOrEmpty(questions) && LinkOpener.isNullOrEmpty(answers) && filledSurveys != null) {
            // The filled-survey table is rebuilt from scratch; an exception skips
            // setTransactionSuccessful, so endTransaction rolls the delete back and the old rows
            // remain.
            databaseHelper.getWritableDatabase().beginTransaction();
            try {
                try {
                    databaseHelper.getWritableDatabase().delete("SurveyFilled", null, null);
                    for (int i = 0; i < filledSurveys.length(); i++) {
                        databaseHelper.markSurveyFilled(filledSurveys.optInt(i));
                    }
                    databaseHelper.getWritableDatabase().setTransactionSuccessful();
                } catch (Exception ignored) {
                }
                // Returning skips the full sync below, while the finally block still ends the
                // transaction.
                return;
            } finally {
                databaseHelper.getWritableDatabase().endTransaction();
            }
        }
        // Full sync: each array that is present is applied in the order surveys, questions,
        // answers, then the filled list, all in one transaction.
        databaseHelper.getWritableDatabase().beginTransaction();
        try {
            try {
                if (!LinkOpener.isNullOrEmpty(surveys)) {
                    ChangeBatch surveyBatch = new ChangeBatch();
                    for (int i = 0; i < surveys.length(); i++) {
                        Survey survey = parseSurvey(surveys.optJSONObject(i), surveyBatch);
                        // Status d marks a deleted item; any other status is saved.
                        if (survey.status.compareTo("d") == 0) {
                            databaseHelper.deleteSurvey(survey.id);
                        } else {
                            databaseHelper.saveSurvey(survey);
                        }
                    }
                    // Each kind has its own batch, so its stored version is the highest version
                    // among that array's items.
                    ApiManager.saveVersion(surveyBatch);
                }
                if (!LinkOpener.isNullOrEmpty(questions)) {
                    ChangeBatch questionBatch = new ChangeBatch();
                    for (int i = 0; i < questions.length(); i++) {
                        Question question = parseQuestion(questions.optJSONObject(i), questionBatch);
                        if (question.status.compareTo("d") == 0) {
                            databaseHelper.deleteQuestion(question.id);
                        } else {
                            databaseHelper.saveQuestion(question);
                        }
                    }
                    ApiManager.saveVersion(questionBatch);
                }
                if (!LinkOpener.isNullOrEmpty(answers)) {
                    ChangeBatch answerBatch = new ChangeBatch();
                    for (int i = 0; i < answers.length(); i++) {
                        Answer answer = parseAnswer(answers.optJSONObject(i), answerBatch);
                        if (answer.status.compareTo("d") == 0) {
                            databaseHelper.deleteAnswer(answer.id);
                        } else {
                            databaseHelper.saveAnswer(answer);
                        }
                    }
                    ApiManager.saveVersion(answerBatch);
                }
                // A present but empty mySurveys array clears every filled mark, while a missing
                // one leaves them as they were.
                if (filledSurveys != null) {
                    databaseHelper.getWritableDatabase().delete("SurveyFilled", null, null);
                    for (int i = 0; i < filledSurveys.length(); i++) {
                        databaseHelper.markSurveyFilled(filledSurveys.optInt(i));
                    }
                }
                // Reached only when nothing above threw; otherwise endTransaction rolls back every
                // row change.
                databaseHelper.getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // The rows roll back: the versions saved above go too, so the next sync fetches them again.
                ApiManager.removeConfig("SURVEY_VERSION");
                // All three keys are removed even when this response lacked some kinds, so each of
                // them is fetched again from version 0.
                ApiManager.removeConfig("QUESTION_VERSION");
                ApiManager.removeConfig("ANSWER_VERSION");
            }
        } finally {
            databaseHelper.getWritableDatabase().endTransaction();
        }
    }

    /**
     * Copies one answer object; missing numeric fields read as 0, and the batch keeps the largest
     * version seen under key ANSWER_VERSION, e.g. versions 3, 7 and 5 leave 7.
     */
    public static Answer parseAnswer(JSONObject json, ChangeBatch changeBatch) {
        Answer answer = new Answer();
        answer.id = json.optInt("id");
        answer.questionId = json.optInt("question_id");
        answer.text = LinkOpener.optString("answer", json);
        answer.position = json.optInt("position");
        answer.status = LinkOpener.optString("status", json);
        int version = json.optInt("version");
        if (changeBatch.version < version) {
            changeBatch.version = version;
        }
        changeBatch.key = "ANSWER_VERSION";
        return answer;
    }

    /**
     * Follows the same pattern as parseAnswer for questions, under QUESTION_VERSION.
     */
    public static Question parseQuestion(JSONObject json, ChangeBatch changeBatch) {
        Question question = new Question();
        question.id = json.optInt("id");
        question.surveyId = json.optInt("survey_id");
        question.text = LinkOpener.optString("question", json);
        question.questionType = json.optInt("question_type");
        question.position = json.optInt("position");
        question.scaleFrom = json.optInt("scale_from");
        question.scaleTo = json.optInt("scale_to");
        question.scaleStep = json.optInt("scale_step");
        question.required = json.optBoolean("isRequired");
        question.minAnswers = json.optInt("minAnswers");
        question.maxAnswers = json.optInt("maxAnswers");
        question.photo = json.optString("photo");
        // A missing or zero scale step becomes 1, so a scale from 1 to 5 moves in steps of 1.
        if (question.scaleStep == 0) {
            question.scaleStep = 1;
        }
        question.status = LinkOpener.optString("status", json);
        int version = json.optInt("version");
        if (changeBatch.version < version) {
            changeBatch.version = version;
        }
        changeBatch.key = "QUESTION_VERSION";
        return question;
    }

    /**
     * Follows the same pattern for surveys, under SURVEY_VERSION; boolean flags are stored as ints
     * 1 or 0.
     */
    public static Survey parseSurvey(JSONObject json, ChangeBatch changeBatch) {
        Survey survey = new Survey();
        survey.id = json.optInt("id");
        survey.name = LinkOpener.optString("name", json);
        survey.startDate = json.optInt("start_ts");
        survey.endDate = json.optInt("end_ts");
        survey.description = LinkOpener.optString("description", json);
        survey.position = json.optInt("position");
        survey.inList = json.optBoolean("in_list") ? 1 : 0;
        survey.quiz = json.optBoolean("isQuiz") ? 1 : 0;
        survey.published = json.optBoolean("published") ? 1 : 0;
        survey.shuffleQuestions = json.optBoolean("shuffleQuestions") ? 1 : 0;
        survey.shuffleAnswers = json.optBoolean("shuffleAnswers") ? 1 : 0;
        survey.status = LinkOpener.optString("status", json);
        survey.tag = LinkOpener.optString("tag", json);
        survey.agendaItemId = json.optInt("agenda_item_id");
        survey.photo = json.optString("photo");
        survey.surveyCategoryId = json.optInt("surveyCategory_id");
        int version = json.optInt("version");
        if (changeBatch.version < version) {
            changeBatch.version = version;
        }
        changeBatch.key = "SURVEY_VERSION";
        return survey;
    }

    /**
     * Requests one survey's results in the session language; the call is enqueued here and also
     * returned to the caller.
     */
    public final Call fetchResults(String surveyId, ResultCallback resultCallback) {
        MKApp app = MKApp.instance;
        String url = AppConfig.get(app).apiUrl + "/survey/" + surveyId + "/results.json" + ("?lang=" + app.getUserSession().language);
        Call call = get(url);
        call.enqueue(new StatusResponseCallback(this, resultCallback, surveyId));
        return call;
    }

    public final Call fetchSurveys(JSONArray groups, ResultCallback resultCallback) {
        JSONObject body = new JSONObject();
        if (groups != null) {
            try {
                // The groups are sent as converted by ConferenceApi.toIdArray; with null groups
                // the body has no groups key.
                body.put("groups", ConferenceApi.toIdArray(groups));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // For example, stored versions 12, 30 and 45 give apiUrl/12/30/45/0/surveys.json?lang=pl;
        // a kind with no stored version, or no selected conference, contributes 0.
        String url = AppConfig.get(MKApp.instance).apiUrl + "/" + ApiManager.getConfigInt("SURVEY_VERSION") + "/" + ApiManager.getConfigInt("QUESTION_VERSION") + "/" + ApiManager.getConfigInt("ANSWER_VERSION") + "/0/surveys.json" + ("?lang=" + MKApp.instance.getUserSession().language);
        Call call = post(url, body);
        call.enqueue(new ActivityRegisterCallback(this, resultCallback, groups));
        return call;
    }

    public final Call fetchSurveysResults(ResultCallback resultCallback) {
        MKApp app = MKApp.instance;
        String url = AppConfig.get(app).apiUrl + "/surveys-results.json" + ("?lang=" + app.getUserSession().language);
        Call call = get(url);
        call.enqueue(new ActivityCallback(this, resultCallback));
        return call;
    }

    /**
     * answers is sent as a string value, not as parsed JSON; post then sets device_type and
     * app_version again to the same values.
     */
    public final void submitSurvey(int surveyId, int duration, String answers, ResultCallback<JSONObject> resultCallback) {
        MKApp app = MKApp.instance;
        String url = AppConfig.get(app).apiUrl + "/" + surveyId + "/survey.json" + ("?lang=" + app.getUserSession().language);
        JSONObject body = new JSONObject();
        try {
            body.put("answers", answers);
            body.put("device_type", "android");
            body.put("app_version", "2.0.11");
            body.put("duration", duration);
        } catch (JSONException ignored) {
        }
        post(url, body).enqueue(new Callback() {
            @Override
            public final void onFailure(Call call, IOException exception) {
                // Network failures reach onError with code 0.
                notifyFailure(resultCallback);
            }

            @Override
            public final void onResponse(Call call, Response response) {
                JSONObject responseJson = ApiManager.readJson(response);
                if (response.isSuccessful()) {
                    // After a successful submit the survey is removed from the local database, on
                    // OkHttp's callback thread.
                    MKApp.instance.getConferenceDatabase().deleteSurvey(surveyId);
                    notifySuccess(resultCallback, responseJson);
                    return;
                }
                // The match is on the serialized body text, so 1042 anywhere in it removes the
                // local survey before the error is handled.
                if (responseJson.toString().contains("1042")) {
                    MKApp.instance.getConferenceDatabase().deleteSurvey(surveyId);
                }
                // The DeferredWriteTask carries this submit's arguments; handleError posts it
                // after 5 seconds when a refresh is already running, and otherwise passes it on to
                // the refresh callback.
                ApiManager.handleError(response, responseJson, resultCallback, new DeferredWriteTask(SurveyManager.this, surveyId, duration, answers, resultCallback));
            }
        });
    }
}
