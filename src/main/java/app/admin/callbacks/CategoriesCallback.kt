/*
 * Turns the categories response into activity.categories, a JSONArray without entries whose status
 * is "d", and fills the spinner with their names in the same order. Because names and categories
 * share indexes, SendNewsLambda uses the spinner's selected index to read the category id. The
 * loading dialog is dismissed on every outcome.
 */
package app.admin.callbacks

import app.network.ResultCallback
import app.util.showErrorSnackbar
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.mkonferencja.digitaluniversity.R
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.manager.ApiManager

class CategoriesCallback(private val activity: AdminNewsActivity) : ResultCallback<Any> {

    override fun onSuccess(response: Any?) {
        // A non-null response that is not a JSONObject makes this cast throw.
        val json = response as JSONObject?

        val array = json?.optJSONArray("article_categories")

        // A missing or empty array leaves activity.categories and the spinner as they were.
        if (array != null && array.length() != 0) {
            activity.categories = JSONArray()

            for (i in 0 until array.length()) {
                val category = array.optJSONObject(i)

                // Categories with status "d" are left out
                if (category?.optString("status") != "d") {
                    activity.categories?.put(category)
                }
            }

            if (activity.categories == null) {
                activity.categories = JSONArray()
            }

            val names = ArrayList<String>()
            for (i in 0 until (activity.categories?.length() ?: 0)) {
                try {
                    val `object` = activity.categories!!.getJSONObject(i)
                    val label = `object`.optString("name")
                    names.add(label)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            activity.binding.spinner.replaceItems(names)
            // The category the field shows counts as chosen, as a pick would.
            activity.binding.spinner.let { it.onItemSelected(it.selectedIndex, it.selectedItem) }
        }

        activity.dismissDialog()
    }

    override fun onError(error: ApiManager.ApiResponse) {
        val json = error.json

        activity.dismissDialog()

        // A null error object gets the connection message, and any other gets the generic one.
        val msg = if (json == null) {
            activity.getString(R.string.error_connection)
        } else {
            activity.getString(R.string.error)
        }

        activity.showErrorSnackbar(msg)
    }
}
