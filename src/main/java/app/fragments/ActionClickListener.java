/*
 * Click handler that submits the registration form for the step index captured at construction, so
 * each button keeps its own step.
 */
package app.fragments;

import android.view.View;

/** Calls submitForm with the captured step index. */
public final class ActionClickListener implements View.OnClickListener {
    public final RegistrationFragment fragment;
    public final int stepIndex;

    public ActionClickListener(RegistrationFragment listener, int stepIndex) {
        this.fragment = listener;
        this.stepIndex = stepIndex;
    }

    @Override
    public final void onClick(View v) {
        int requestCode = RegistrationFragment.REQUEST_CODE;
        fragment.submitForm(stepIndex);
    }
}
