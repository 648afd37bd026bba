package app.media

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/** Picks one or more items of the given MIME type; the result holds them as ClipData (null when cancelled). */
class GetMultipleContentContract : ActivityResultContract<String, ClipData?>() {
    override fun createIntent(context: Context, input: String): Intent =
        Intent(Intent.ACTION_GET_CONTENT).setType(input).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

    override fun parseResult(resultCode: Int, intent: Intent?): ClipData? =
        if (resultCode != Activity.RESULT_OK) null
        else intent?.clipData ?: intent?.data?.let { ClipData.newRawUri(null, it) }
}
