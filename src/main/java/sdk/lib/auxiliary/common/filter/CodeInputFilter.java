/*
 * InputFilter for code fields that drops every character outside ASCII letters and digits, whether
 * typed or pasted.
 */
package sdk.lib.auxiliary.common.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only the letters and digits (A-Z, a-z, 0-9) of what is typed or pasted into a code field.
 */
public class CodeInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: the inserted text "-cd 12" keeps "cd12". A deletion has start equal to end,
        // keeps nothing and is passed through unchanged.
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) {
                kept.append(c);
            }
        }
        // null accepts the input unchanged.
        return kept.length() == end - start ? null : kept;
    }
}
