/*
 * Radio group listener that stores the checked option's tag as the field's answer. For fields
 * marked as a dependency, it shows or hides each dependent field according to whether that field's
 * showIf list contains the checked option. Dependent views carry their form-field JSON as the tag,
 * and the active flag set there decides whether the field is included at submit time. Focus inside
 * the scroll view is cleared afterwards.
 */
package app.fragments;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Radio group listener: stores the checked option and shows or hides dependent fields. */
public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final RegistrationFragment fragment;
    public final JSONObject field;

    public RadioCheckListener(RegistrationFragment loop, JSONObject f2) {
        this.fragment = loop;
        this.field = f2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int requestCode = RegistrationFragment.REQUEST_CODE;
        RegistrationFragment frag = this.fragment;
        JSONObject item = this.field;
        String dependencyId = item.optString("id");
        ArrayList<View> dependentFields = frag.findDependentFields(dependencyId);

        int childCount = group.getChildCount();
        // Stays empty when no radio in the group is checked.
        String checkedAnswer = "";
        ArrayList<String> allOptions = new ArrayList<>();

        // Children that are not RadioButtons are skipped; each radio's tag is its option id.
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton radio = (RadioButton) child;
                String optionId = (String) radio.getTag();
                if (radio.isChecked()) {
                    checkedAnswer = optionId;
                } else {
                    allOptions.add(optionId);
                }
            }
        }

        if (item.optBoolean("dependency")) {
            for (int i = 0; i < dependentFields.size(); i++) {
                View depView = dependentFields.get(i);
                JSONObject depData = (JSONObject) depView.getTag();
                JSONArray showIf = depData.optJSONArray("showIf");
                // The test looks for the answer as a whole element of the array, so showIf
                // ["a1","b2"] matches answer "b2" but not "b"; an empty answer shows no dependent.
                if (ChoiceSelectedListener.containsId(showIf, checkedAnswer)) {
                    depView.setVisibility(View.VISIBLE);
                    try {
                        depData.put("active", Boolean.TRUE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    depView.setVisibility(View.GONE);
                    try {
                        depData.put("active", Boolean.FALSE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        try {
            // The answer is stored even when it is empty.
            item.put("answer", checkedAnswer);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        View focused = frag.scrollView.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }
}
