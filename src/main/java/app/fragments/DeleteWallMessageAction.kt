/*
 * When invoked, shows a deleting progress message and deletes the wall entry at the given
 * position. Admins use the admin deletion route, and the fragment's wall callback handles either
 * reply.
 */
package app.fragments

import app.network.UserApi
import pl.mkonferencja.digitaluniversity.R

class DeleteWallMessageAction(val fragment: WallFragment, val position: Int) : () -> Unit {
    override fun invoke() {
        //Delete entry

        fragment.showProgress(R.string.deleting)

        val wallEntry = fragment.wallMessages[position]

        if (UserApi.isAdmin()) {
            fragment.wallManager?.deleteEntryAsAdmin(
                wallEntry,
                fragment.wallCallback
            )
        } else {
            fragment.wallManager?.deleteEntry(wallEntry, fragment.wallCallback)
        }

    }
}
