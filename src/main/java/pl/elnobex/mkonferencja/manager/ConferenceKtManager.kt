package pl.elnobex.mkonferencja.manager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.model.UserResponse

/**
 * Kotlin version of Api Manager
 */
class ConferenceKtManager(context: BaseActivity) : ApiManager(context) {

    private val json = Json { ignoreUnknownKeys = true }

    private val appData by lazy { AppConfig.of(MKApp.instance) }

    private val baseUrl by lazy { AppConfig.of(MKApp.instance).baseUrl() }

    suspend fun getUser(): UserResponse {
        return withContext(Dispatchers.IO) {
            val userConfig = SecurePreferences("config_${MKApp.instance!!.userSession.id()}", false)
            val data = userConfig.getString("userConfData", "")
            json.decodeFromString(data ?: "")
        }
    }

    suspend fun sendQuizStarted(quizId: Int): Pair<SurveyStartStatus, String> {
        val quizUrl = "$quizId/survey-start.json"
        var status = -1
        try {
            val response = convertFromPromise<HttpResponse>(post("$baseUrl/$quizUrl${ApiManager.buildQuery()}", JSONObject()))
             status = response?.code ?: -1
        } catch (e: java.lang.Exception) { /*ignore*/ }
        return Pair(SurveyStartStatus(status), "")
    }
}
