/*
 * Filters text entering the hex field. Only the inserted range source[start, end) is examined, and
 * the return value replaces that range.
 */
package com.solrinia.prefs;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets hex digits through, and the '@' that ColorPickerDialog puts before a value it echoes into
 * the hex field. Everything else is dropped.
 */
final class HexInputFilter implements InputFilter {
    final ColorPickerDialog owner;

    HexInputFilter(ColorPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        // Pasting "12 zz34" keeps "1234": the space and the z's are dropped, and a to f keep their
        // case.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
                kept.append(c);
            }
        }
        // The echo is "@" and six digits. A '@' anywhere else is dropped, since HexTextWatcher
        // strips a leading '@' together with the six characters after it.
        if (kept.length() == 6 && end - start == 7 && source.charAt(start) == '@') {
            return null;
        }
        // null keeps the source unchanged.
        return kept.length() == end - start ? null : kept;
    }
}
