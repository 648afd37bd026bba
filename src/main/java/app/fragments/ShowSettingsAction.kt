package app.fragments

import app.network.UserApi

/**
 * Action that logs out through UserApi, passing the fragment's activity.
 */
internal class ShowSettingsAction(private val fragment: AuthFragment) : () -> Unit {
    override fun invoke() {
        UserApi(fragment.activity).logout(3)
    }
}
