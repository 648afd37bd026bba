package app.media

import androidx.activity.result.contract.ActivityResultContracts

/** MediaPicker's single pick of a MIME type: the picked item's Uri, or null. */
typealias GetContentContract = ActivityResultContracts.GetContent
