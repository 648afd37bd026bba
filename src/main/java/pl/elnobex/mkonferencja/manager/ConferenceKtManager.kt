/*
 * Bridges two API tasks to coroutines: fetchUser decodes a user record stored as JSON in a
 * per-session preferences file, and startSurvey posts to a survey endpoint and reports the HTTP
 * status. convertFromPromise turns an OkHttp Call into a suspending result and cancels the call if
 * the coroutine is cancelled.
 */
package pl.elnobex.mkonferencja.manager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.model.UserResponse
import app.ui.dispatch.AppConfig
import okhttp3.Response
import app.base.BaseActivity
import okhttp3.Call
import okhttp3.Callback
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Kotlin version of Api Manager
 */
class ConferenceKtManager(context: BaseActivity) : ApiManager(context) {

    /**
     * Lenient decoder: JSON fields with no matching UserResponse property are skipped instead of
     * failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private val appData by lazy { AppConfig.get(MKApp.instance!!) }

    private val baseUrl by lazy { AppConfig.get(MKApp.instance!!).apiUrl }

    suspend fun fetchUser(): UserResponse {
        return withContext(Dispatchers.IO) {
            // Runs on the IO dispatcher since a first preferences read can touch disk; the file
            // name ties the config to the current session slug, and decode errors reach the
            // caller.
            val userConfig = SecurePreferences("config_${MKApp.instance!!.userSession.slug}", false)
            val data = userConfig.getString2("userConfData", "")
            json.decodeFromString(data ?: "")
        }
    }

    /**
     * The second element of the returned pair is always an empty string.
     */
    suspend fun startSurvey(quizId: Int): Pair<SurveyStartStatus, String> {
        val quizUrl = "$quizId/survey-start.json"
        var status = -1
        try {
            val response = convertFromPromise<Response>(post("$baseUrl/$quizUrl${ApiManager.buildQuery()}", JSONObject()))
             // use closes the response once the code is read; a null response leaves status at -1,
             // as does any non-cancellation exception caught below.
             status = response?.use { it.code } ?: -1
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the general catch.
            throw e
        } catch (e: java.lang.Exception) { /*ignore*/ }
        return Pair(SurveyStartStatus(status), "")
    }

    // Suspends until the call answers; a failed call resumes with its exception
    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> convertFromPromise(call: Call): T? = suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = cont.resumeWithException(e)

            override fun onResponse(call: Call, response: Response) = cont.resume(response as T)
        })
    }
}
