/*
 * Records a spinner choice as the answer on a registration question's JSON. For a question flagged
 * as a dependency, it also shows or hides the form fields that depend on it. The question object
 * and the field tags are the same objects the fragment holds, so writing "answer" or "active" here
 * changes the fragment's form data directly.
 */
package app.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChoiceSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RegistrationFragment fragment;
    public final JSONObject question;

    public ChoiceSelectedListener(RegistrationFragment fragment, JSONObject question) {
        this.fragment = fragment;
        this.question = question;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view1, int position, long id) {
        String answer = "";
        String questionId = this.question.optString("id");
        JSONArray choices = this.question.optJSONArray("choices");
        // Position 0 is the empty entry
        if (position == 0) {
            // Choosing the empty entry removes the answer key instead of storing an empty string.
            this.question.remove("answer");
        } else {
            try {
                // Positions are shifted by one to skip the empty entry, so position 2 picks
                // choices[1]. A missing id throws JSONException, which is logged and leaves answer
                // empty.
                answer = choices.optJSONObject(position - 1).getString("id");
                this.question.put("answer", answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (this.question.optBoolean("dependency")) {
            RegistrationFragment registrationFragment = this.fragment;
            int mode = RegistrationFragment.MODE;
            // Show only the fields whose showIf contains the chosen id
            ArrayList<View> dependentFields = registrationFragment.findDependentFields(questionId);
            for (int i = 0; i < dependentFields.size(); i++) {
                View view2 = dependentFields.get(i);
                JSONObject tag = (JSONObject) view2.getTag();
                JSONArray showIf = tag.optJSONArray("showIf");
                // The match compares the answer with each showIf entry. Answer "5" shows a
                // field whose showIf is ["5","7"], and an empty answer hides every dependent
                // field. 8 is View.GONE, and "active" in the tag follows the visibility.
                if (TextUtils.isEmpty(answer) || !containsId(showIf, answer)) {
                    view2.setVisibility(8);
                    try {
                        tag.put("active", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    view2.setVisibility(0);
                    try {
                        tag.put("active", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Whichever view in the scroll view holds focus loses it, and the spinner's row view takes
        // focus.
        View focused = this.fragment.scrollView.findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        view1.requestFocus();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    static boolean containsId(JSONArray array, String id) {
        for (int i = 0; i < array.length(); i++) {
            if (id.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
