/*
 * Returns null to let an entry through exactly as typed, or the cleaned text to replace it when a
 * lower-case x was raised or characters were dropped.
 */
package com.zeus.realname.impl.certification;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps digits and the check character X (upper case) of an id number, 18 characters at most.
 */
class IdInputFilter implements InputFilter {
    final RealNameDialog dialog;

    IdInputFilter(RealNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        // Free room is 18 minus what survives outside the replaced range. With 16 characters kept
        // and "12345" pasted, room is 2 and "12" is returned; at zero or below nothing is kept.
        int room = 18 - (dest.length() - (dend - dstart));
        for (int i = start; i < end && kept.length() < room; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                kept.append(c);
            } else if (c == 'x' || c == 'X') {
                kept.append('X');
            }
        }
        return kept.toString().contentEquals(source.subSequence(start, end)) ? null : kept.toString();
    }
}
