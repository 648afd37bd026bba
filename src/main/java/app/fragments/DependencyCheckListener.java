/*
 * Checkbox listener that records a form field's answer and, for fields marked as a dependency,
 * updates the fields that depend on it. Dependent views come from findDependentFields using this
 * field's id. Each view's tag holds its form-field JSON, and the active flag set there decides
 * whether SubmitClickListener later validates it as required and includes it.
 */
package app.fragments;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** Checkbox listener: shows or hides fields depending on "hideIf" and stores the answer. */
public final class DependencyCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RegistrationFragment fragment;
    public final JSONObject field;

    public DependencyCheckListener(RegistrationFragment loop, JSONObject f2) {
        this.fragment = loop;
        this.field = f2;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int requestCode = RegistrationFragment.REQUEST_CODE;
        RegistrationFragment fragment = this.fragment;
        String id = field.optString("id");
        if (field.optBoolean("dependency")) {
            ArrayList<View> dependents = fragment.findDependentFields(id);
            for (int i = 0; i < dependents.size(); i++) {
                View view = dependents.get(i);
                JSONObject tag = (JSONObject) view.getTag();
                // A dependent is shown when hideIf differs from the checked state: with hideIf
                // true it shows while the box is unchecked, and with hideIf false or absent it
                // shows while checked.
                if (tag.optBoolean("hideIf") != isChecked) {
                    view.setVisibility(View.VISIBLE);
                    try {
                        tag.put("active", Boolean.TRUE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.setVisibility(View.GONE);
                    try {
                        tag.put("active", Boolean.FALSE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            // Unchecking removes the answer rather than storing false, so on submit the checkbox
            // is left out.
            if (isChecked) {
                field.put("answer", Boolean.TRUE);
            } else {
                field.remove("answer");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
