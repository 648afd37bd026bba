/*
 * Shows a loading indicator, then sends the given string as the forced password change through a
 * new UserApi, with PasswordChangeCallback receiving the result.
 */
package app.ui.callbacks

import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.activities.MainActivity

class LoadingFetchLambda(private val activity: MainActivity) : Function1<String, Unit> {
	override fun invoke(s: String) {
		activity.showProgress(activity.getString(R.string.loading))
		val api = UserApi(activity)
		val callback = MainActivityCallback(activity, api)
		api.changeForcedPassword(s, callback)
	}
}
