/*
 * Limits the SMS code field to at most six digits; returning "" drops the incoming text and
 * returning null keeps it.
 */
package com.zeus.user.impl.actions.phone;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * send code input filter
 *
 */
class CodeInputFilter implements InputFilter {

    final PhoneLoginDialog dialog;

    CodeInputFilter(PhoneLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        // A deletion arrives with an empty source, so returning "" still lets the deletion apply.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        if (!Pattern.compile("[0-9]+").matcher(sourceText).matches()) {
            return "";
        }
        String destText = dest.toString();
        if (TextUtils.isEmpty(destText) && sourceText.length() > 6) {
            return "";
        }
        if (!TextUtils.isEmpty(destText)) {
            // This is the length left after removing the replaced range; with "1234" and nothing
            // selected it is 4, so pasting "567" (3 > 2) is refused.
            int length = destText.length() - (dend - dstart);
            if (sourceText.length() > (6 - length)) {
                return "";
            }
        }
        return null;
    }

}
