/*
 * Finishes a general ranking refresh. Both outcomes clear the pending call and stop the spinner,
 * but success first updates the fragment's state, and only while attached.
 */
package app.fragments

import app.network.ResultCallback
import pl.elnobex.mkonferencja.manager.ApiManager.ApiResponse

class RefreshCallback(val fragment: GeneralRankingFragment) : ResultCallback<Any?> {

    override fun onSuccess(response: Any?) {
        val f = fragment

        f.pendingCall = null

        if (f.activity != null) {
            f.updateState()
            f.binding?.refreshLayout?.isRefreshing = false
        }
    }

    override fun onError(response: ApiResponse) {
        val f = fragment

        f.pendingCall = null
        f.binding?.refreshLayout?.isRefreshing = false
    }

}
