/*
 * Bottom sheet offering notification lead times: four buttons labelled from one format string with
 * 5, 10, 15 and 30, plus an off button. onCreateView inflates the layout, looks up all five
 * buttons and wraps them with the root in a NotificationTimeBinding. It then sets the labels and
 * gives each button its own listener object holding this sheet. The binding is held only between
 * onCreateView and onDestroyView.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import app.binding.NotificationTimeBinding
import app.ui.clicks.ClickDispatcher as ViewClickHandler
import app.ui.dispatch.ActivityClickListener
import app.ui.dispatch.ClickDispatcher
import app.ui.dispatch.ShareClickListener
import app.ui.dispatch.ClickListenerA
import pl.mkonferencja.digitaluniversity.R

class NotificationTimeSheet : BottomSheetDialogFragment() {
    /**
     * The default takes the value as minutes and does nothing with it.
     */
    var onTimeSelected: (Int) -> Unit = TimeDefaultAction

    private var binding: NotificationTimeBinding? = null

    internal object TimeDefaultAction : (Int) -> Unit {
        override fun invoke(minutes: Int) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_notification, container, false)

        // Each button is required; the first missing one is reported by its resource name
        val buttonTime1 = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonTime1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttonTime1))
        val buttonTime2 = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonTime2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttonTime2))
        val buttonTime3 = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonTime3)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttonTime3))
        val buttonTime4 = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonTime4)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttonTime4))
        val buttonTimeOff = ViewBindings.findChildViewById<MaterialButton>(view, R.id.buttonTimeOff)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttonTimeOff))

        // The root view is cast to LinearLayout, so the layout's top element must be one, or this
        // throws ClassCastException.
        binding = NotificationTimeBinding(
            view as LinearLayout,
            buttonTime1,
            buttonTime2,
            buttonTime3,
            buttonTime4,
            buttonTimeOff
        )

        // Set button texts
        binding?.buttonTime1?.text = getString(R.string.notifi_time2, 5)

        binding?.buttonTime2?.text = getString(R.string.notifi_time2, 10)

        binding?.buttonTime3?.text = getString(R.string.notifi_time2, 15)

        binding?.buttonTime4?.text = getString(R.string.notifi_time2, 30)

        // Set click listeners
        binding?.buttonTime1?.setOnClickListener(ClickListenerA(10, this))
        // Each button gets a different listener class with a different number, and what each
        // button does is decided inside those classes, not here.
        binding?.buttonTime2?.setOnClickListener(ClickDispatcher(15, this))
        binding?.buttonTime3?.setOnClickListener(ActivityClickListener(12, this))
        binding?.buttonTime4?.setOnClickListener(ViewClickHandler(14, this))
        binding?.buttonTimeOff?.setOnClickListener(ShareClickListener(17, this))

        // Non-null here because it was just assigned above; after onDestroyView it is null again.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view while the fragment
        // lives on, for example in the back stack.
        binding = null
    }

    companion object {
    }
}
