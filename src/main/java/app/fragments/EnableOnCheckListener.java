/*
 * Enables the registration submit button exactly while a compound button is checked, reading the
 * button from the fragment's binding on every change.
 */
package app.fragments;

import android.view.View;
import android.widget.CompoundButton;

import app.base.BaseFragment;
import app.binding.RegisterBinding;

/** Toggles the enabled state of the RegisterFragment submit button. */
public final class EnableOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RegisterFragment fragment;

    public EnableOnCheckListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean checked) {
        Object companion = RegisterFragment.Companion;
        BaseFragment fragment = this.fragment;
        RegisterBinding bind = (RegisterBinding) fragment.binding;
        // If the binding is null, no button is found and the check change is ignored.
        View button = bind != null ? bind.submitButton : null;
        if (button != null) {
            button.setEnabled(checked);
        }
    }
}
