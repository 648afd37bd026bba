package app.fragments

import app.common.StringUtils
import app.network.ResultCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ApiManager

/**
 * Hides the loading state of [owner]; on success continues in the fragment's scope.
 */
class SyncCallback(private val owner: AuthFragment) : ResultCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        owner.hideLoading()
        StringUtils.launch(StringUtils.scopeOf(owner), null, ApiCallback(owner, null), 3)
    }

    override fun onError(error: ApiManager.ApiResponse) {
        owner.hideLoading()
    }
}
