package app.model2

import com.google.gson.annotations.SerializedName

/** The results of the surveys, as the server sends them. */
class SurveyResults {
	@SerializedName("surveys")
	val surveys: List<SurveysItem>? = null
}
