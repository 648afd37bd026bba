/*
 * Input filter that drops the first whitespace character from newly entered text, and leaves the
 * edit unchanged when there is none.
 */
package app.fragments;

import android.text.InputFilter;
import android.text.Spanned;

/** Removes the first whitespace character found in the source. Null means no replacement. */
public final class WhitespaceInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Object companion = RegisterFragment.Companion;
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                // The whole source string is used and only the first whitespace is removed, so "a
                // b c" becomes "ab c".
                String trimmed = source.toString().substring(0, i)
                        + source.toString().substring(i + 1);
                return trimmed;
            }
        }
        return null;
    }
}
