/*
 * Adds a positive payment amount to a running total cached under a key for the current year and
 * month. Zero or negative amounts are ignored.
 */
package com.zeus.core.indulgence;

import com.zeus.core.cache.ZeusCache;
import com.zeus.core.utils.DateUtils;

final class PayAmountRecorder implements Runnable {

    final int amount;

    PayAmountRecorder(int amount) {
        this.amount = amount;
    }

    @Override
    public void run() {
        if (amount > 0) {
            String date = DateUtils.getDateStringOfYearMonth(System.currentTimeMillis());
            int value = ZeusCache.getInstance().getInt("Indulgence_Pay_Amount_" + date);
            // A stored value of zero or less restarts the total at this amount. For example, a
            // stored 30 plus 50 gives 80, and a stored 0 with 50 gives 50.
            if (value > 0) {
                value += amount;
            } else {
                value = amount;
            }
            ZeusCache.getInstance().saveInt("Indulgence_Pay_Amount_" + date, value);
        }
    }
}
