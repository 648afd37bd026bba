package app.fragments

import app.model2.WallMessage
import app.util.showSnackbar
import pl.mkonferencja.digitaluniversity.R

/**
 * Reports [wallEntry] with the given reason, or asks for it when the reason is empty.
 */
class WallMessageSender(private val fragment: WallFragment, private val wallEntry: WallMessage) : (String) -> Unit {
    override fun invoke(reason: String) {
        if (reason.isEmpty()) {
            fragment.showSnackbar(fragment.getString(R.string.fill_all_data), fragment.binding?.chip)
        } else {
            fragment.showProgress(R.string.sending)
            fragment.wallManager?.reportEntry(wallEntry, reason, 0, ReportWallListener(fragment))
        }

    }
}
