/*
 * Checks 18-character resident id numbers and derives the holder's age in whole years from the
 * embedded birth date, measured against DateUtils.getStandardTime. parseAge returns an age only
 * after the full check, while getAgeFromIdCard checks the length alone before reading the date.
 */
package com.zeus.realname.impl.certification;

import android.text.TextUtils;

import com.zeus.core.impl.utils.DateUtils;

import java.util.Calendar;

/**
 * Second-generation resident id numbers: 17 digits, then a check character (GB 11643, ISO 7064
 * MOD 11-2), with the birth date yyyyMMdd at positions 7-14.
 */
public final class IdCardParser {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11, so a sum of 13 gives 13 % 11 = 2 and the expected check
     * character 'X'.
     */
    private static final String CHECK_CODES = "10X98765432";

    private IdCardParser() {
    }

    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idCard.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * WEIGHTS[i];
        }
        char check = Character.toUpperCase(idCard.charAt(17));
        return check == CHECK_CODES.charAt(sum % 11) && getAgeFromBirthday(idCard.substring(6, 14)) >= 0;
    }

    /**
     * @return the age, or -1 when the id number is not valid
     */
    public static int parseAge(String idCard) {
        return isValidIdCard(idCard) ? getAgeFromIdCard(idCard) : -1;
    }

    public static int getAgeFromIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || idCard.length() != 18) {
            return -1;
        }
        return getAgeFromBirthday(idCard.substring(6, 14));
    }

    /**
     * @param birthday yyyyMMdd
     * @return whole years up to today, or -1 for a date that does not exist or lies ahead
     */
    public static int getAgeFromBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday) || birthday.length() != 8 || !TextUtils.isDigitsOnly(birthday)) {
            return -1;
        }
        int year = Integer.parseInt(birthday.substring(0, 4));
        int month = Integer.parseInt(birthday.substring(4, 6));
        int day = Integer.parseInt(birthday.substring(6, 8));
        Calendar birth = Calendar.getInstance();
        // The calendar is non-lenient, so an impossible date such as month 13 or day 30 of month 2
        // throws from getTimeInMillis instead of rolling over; the catch below turns that into -1.
        birth.setLenient(false);
        birth.clear();
        birth.set(year, month - 1, day);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(DateUtils.getStandardTime());
        try {
            if (year < 1900 || birth.getTimeInMillis() > now.getTimeInMillis()) {
                return -1;
            }
        } catch (IllegalArgumentException e) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - year;
        // Calendar.MONTH counts from 0, hence the + 1. One year comes off while this year's
        // birthday is still ahead: day 15 of month 6, checked on day 14 of month 6 fourteen years
        // on, gives 14 - 1 = 13.
        if (now.get(Calendar.MONTH) + 1 < month
                || (now.get(Calendar.MONTH) + 1 == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
