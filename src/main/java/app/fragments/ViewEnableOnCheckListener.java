/*
 * Enables the login form's action button while the checkbox is checked and disables it when
 * unchecked. The button is reached through the host fragment's binding. When the binding is null,
 * as it can be when the fragment has no view, the change is ignored.
 */
package app.fragments;

import android.view.View;
import android.widget.CompoundButton;

import app.base.BaseFragment;
import app.binding.LoginFormBinding2;
import kotlin.jvm.internal.Intrinsics;

public final class ViewEnableOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AuthFragment host;

    public ViewEnableOnCheckListener(AuthFragment host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AuthFragment.Companion authCompanion = AuthFragment.Companion;
        BaseFragment fragment = this.host;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        LoginFormBinding2 binding = (LoginFormBinding2) fragment.binding;
        View view = binding != null ? binding.actionButton : null;
        if (view != null) {
            view.setEnabled(checked);
        }
    }
}
