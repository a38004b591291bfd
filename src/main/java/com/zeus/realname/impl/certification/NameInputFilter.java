/*
 * Returns null to accept an entry as typed, or the entry with every other character dropped; no
 * length limit is applied here.
 */
package com.zeus.realname.impl.certification;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps only Chinese characters and the middle dot of a real name.
 */
class NameInputFilter implements InputFilter {
    final RealNameDialog dialog;

    NameInputFilter(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '\u4e00' && c <= '\u9fa5') || c == '\u00b7') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept.toString();
    }
}
