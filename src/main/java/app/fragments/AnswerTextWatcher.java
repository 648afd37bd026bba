/*
 * Copies a form field's text into the question's "answer" key after every edit, so the JSON
 * question always holds the field's current text, including an empty string once the field is
 * cleared. The two other TextWatcher callbacks do nothing.
 */
package app.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnswerTextWatcher implements TextWatcher {
    public final JSONObject question;

    public AnswerTextWatcher(JSONObject question) {
        this.question = question;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        try {
            this.question.put("answer", editable.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
