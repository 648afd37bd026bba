/*
 * Bottom sheet with open and share buttons for a video call, where each button's clicks go to its
 * own listener object given this sheet. callUrl is a plain field, empty by default and not kept in
 * the arguments, so it must be set on the instance that is shown.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.dispatch.ColorClickListener
import app.ui.dispatch.ClickListenerA
import pl.mkonferencja.digitaluniversity.R

class OpenVideoCallSheet : BottomSheetDialogFragment() {
    var callUrl: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_open_video_call, container, false)


        val buttonOpen: View = view.findViewById(R.id.buttonDialogOpen)
        buttonOpen.setOnClickListener(ColorClickListener(13, this))

        val buttonShare: View = view.findViewById(R.id.buttonDialogShare)
        buttonShare.setOnClickListener(ClickListenerA(11, this))

        return view
    }

    companion object {
    }
}
