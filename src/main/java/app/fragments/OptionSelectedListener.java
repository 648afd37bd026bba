/*
 * Stores the country picked in a spinner as the question's answer in upper case. The code is found
 * by using the spinner position as an index into the fragment's countryCodes array. The spinner
 * entries must therefore match countryCodes in order and count. Nothing is stored when nothing is
 * selected.
 */
package app.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final JSONObject question;
    public final RegistrationFragment fragment;

    public OptionSelectedListener(RegistrationFragment fragment, JSONObject question) {
        this.fragment = fragment;
        this.question = question;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        RegistrationFragment registrationFragment = this.fragment;
        try {
            this.question.put("answer", registrationFragment.countryCodes[position].toUpperCase());
            String code = registrationFragment.countryCodes[position];
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
