/*
 * Handles the result of a splash login for the given conference account. A success response whose
 * text contains "user" enters the conference. Otherwise a yes/no dialog shows the server message,
 * with SplashCheckInAction and SplashStartAction passed to it. Errors split three ways: forbidden
 * for special account types, plain forbidden, and a generic login error.
 */
package app.ui.callbacks

import app.util.JsonUtils
import app.model2.Conference
import app.network.ResultCallback
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.SplashActivity
import pl.elnobex.mkonferencja.manager.ApiManager
import app.util.StringUtils

class SplashLoginCallback2(private val activity: SplashActivity, private val account: Conference) : ResultCallback<Any> {
	override fun onSuccess(result: Any) {
		val json = result as JSONObject
		if (!json.toString().contains("user")) {
			var msg = JsonUtils.getString("message", json)
			// An empty server message falls back to the register-to-event string.
			if (msg.isNullOrEmpty()) {
				msg = activity.getString(R.string.register_account_to_event)
			}
			StringUtils.showDialog(
				activity,
				null,
				msg,
				activity.getString(R.string.no),
				activity.getString(R.string.yes),
				SplashCheckInAction(activity, account),
				SplashStartAction(activity),
				null)
		} else {
			activity.enterConference(account)
		}
	}

	override fun onError(error: ApiManager.ApiResponse) {
		val json = error.json
		// Only a 403 with a JSON body counts as forbidden; any other code, or a missing body, goes
		// to the generic handler.
		if (json != null && error.code == 403) {
			if (account.type == 4 || account.type == 5) {
				SplashActivity.handleForbiddenSpecialAccount(activity)
			} else {
				SplashActivity.handleForbidden(activity)
			}
		} else {
			SplashActivity.handleLoginError(activity)
		}
	}
}
