/*
 * Keeps the phone field to digits only, at most eleven, and starting with 1; returning "" drops
 * the typed text and returning null accepts it.
 */
package com.zeus.user.impl.actions.phone;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * phone number input filter
 *
 */
class PhoneNumberFilter implements InputFilter {

    final PhoneLoginDialog dialog;

    PhoneNumberFilter(PhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        if (!Pattern.compile("[0-9]+").matcher(sourceText).matches()) {
            return "";
        }
        String destText = dest.toString();
        if (!TextUtils.isEmpty(destText)) {
            // This is the number of characters kept outside the replaced range; with ten digits
            // present, only one more digit fits.
            int length = destText.length() - (dend - dstart);
            if (sourceText.length() > (11 - length)) {
                return "";
            }
        } else {
            // An empty field accepts only the single character "1", so a longer number pasted into
            // it is refused even if it starts with 1.
            if (!"1".equals(sourceText)) {
                return "";
            }
        }
        return null;
    }

}
